package com.sy.sdk.view;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 更新下载中弹框的视图。
 */
public interface UpdatingView {

    /**
     * @return 更新提示与游戏大小
     */
    TextView titleTv();


    /**
     * @return 下载进度百分比
     */
    TextView progressTv();


    /**
     * @return 下载进度条
     */
    ProgressBar progressBar();
}
