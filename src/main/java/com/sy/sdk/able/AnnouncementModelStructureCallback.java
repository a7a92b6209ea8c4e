package com.sy.sdk.able;

import com.sy.sdk.model.AnnouncementModel;

import java.util.List;

/**
 * 公告解析回调：公告列表解析完成后交回公告模型。
 */
public interface AnnouncementModelStructureCallback {

    /**
     * @param models 解析出的公告
     */
    void onStructure(List<AnnouncementModel> models);
}
