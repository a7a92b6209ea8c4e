package com.sy.sdk.view;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自动登录中弹框的视图。
 */
public interface LoggingView {

    /**
     * @return 正在登录的账号
     */
    TextView accountTv();


    /**
     * @return 切换账号倒计时
     */
    TextView timeTv();


    /**
     * @return 切换账号
     */
    LinearLayout changeLt();
}
