package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

/**
 * 公告列表弹框的视图。
 */
public interface AnnouncementView {

    /**
     * @return 公告列表
     */
    ListView listView();


    /**
     * @return 关闭按钮
     */
    ImageView imageView();


    /**
     * @return 无公告时显示的图片
     */
    ImageView emptyImageView();
}
