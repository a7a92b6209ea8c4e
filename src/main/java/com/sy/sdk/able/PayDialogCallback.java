package com.sy.sdk.able;

/**
 * 支付方式弹框回调：要求关闭支付方式弹框时调用。
 */
public interface PayDialogCallback {

    /**
     * 关闭支付方式弹框
     */
    void onCall();
}
