/*
 * Base for presenters: shows toasts through the ToastUtls singleton and dismisses a dialog
 * fragment after a null check.
 */
package com.sy.sdk.presenter;

import android.app.DialogFragment;
import android.content.Context;

import com.sy.sdk.utls.ToastUtls;

/**
 * Presenter基类：提供提示与关闭弹框的公共方法。
 */
public class BasePrsenter {

    /**
     * 显示提示
     */
    protected void showToast(Context context, String text) {
        ToastUtls.getInstance().showToast(context, text);
    }

    /**
     * 关闭弹框：弹框存在且未隐藏时才关闭
     */
    protected void fragmentDialogDismiss(DialogFragment dialog) {
        // A null dialog is ignored and a hidden fragment is left as is.
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
        }
    }
}
