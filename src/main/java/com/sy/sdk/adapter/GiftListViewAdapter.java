/*
 * Adapter for the gift pack list, where each GiftModel's statu holds the redeem code once the pack
 * has been claimed. Each row shows name and content. Its button reads 领取 while statu is empty and
 * shows the code otherwise. Button taps go to the optional OnButtonClickListener with that row's
 * model, so the owning screen decides what to do.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.GiftModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.List;

/**
 * 礼包列表适配器：展示礼包名称、内容与领取按钮；已领取的礼包按钮上显示礼包码。
 */
public class GiftListViewAdapter extends BaseAdapter {
    private List<GiftModel> models;
    private ReflectResource resource;
    /**
     * Stays null until setOnButtonClickListener is called; while null, button taps do nothing.
     */
    private OnButtonClickListener listener;

    public GiftListViewAdapter(Context context, List<GiftModel> models) {
        this.models = models;
        this.resource = ReflectResource.getInstance(context);
    }

    /**
     * 领取按钮点击监听
     */
    public interface OnButtonClickListener {
        /**
         * @param model 被点击的礼包
         */
        void onClick(GiftModel model);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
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
            convertView = resource.getLayoutView("item_gift_list");
            holder = new ViewHolder();
            holder.nameTv = (TextView) resource.getWidgetView(convertView, "id_item_gift_name");
            holder.contentTv = (TextView) resource.getWidgetView(convertView, "id_item_gift_content");
            holder.button = (TextView) resource.getWidgetView(convertView, "id_item_gift_button");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GiftModel model = models.get(position);
        holder.nameTv.setText(model.getName());
        holder.contentTv.setText(model.getContent());
        // 礼包码为空表示未领取
        holder.button.setText(TextUtils.isEmpty(model.getStatu()) ? "领取" : model.getStatu());
        // A new click listener is set on every bind, so a recycled button always refers to the
        // model at its current position, not the one it was first built for.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one set after the rows are drawn
                // still receives taps.
                if (listener != null) {
                    listener.onClick(model);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView contentTv;
        TextView button;
    }
}
