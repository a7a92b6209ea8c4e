package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 绑定手机（输入手机号）弹框的视图。
 */
public interface BindMobileView {

    /**
     * @return 输入手机号
     */
    EditText phoneEt();


    /**
     * @return 下一步
     */
    TextView nextTv();


    /**
     * @return 关闭
     */
    TextView closeTv();
}
