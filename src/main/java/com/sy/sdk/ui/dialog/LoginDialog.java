/*
 * Shows the account login dialog, whose fields, buttons and checkbox are found by name and handed
 * to a LoginPresenter through the LoginView getters. onCreateView registers the dialog with
 * DialogManager, stores itself in dialog, styles the window and calls initView. initView creates
 * the presenter last, after every view has been found. The register and one-key play entries
 * appear only when BTSDKConstants.isRegisterEnabled() is true. The dialog cannot be cancelled;
 * instead, back runs a press-twice-to-exit check in onKey that ends the process, and dismiss
 * removes the dialog from DialogManager before closing.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.presenter.LoginPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.LoginView;

/**
 * 功能描述：登录弹框
 **/

@SuppressLint("NewApi")
public class LoginDialog extends DialogFragment implements LoginView, DialogInterface.OnKeyListener {

    Context mContext;
    ReflectResource resource;
    EditText accountET, pwdET;
    Button loginBT;
    TextView registerBT, oneKPBT, forgetPBT, phoneLogin;
    CheckBox autoLoginCB;
    int theme;
    /**
     * Holds this instance, returned to the presenter through dialog().
     */
    LoginDialog dialog;
    LoginPresenter presenter;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mExitTime;
    /**
     * Window in milliseconds within which a second back press quits.
     */
    private static final int INTERVAL = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        dialog = this;
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_login");
        getDialog().setCanceledOnTouchOutside(false);
        // With cancelling off, back reaches onKey instead of closing the dialog.
        getDialog().setCancelable(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(context);
    }

    private void initView(View v) {
        accountET = (EditText) resource.getWidgetView(v, "id_login_accountET");
        pwdET = (EditText) resource.getWidgetView(v, "id_login_passwordET");
        loginBT = (Button) resource.getWidgetView(v, "id_login_loginBt");
        registerBT = (TextView) resource.getWidgetView(v, "id_login_registerBt");
        oneKPBT = (TextView) resource.getWidgetView(v, "id_login_one_key_play");
        forgetPBT = (TextView) resource.getWidgetView(v, "id_login_forgetPasswordBt");
        autoLoginCB = (CheckBox) resource.getWidgetView(v, "id_login_autoCB");
        phoneLogin = (TextView) resource.getWidgetView(v, "id_login_phone_login");
        // Both entries share the same flag, so they are shown or hidden together.
        registerBT.setVisibility(BTSDKConstants.isRegisterEnabled() ? View.VISIBLE : View.GONE);
        oneKPBT.setVisibility(BTSDKConstants.isRegisterEnabled() ? View.VISIBLE : View.GONE);
        getDialog().setOnKeyListener(this);
        // Created last, so every getter returns a view that has already been looked up.
        presenter = new LoginPresenter(mContext, this);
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
    public TextView registerBT() {
        return registerBT;
    }

    @Override
    public TextView oneKPBT() {
        return oneKPBT;
    }

    @Override
    public Button loginBT() {
        return loginBT;
    }

    @Override
    public TextView forgetPBT() {
        return forgetPBT;
    }

    @Override
    public CheckBox autoLoginCB() {
        return autoLoginCB;
    }

    @Override
    public LoginDialog dialog() {
        return dialog;
    }

    @Override
    public TextView phoneLogin() {
        return phoneLogin;
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Example: a press at t=10000 shows the toast and sets mExitTime to 10000. A press at
        // 11500 is 1500 ms later, which is within 2000, so it quits. A press at 12500 instead is
        // 2500 ms later, so it shows the toast again and resets the time.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
                Toast.makeText(mContext, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Ends the whole app process with status -1, not just this dialog.
                System.exit(-1);
            }
            // Back-up events are consumed. ACTION_DOWN and all other keys return false.
            return true;
        }
        return false;
    }
}
