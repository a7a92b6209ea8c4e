/*
 * Shows the bind-mobile dialog. It inflates its layout through ReflectResource, finds the phone
 * input and the next and close text views, and passes them to BindMobilePresenter through the
 * BindMobileView getters. The dialog registers with DialogManager on creation and removes itself
 * in dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.BindMobilePresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.BindMobileView;

/**
 * 功能描述：登录后提示绑定手机（用于找回账号）弹框，输入手机号
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BindMobileDialog extends DialogFragment implements BindMobileView {

    private Context mContext;
    private ReflectResource resource;
    private TextView closeTv, nextTv;
    private EditText phoneEt;
    private BindMobilePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registered before inflation; dismiss undoes it.
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_bind_mobile");
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the phone field bring up the soft keyboard.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // A tap outside does not close it.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        phoneEt = (EditText) resource.getWidgetView(view, "id_bind_mobile_phone");
        nextTv = (TextView) resource.getWidgetView(view, "id_bind_mobile_next");
        closeTv = (TextView) resource.getWidgetView(view, "id_bind_mobile_close");
        // The three views are found first, so the presenter's initView can reach them through the
        // getters.
        presenter = new BindMobilePresenter(this, mContext, this);
        presenter.initView();
    }

    @Override
    public TextView closeTv() {
        return closeTv;
    }

    @Override
    public TextView nextTv() {
        return nextTv;
    }

    @Override
    public EditText phoneEt() {
        return phoneEt;
    }

    @Override
    public void dismiss() {
        // Removed from DialogManager before the fragment dismissal runs.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
