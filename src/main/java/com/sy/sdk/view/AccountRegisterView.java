package com.sy.sdk.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 账号注册弹框的视图。
 */
public interface AccountRegisterView {

    /**
     * @return 输入账号
     */
    EditText accountET();


    /**
     * @return 输入密码
     */
    EditText pwdET();


    /**
     * @return 注册按钮
     */
    Button registerBt();


    /**
     * @return 切换到手机注册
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
