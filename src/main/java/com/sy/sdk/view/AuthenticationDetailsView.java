package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 实名认证详情弹框的视图。
 */
public interface AuthenticationDetailsView {

    /**
     * @return 已认证的姓名
     */
    TextView nameTv();


    /**
     * @return 已认证的身份证号
     */
    TextView numTv();


    /**
     * @return 关闭按钮
     */
    ImageView imageView();
}
