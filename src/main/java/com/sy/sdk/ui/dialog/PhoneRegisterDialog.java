/*
 * Serves as the passive view for phone registration: it inflates the layout, finds three input
 * fields, two buttons and three text views, and hands them to PhoneRegisterPresenter through the
 * PhoneRegisterView getters. The dialog sets no listeners itself, so any behaviour on those
 * widgets comes from the presenter. It registers with DialogManager on creation and dismiss undoes
 * that.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.PhoneRegisterPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.PhoneRegisterView;

/**
 * 功能描述：手机注册弹框（短信验证码）
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhoneRegisterDialog extends DialogFragment implements PhoneRegisterView {

    private Context mContext;
    private ReflectResource resource;
    private EditText phoneET, codeEt, pwdET;
    private Button getcode, registerBt;
    private TextView registerStytleTv, backTv, oneKeyPlayTv;
    private PhoneRegisterPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        // resource must be loaded before the layout lookup on the next line.
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_phone_register");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // An outside tap does not close the dialog; the back key still does.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        phoneET = (EditText) resource.getWidgetView(view, "id_phone_register_phone");
        codeEt = (EditText) resource.getWidgetView(view, "id_phone_register_code");
        getcode = (Button) resource.getWidgetView(view, "id_phone_register_get_code");
        pwdET = (EditText) resource.getWidgetView(view, "id_phone_register_pwd");
        registerBt = (Button) resource.getWidgetView(view, "id_phone_register_register");
        registerStytleTv = (TextView) resource.getWidgetView(view, "id_phone_register_style");
        backTv = (TextView) resource.getWidgetView(view, "id_phone_register_back");
        oneKeyPlayTv = (TextView) resource.getWidgetView(view, "id_phone_register_one_key_play");
        // Created only after every lookup above, so the getters it calls return the found widgets;
        // this dialog is passed in twice.
        presenter = new PhoneRegisterPresenter(mContext, this, this);
        presenter.initView();
    }

    /**
     * The getters return plain fields and give null if called before onCreateView.
     */
    @Override
    public EditText phoneET() {
        return phoneET;
    }

    @Override
    public EditText pwdET() {
        return pwdET;
    }

    @Override
    public EditText codeEt() {
        return codeEt;
    }

    @Override
    public Button registerBt() {
        return registerBt;
    }

    @Override
    public Button getcode() {
        return getcode;
    }

    @Override
    public TextView registerStytleTv() {
        return registerStytleTv;
    }

    @Override
    public TextView backTv() {
        return backTv;
    }

    @Override
    public TextView oneKeyPlayTv() {
        return oneKeyPlayTv;
    }

    @Override
    public void dismiss() {
        // Unregister before the super call, pairing with addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
