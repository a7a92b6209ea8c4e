package com.sy.sdk.able;

/**
 * 用户中心回调：要求关闭用户中心时调用。
 */
public interface UserCenterCallback {

    /**
     * 关闭用户中心
     */
    void onCall();
}
