package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

/**
 * 道具选择弹框的视图。
 */
public interface PropView {

    /**
     * @return 关闭按钮
     */
    ImageView imageView();


    /**
     * @return 道具列表
     */
    ListView listView();
}
