package com.sy.sdk.able;

/**
 * GM发放道具回调：GM发放道具（send_prop）的结果交给游戏。
 */
public interface GMSendPropCallback {

    /**
     * 道具发放成功
     *
     * @param msg 服务器返回的提示
     */
    void onSuccess(String msg);

    /**
     * 道具发放失败
     *
     * @param msg 失败原因
     */
    void onFail(String msg);
}
