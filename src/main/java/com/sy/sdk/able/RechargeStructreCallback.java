package com.sy.sdk.able;

import com.sy.sdk.model.RechargeModel;

import java.util.List;

/**
 * 充值记录解析回调：充值记录解析完成后交回记录模型。
 */
public interface RechargeStructreCallback {

    /**
     * @param models 解析出的充值记录
     */
    void onStructure(List<RechargeModel> models);
}
