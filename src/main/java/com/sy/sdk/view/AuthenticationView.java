package com.sy.sdk.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 实名认证弹框的视图。
 */
public interface AuthenticationView {

    /**
     * @return 输入真实姓名
     */
    EditText nameTv();


    /**
     * @return 输入身份证号
     */
    EditText cardIdTv();


    /**
     * @return 确认认证
     */
    TextView confirmTv();


    /**
     * @return 关闭按钮
     */
    ImageView imageView();
}
