/*
 * Turns announcement entries into AnnouncementModel objects and delivers them all in one
 * synchronous onStructure call.
 */
package com.sy.sdk.biz;

import android.text.TextUtils;

import com.sy.sdk.able.AnnouncementModelStructureCallback;
import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.utls.BeanUtl;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告解析：把公告列表应答解析成公告模型，交给解析回调。
 */
public class AnnouncementBiz {

    /**
     * @param items    公告列表（每项含 id、title、add_time 秒级时间戳）
     * @param callback 解析回调
     */
    public void structure(List<ResultItem> items, AnnouncementModelStructureCallback callback) {
        // An empty input still produces a callback with an empty list; a null list throws in the
        // loop.
        List<AnnouncementModel> models = new ArrayList<AnnouncementModel>();
        for (ResultItem item : items) {
            AnnouncementModel model = new AnnouncementModel();
            model.setId(item.getIntValue("id"));
            model.setTitle(item.getString("title"));
            String time = item.getString("add_time");
            // A blank add_time stays empty; otherwise the seconds are multiplied by 1000 so
            // formatDateMin receives milliseconds.
            if (!TextUtils.isEmpty(time)) {
                time = BeanUtl.formatDateMin(Long.parseLong(time) * 1000L);
            }
            model.setTime(time);
            models.add(model);
        }
        callback.onStructure(models);
    }
}
