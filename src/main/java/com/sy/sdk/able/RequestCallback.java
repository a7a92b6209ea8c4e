package com.sy.sdk.able;

import com.sy.sdk.model.ResultItem;

/**
 * 网络请求回调：请求成功时交回解析好的应答，失败时交回错误描述。
 */
public interface RequestCallback {

    /**
     * 请求成功
     *
     * @param what 发起请求时传入的请求码
     * @param json 服务器应答
     */
    void onSuccess(int what, ResultItem json);

    /**
     * 请求失败
     *
     * @param what  发起请求时传入的请求码
     * @param error 错误描述
     */
    void onError(int what, String error);
}
