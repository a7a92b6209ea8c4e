package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

/**
 * Views a recharge screen exposes; the list, the close button and an empty-state image are returned
 * separately.
 */
public interface RechargeView {

    /**
     * @return 数据展示的View
     */
    ListView listView();


    /**
     * @return 关闭按钮
     */
    ImageView imageView();

    /**
     * @return 空展示图片
     */
    ImageView emptyImageView();
}
