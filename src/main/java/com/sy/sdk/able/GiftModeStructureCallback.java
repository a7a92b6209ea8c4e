package com.sy.sdk.able;

import com.sy.sdk.model.GiftModel;

import java.util.List;

/**
 * 礼包解析回调：礼包列表解析完成后交回礼包模型。
 */
public interface GiftModeStructureCallback {

    /**
     * @param objects 解析出的礼包
     */
    void onStructure(List<GiftModel> objects);
}
