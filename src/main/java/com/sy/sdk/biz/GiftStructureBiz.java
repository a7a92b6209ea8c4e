/*
 * Maps gift entries to GiftModel objects field by field and hands the whole list to the callback
 * in one synchronous call.
 */
package com.sy.sdk.biz;

import com.sy.sdk.able.GiftModeStructureCallback;
import com.sy.sdk.model.GiftModel;
import com.sy.sdk.model.ResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包解析：把礼包列表应答解析成礼包模型，交给解析回调。
 */
public class GiftStructureBiz {

    /**
     * @param items    礼包列表（每项含 id、name、content，已领取的礼包含 card 礼包码）
     * @param callback 解析回调
     */
    public void structure(List<ResultItem> items, GiftModeStructureCallback callback) {
        List<GiftModel> models = new ArrayList<GiftModel>();
        for (ResultItem item : items) {
            GiftModel model = new GiftModel();
            model.setGiftId(item.getIntValue("id"));
            model.setName(item.getString("name"));
            model.setContent(item.getString("content"));
            // card goes into statu; getString gives an empty string when card is absent or null,
            // which GiftListViewAdapter reads as not yet claimed.
            model.setStatu(item.getString("card"));
            models.add(model);
        }
        callback.onStructure(models);
    }
}
