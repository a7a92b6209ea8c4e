package com.sy.sdk.able;

/**
 * 道具选择回调：在道具列表中选中一个道具时调用。
 */
public interface PropCheckCallback {

    /**
     * @param id   道具id
     * @param name 道具名称
     */
    void onPropCheck(String id, String name);
}
