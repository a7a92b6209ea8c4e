package com.sy.sdk.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.ui.dialog.LoginDialog;

/**
 * 登录弹框的视图。
 */
public interface LoginView {

    /**
     * @return 输入账号（或手机号）
     */
    EditText accountET();


    /**
     * @return 输入密码（或验证码）
     */
    EditText pwdET();


    /**
     * @return 注册
     */
    TextView registerBT();


    /**
     * @return 一键试玩
     */
    TextView oneKPBT();


    /**
     * @return 登录按钮
     */
    Button loginBT();


    /**
     * @return 忘记密码
     */
    TextView forgetPBT();


    /**
     * @return 自动登录
     */
    CheckBox autoLoginCB();


    /**
     * @return 登录弹框本身
     */
    LoginDialog dialog();


    /**
     * @return 切换账号登录与手机登录
     */
    TextView phoneLogin();
}
