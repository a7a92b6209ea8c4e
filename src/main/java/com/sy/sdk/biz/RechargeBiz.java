/*
 * Builds RechargeModel rows from recharge records and stamps each row with the caller's appName,
 * since no game name is read from the entries. The finished list goes to the callback in one call.
 */
package com.sy.sdk.biz;

import android.text.TextUtils;

import com.sy.sdk.able.RechargeStructreCallback;
import com.sy.sdk.model.RechargeModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.utls.BeanUtl;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录解析：把充值记录列表应答解析成充值记录模型，交给解析回调。
 */
public class RechargeBiz {

    /**
     * @param items    充值记录列表（每项含 amount、create_time 秒级时间戳、status 1为已支付）
     * @param callback 解析回调
     * @param appName  游戏名，每条记录都属于该游戏
     */
    public void structure(List<ResultItem> items, RechargeStructreCallback callback, String appName) {
        List<RechargeModel> models = new ArrayList<RechargeModel>();
        for (ResultItem item : items) {
            RechargeModel model = new RechargeModel();
            model.setGameName(appName);
            model.setAmount(item.getString("amount"));
            String time = item.getString("create_time");
            if (!TextUtils.isEmpty(time)) {
                // create_time is in seconds, and multiplying by 1000L in long arithmetic gives the
                // milliseconds formatDateMin takes, e.g. 1500000000 becomes 1500000000000.
                time = BeanUtl.formatDateMin(Long.parseLong(time) * 1000L);
            }
            model.setTime(time);
            // A missing or non-numeric status reads as 0, which the list shows as unpaid.
            model.setStatus(item.getIntValue("status"));
            models.add(model);
        }
        callback.onStructure(models);
    }
}
