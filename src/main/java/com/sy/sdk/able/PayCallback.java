package com.sy.sdk.able;

/**
 * 支付结果回调。
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败
     *
     * @param msg 失败原因
     */
    void onPayFail(String msg);

    /**
     * 支付取消
     */
    void onPayCancle();
}
