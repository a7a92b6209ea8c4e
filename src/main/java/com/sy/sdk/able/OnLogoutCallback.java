package com.sy.sdk.able;

/**
 * 注销监听：用户在平台内切换账号（注销）时回调。
 */
public interface OnLogoutCallback {

    /**
     * 已注销
     */
    void onLogout();
}
