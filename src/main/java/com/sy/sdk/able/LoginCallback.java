package com.sy.sdk.able;

/**
 * 登录回调。
 */
public interface LoginCallback {

    /**
     * 登录成功
     *
     * @param userName 用户名
     * @param token    登录令牌
     */
    void onSuccess(String userName, String token);

    /**
     * 登录失败
     *
     * @param msg 失败原因
     */
    void onFail(String msg);
}
