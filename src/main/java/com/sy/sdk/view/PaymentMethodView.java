package com.sy.sdk.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

/**
 * 支付方式弹框的视图。
 */
public interface PaymentMethodView {

    /**
     * @return 支付方式的RadioGroup
     */
    RadioGroup radioGroup();


    /**
     * @return 各支付方式页面的ViewPager
     */
    ViewPager viewPager();


    /**
     * @return 关闭按钮
     */
    ImageView closeView();
}
