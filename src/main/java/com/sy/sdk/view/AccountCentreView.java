package com.sy.sdk.view;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

/**
 * 用户中心弹框的视图：底部切换按钮组与页面容器。
 */
public interface AccountCentreView {

    /**
     * @return 底部切换页面的RadioGroup
     */
    RadioGroup radioGroup();


    /**
     * @return 账号、礼包、加速三个页面的ViewPager
     */
    ViewPager viewPager();
}
