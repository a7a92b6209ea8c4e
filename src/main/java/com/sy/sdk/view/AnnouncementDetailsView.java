package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 公告详情弹框的视图。
 */
public interface AnnouncementDetailsView {

    /**
     * @return 公告标题
     */
    TextView titleTv();


    /**
     * @return 公告时间
     */
    TextView timeTv();


    /**
     * @return 公告简介
     */
    TextView introTv();


    /**
     * @return 公告内容
     */
    TextView contentTv();


    /**
     * @return 关闭按钮
     */
    ImageView closeView();
}
