package com.sy.sdk.able;

/**
 * 数据变化监听：反馈数据有变化（如新提交了问题）时调用，监听方重新加载列表。
 */
public interface OnDataChangeListener {

    /**
     * 数据已变化
     */
    void onDataChange();
}
