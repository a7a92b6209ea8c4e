/*
 * Shows the bind-mobile verification-code dialog as a thin view for BindMobileVerifyPresenter. The
 * caller sets the phone number first. onCreateView then inflates the layout by name through
 * ReflectResource, finds the widgets and builds the presenter with this dialog and the number, and
 * the presenter takes over from its initView. The getters expose the widgets through the
 * BindMobileVerifyView interface. dismiss undoes the DialogManager registration made in
 * onCreateView.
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

import com.sy.sdk.presenter.BindMobileVerifyPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.BindMobileVerifyView;

/**
 * 功能描述：绑定手机验证码弹框，打开即向该手机号发送验证码
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BindMobileVerifyDialog extends DialogFragment implements BindMobileVerifyView {

    private Context mContext;
    private ReflectResource resource;
    private TextView closeTv, confirmTv, phoneNumTv, getCodeTv;
    private EditText codeEt;
    private String phoneNum;
    private BindMobileVerifyPresenter presenter;

    /**
     * 要绑定的手机号，在show之前设置
     */
    public void setPhoneNum(String phoneNum) {
        // Call this before the view is created: initView passes the number to the presenter's
        // constructor, so a later call does not reach the presenter.
        this.phoneNum = phoneNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_bind_mobile_verify");
        // Clearing this flag lets the soft keyboard attach to the code field. The title feature is
        // requested next, before the dialog's content is set.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        phoneNumTv = (TextView) resource.getWidgetView(view, "id_bind_mobile_verify_phone");
        codeEt = (EditText) resource.getWidgetView(view, "id_bind_mobile_verify_code");
        getCodeTv = (TextView) resource.getWidgetView(view, "id_bind_mobile_verify_get_code");
        confirmTv = (TextView) resource.getWidgetView(view, "id_bind_mobile_verify_confirm");
        closeTv = (TextView) resource.getWidgetView(view, "id_bind_mobile_verify_close");
        // The presenter is built here, after every widget field is assigned, so phoneNum must
        // already hold the number.
        presenter = new BindMobileVerifyPresenter(this, mContext, this, phoneNum);
        presenter.initView();
    }

    @Override
    public TextView closeTv() {
        return closeTv;
    }

    @Override
    public EditText codeEt() {
        return codeEt;
    }

    @Override
    public TextView confirmTv() {
        return confirmTv;
    }

    @Override
    public TextView getCodeTv() {
        return getCodeTv;
    }

    @Override
    public TextView phoneNumTv() {
        return phoneNumTv;
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
