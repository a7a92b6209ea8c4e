package com.sy.sdk.able;

/**
 * 退出账号回调。
 */
public interface ExitCallback {

    /**
     * 已退出账号
     */
    void logout();
}
