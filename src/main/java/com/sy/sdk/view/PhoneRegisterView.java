package com.sy.sdk.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 手机注册弹框的视图。
 */
public interface PhoneRegisterView {

    /**
     * @return 输入手机号
     */
    EditText phoneET();


    /**
     * @return 输入密码
     */
    EditText pwdET();


    /**
     * @return 输入验证码
     */
    EditText codeEt();


    /**
     * @return 注册按钮
     */
    Button registerBt();


    /**
     * @return 获取验证码
     */
    Button getcode();


    /**
     * @return 切换到账号注册
     */
    TextView registerStytleTv();


    /**
     * @return 返回
     */
    TextView backTv();


    /**
     * @return 一键试玩
     */
    TextView oneKeyPlayTv();
}
