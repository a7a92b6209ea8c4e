/*
 * Displays recharge history from RechargeModel rows: game name, amount with a 元 suffix, the stored
 * time text, and a paid or unpaid label. Rows reuse a ViewHolder kept as the view tag, and each
 * bind overwrites all four fields so nothing from a recycled row shows through.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.RechargeModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.List;

/**
 * 充值记录列表适配器：展示游戏名、金额、充值时间与支付状态。
 */
public class RechargeListViewAdapter extends BaseAdapter {
    private List<RechargeModel> models;
    private ReflectResource resource;

    public RechargeListViewAdapter(Context context, List<RechargeModel> models) {
        this.models = models;
        this.resource = ReflectResource.getInstance(context);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = resource.getLayoutView("item_recharge_list");
            holder = new ViewHolder();
            holder.gameTv = (TextView) resource.getWidgetView(convertView, "id_item_recharge_game");
            holder.amountTv = (TextView) resource.getWidgetView(convertView, "id_item_recharge_amount");
            holder.timeTv = (TextView) resource.getWidgetView(convertView, "id_item_recharge_time");
            holder.statusTv = (TextView) resource.getWidgetView(convertView, "id_item_recharge_status");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeModel model = models.get(position);
        holder.gameTv.setText(model.getGameName());
        // Amount is a string, so it is joined as is: "6.00" shows as 6.00元.
        holder.amountTv.setText(model.getAmount() + "元");
        // Time is shown unchanged; RechargeBiz has already turned the seconds timestamp into text.
        holder.timeTv.setText(model.getTime());
        // Only status 1 reads 已支付; 0 and any other code read 未支付.
        holder.statusTv.setText(1 == model.getStatus() ? "已支付" : "未支付");
        return convertView;
    }

    static class ViewHolder {
        TextView gameTv;
        TextView amountTv;
        TextView timeTv;
        TextView statusTv;
    }
}
