package com.sy.sdk.able;

/**
 * SDK初始化回调。
 */
public interface InitCallback {

    /**
     * 初始化成功
     */
    void initSucceed();

    /**
     * 初始化失败
     *
     * @param code 失败码（-1 初始化接口拒绝，-2 配置或接口地址出错，50~52 资源包出错，53/54 更新失败）
     */
    void initDefeated(int code);
}
