package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 解绑手机（验证码）弹框的视图。
 */
public interface RelivePhoneNextView {

    /**
     * @return 显示原手机号
     */
    TextView phoneTv();


    /**
     * @return 获取验证码
     */
    TextView getCodeTv();


    /**
     * @return 确认解绑
     */
    TextView nextTv();


    /**
     * @return 原手机号不存在
     */
    TextView noRelieveTv();


    /**
     * @return 输入验证码
     */
    EditText codeEt();
}
