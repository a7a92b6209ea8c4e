package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 找回密码（设置新密码）弹框的视图。
 */
public interface SubmitPwdView {

    /**
     * @return 输入新密码
     */
    EditText firstPwdEt();


    /**
     * @return 再次输入新密码
     */
    EditText againPwdEt();


    /**
     * @return 提交
     */
    TextView submitTv();


    /**
     * @return 返回
     */
    TextView backTv();
}
