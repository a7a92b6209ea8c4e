/*
 * Builds the account registration dialog from the resource-pack layout. It finds two input fields,
 * a register button and three text views, and hands them to AccountRegistPresenter through the
 * AccountRegisterView getters. The dialog registers with DialogManager on creation and is removed
 * again in dismiss.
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

import com.sy.sdk.presenter.AccountRegistPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AccountRegisterView;

/**
 * 功能描述：账号注册弹框
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AccountRegisterDialog extends DialogFragment implements AccountRegisterView {

    private Context mContext;
    private ReflectResource resource;
    private EditText accountET, pwdET;
    private Button registerBt;
    private TextView registerStytleTv, backTv, oneKeyPlayTv;
    private AccountRegistPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registered before the layout is inflated, so it is tracked even while its view is being
        // built.
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_account_register");
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the two input fields bring up the soft keyboard.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Requested before onCreateView returns, because the feature cannot be requested after the
        // content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // A tap outside leaves the dialog open; the back key is not disabled here.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        accountET = (EditText) resource.getWidgetView(view, "id_account_register_account");
        pwdET = (EditText) resource.getWidgetView(view, "id_account_register_pwd");
        registerBt = (Button) resource.getWidgetView(view, "id_account_register_register");
        registerStytleTv = (TextView) resource.getWidgetView(view, "id_account_register_style");
        backTv = (TextView) resource.getWidgetView(view, "id_account_register_back");
        oneKeyPlayTv = (TextView) resource.getWidgetView(view, "id_account_register_one_key_play");
        // 返回键由presenter处理（回到登录弹框）
        presenter = new AccountRegistPresenter(mContext, this, this);
        presenter.initView();
    }

    @Override
    public EditText accountET() {
        return accountET;
    }

    @Override
    public EditText pwdET() {
        return pwdET;
    }

    @Override
    public Button registerBt() {
        return registerBt;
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
        // Removed from DialogManager before the fragment dismissal runs.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
