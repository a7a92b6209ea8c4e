/*
 * Shows the dialog_loading layout in a title-less, transparent window while a network request
 * runs; an outside tap does not close it.
 */
package com.sy.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.sy.sdk.resloader.ReflectResource;

/**
 * 功能描述：网络请求时的等待弹框
 **/
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ReflectResource.getInstance(activity).getLayoutView("dialog_loading"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }
}
