/*
 * Holds the game's callbacks in public static fields that other SDK code reads directly, plus one
 * feedback listener reached only through registerOnDataChangeListener and onDataChange. Each field
 * holds a single value, so setting a new callback replaces the old one.
 */
package com.sy.sdk.ui.manager;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnDataChangeListener;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.PayCallback;

/**
 * 回调管理类：保存游戏端传入的各个回调，以及反馈数据变化的监听
 */
public class CallbackManager {
    // 初始化回调
    public static InitCallback initCallback;
    // 登录回调
    public static LoginCallback loginCallback;
    // 切换账号(退出)时的无条件回调
    public static OnLogoutCallback logoutCallback;
    // 退出账号回调
    public static ExitCallback exitCallback;
    // 支付回调
    public static PayCallback payCallback;
    // GM发送道具回调
    public static GMSendPropCallback gmSendPropCallback;

    // 反馈数据变化监听
    private static OnDataChangeListener dataChangeListener;

    /**
     * 保存支付回调
     *
     * @param callback 支付回调
     */
    public static void setPayCallback(PayCallback callback) {
        // Assigning null clears the stored payment callback.
        payCallback = callback;
    }

    /**
     * 注册反馈数据变化监听(后注册的替换先注册的)
     *
     * @param listener 监听
     */
    public static void registerOnDataChangeListener(OnDataChangeListener listener) {
        // Only one listener is kept, and passing null removes it.
        dataChangeListener = listener;
    }

    /**
     * 通知反馈数据已变化(如新问题提交成功后)
     */
    public static void onDataChange() {
        // If no listener is registered, the notification is dropped silently.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChange();
        }
    }
}
