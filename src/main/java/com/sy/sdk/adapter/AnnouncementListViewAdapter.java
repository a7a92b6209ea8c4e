/*
 * Backs a list view of announcements. Each row inflates item_announcement_list through
 * ReflectResource and looks up its title and time views once. It keeps them in a ViewHolder stored
 * as the row's tag, so recycled rows skip the lookups. The adapter holds the caller's list itself,
 * so after changing that list the caller must call notifyDataSetChanged.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.List;

/**
 * 公告列表适配器：展示公告标题与发布时间。
 */
public class AnnouncementListViewAdapter extends BaseAdapter {
    private List<AnnouncementModel> models;
    private ReflectResource resource;

    public AnnouncementListViewAdapter(Context context, List<AnnouncementModel> models) {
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
        // A row is built only when no recycled view is offered; storing the holder as the tag is
        // what lets the else branch recover it.
        if (convertView == null) {
            convertView = resource.getLayoutView("item_announcement_list");
            holder = new ViewHolder();
            holder.titleTv = (TextView) resource.getWidgetView(convertView, "id_item_announcement_title");
            holder.timeTv = (TextView) resource.getWidgetView(convertView, "id_item_announcement_time");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AnnouncementModel model = models.get(position);
        holder.titleTv.setText(model.getTitle());
        // The time string is shown as stored in the model; AnnouncementBiz fills it with already
        // formatted text, so nothing is converted here.
        holder.timeTv.setText(model.getTime());
        return convertView;
    }

    static class ViewHolder {
        TextView titleTv;
        TextView timeTv;
    }
}
