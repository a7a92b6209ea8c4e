/*
 * Shows the last step of password recovery as a plain Dialog built from an Activity context. In
 * onCreate the layout, both password fields and both buttons are looked up by name through
 * ReflectResource. Every onStart clears the fields and builds a fresh SubmitPwdPresenter with the
 * current token and uid, so callers must set both before showing the dialog. Unlike the fragment
 * dialogs, it is not registered with DialogManager.
 */
package com.sy.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.SubmitPwdPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.SubmitPwdView;

/**
 * 功能描述：忘记密码最后一步，提交新密码弹框（普通Dialog，用Context创建）
 **/

public class SubmitPwdDialog extends Dialog implements SubmitPwdView {

    private Context mContext;
    private ReflectResource resource;
    private EditText firstPwdEt, againPwdEt;
    private TextView submitTv, backTv;
    /**
     * 验证码校验后服务器给的凭证，和重置密码的账号标识
     */
    private String token, uid;
    private SubmitPwdPresenter presenter;

    public SubmitPwdDialog(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here.
        setOwnerActivity((Activity) context);
        mContext = context;
        resource = ReflectResource.getInstance(context);
    }

    /**
     * The value is read only in onStart, so a new value takes effect the next time the dialog is
     * shown.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this line comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = resource.getLayoutView("dialog_submit_pwd");
        setContentView(view);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Outside touches are ignored, and the back key goes through onBackPressed below.
        setCanceledOnTouchOutside(false);
        firstPwdEt = (EditText) resource.getWidgetView(view, "id_submit_pwd_first");
        againPwdEt = (EditText) resource.getWidgetView(view, "id_submit_pwd_again");
        submitTv = (TextView) resource.getWidgetView(view, "id_submit_pwd_submit");
        backTv = (TextView) resource.getWidgetView(view, "id_submit_pwd_back");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 弹框实例会被复用，每次显示都用本次的token和uid重新创建presenter
        firstPwdEt.setText("");
        againPwdEt.setText("");
        presenter = new SubmitPwdPresenter(mContext, this, this, token, uid);
        presenter.initView();
    }

    @Override
    public void onBackPressed() {
        // 返回键和返回按钮一样回到登录弹框
        DialogUtl.showLoginDialog(mContext);
        // The login dialog is requested first and this one then closes, so the login dialog takes
        // its place.
        dismiss();
    }

    @Override
    public EditText firstPwdEt() {
        return firstPwdEt;
    }

    @Override
    public EditText againPwdEt() {
        return againPwdEt;
    }

    @Override
    public TextView submitTv() {
        return submitTv;
    }

    @Override
    public TextView backTv() {
        return backTv;
    }
}
