package com.sy.sdk.view;

import android.widget.TextView;

/**
 * 一键试玩结果弹框的视图。
 */
public interface OnePlayResultView {

    /**
     * @return 试玩账号
     */
    TextView accountTv();


    /**
     * @return 试玩密码
     */
    TextView pwdTv();


    /**
     * @return 截图保存
     */
    TextView cutTv();


    /**
     * @return 进入游戏
     */
    TextView runTv();


    /**
     * @return 返回
     */
    TextView backTv();


    /**
     * @return 注册
     */
    TextView registerTv();
}
