package com.sy.sdk.view;

import android.widget.ImageView;
import android.widget.ListView;

/**
 * Views a recharge screen exposes; the list, a result image and an empty-state image are returned
 * separately.
 */
public interface RechargeView {

    /**
     * @return 数据展示的View
     */
    ListView recyclerView();


    /**
     * @return 充值成功与否的图片展示
     */
    ImageView imageView();

    /**
     * @return 空展示图片
     */
    ImageView emptyImageView();
}
