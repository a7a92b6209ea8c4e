package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 解绑手机（输入原手机号）弹框的视图。
 */
public interface RelieveBindView {

    /**
     * @return 下一步
     */
    TextView nextTv();


    /**
     * @return 原手机号不存在
     */
    TextView noRelieveTv();


    /**
     * @return 输入原手机号
     */
    EditText phoneEt();
}
