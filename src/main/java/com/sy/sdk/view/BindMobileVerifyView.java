package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 绑定手机（验证码）弹框的视图。
 */
public interface BindMobileVerifyView {

    /**
     * @return 关闭
     */
    TextView closeTv();


    /**
     * @return 确认绑定
     */
    TextView confirmTv();


    /**
     * @return 要绑定的手机号
     */
    TextView phoneNumTv();


    /**
     * @return 输入验证码
     */
    EditText codeEt();


    /**
     * @return 获取验证码
     */
    TextView getCodeTv();
}
