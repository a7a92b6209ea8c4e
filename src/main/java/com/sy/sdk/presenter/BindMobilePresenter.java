/*
 * Drives the phone-binding entry dialog. The next button validates the typed number and asks the
 * server, through HttpManager.exist, whether it is already bound. When the reply says the number
 * is free, onSuccess opens the code-verification dialog for that same number and closes this one.
 * Closing by the close button or the back key first opens the real-name dialog with where 0, but
 * only when no ID number is stored and that feature is enabled.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.BindMobileDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.BindMobileView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class BindMobilePresenter implements DialogInterface.OnKeyListener, RequestCallback {

    private BindMobileDialog dialog;
    private Context mContext;

    private BindMobileView view;
    private BtWanSharedPreferencesUtl preferencesUtl;
    // 检查后提交查询的手机号
    private String checkedPhone;

    public BindMobilePresenter(BindMobileView view, Context mContext, BindMobileDialog dialog) {
        this.dialog = dialog;
        this.mContext = mContext;
        this.view = view;
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    public void initView() {
        // throttleFirst with a 1000 ms window drops any further taps within a second of the first
        // one.
        RxView.clicks(colseTv())
                .throttleFirst(1000, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (TextUtils.isEmpty(preferencesUtl.getIDno()) && BTSDKConstants.isShowAuthentication()) {
                            DialogUtl.showAuthenticationDialog(mContext, 0);
                        }
                        dismiss();
                    }
                });
        RxView.clicks(nextTv())
                .throttleFirst(1000, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        String phoneNum = phoneEt().getText().toString();
                        // An empty number, or one rejected by BeanUtl.checkIsMobile, stops with a
                        // toast before any request is made.
                        if (TextUtils.isEmpty(phoneNum)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入手机号");
                        } else if (!BeanUtl.checkIsMobile(phoneNum)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入正确的手机号码");
                        } else {
                            // Stored before the request so that onSuccess opens verification for
                            // the number that was actually checked, even if the field is edited in
                            // the meantime.
                            checkedPhone = phoneNum;
                            HttpManager.exist(1, mContext, BindMobilePresenter.this, BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
                        }
                    }
                });

        dialog.getDialog().setOnKeyListener(this);
        phoneEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private TextView nextTv() {
        return view.nextTv();
    }

    private EditText phoneEt() {
        return view.phoneEt();
    }

    private TextView colseTv() {
        return view.closeTv();
    }

    private void dismiss() {
        // dialog is set to null after the first dismissal, so a later close tap, back key or
        // success callback does nothing here.
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first key-up of a back press acts; returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            if (TextUtils.isEmpty(preferencesUtl.getIDno()) && BTSDKConstants.isShowAuthentication()) {
                DialogUtl.showAuthenticationDialog(mContext, 0);
            }
            dismiss();
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        if (1 == resultItem.getIntValue("status")) {
            // An is_exsists value of 1 means the number is already taken: a toast is shown and the
            // dialog stays open.
            if (1 == resultItem.getIntValue("is_exsists")) {
                ToastUtls.getInstance().showToast(mContext, "手机号已被绑定");
            } else {
                // The number that was checked and queried is the one that gets verified.
                DialogUtl.showBindMobileVerifyDialog(mContext, checkedPhone);
                dismiss();
            }
        } else {
            // Any status other than 1 is shown through showErrorMessage, and the dialog stays
            // open.
            ToastUtls.getInstance().showErrorMessage(mContext, resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
    }
}
