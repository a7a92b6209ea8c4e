/*
 * Lists props straight from raw ResultItem entries instead of a model class. Each item's name
 * field is shown in an item_prop row, and that row's single TextView is cached as the view tag.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;

import java.util.List;

/**
 * 道具列表适配器：展示道具名称。
 */
public class PropAdapter extends BaseAdapter {
    private List<ResultItem> items;
    private ReflectResource resource;

    public PropAdapter(Context context, List<ResultItem> items) {
        this.items = items;
        this.resource = ReflectResource.getInstance(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv;
        if (convertView == null) {
            convertView = resource.getLayoutView("item_prop");
            nameTv = (TextView) resource.getWidgetView(convertView, "id_item_prop_name");
            convertView.setTag(nameTv);
        } else {
            nameTv = (TextView) convertView.getTag();
        }
        // A missing or null name key gives an empty string from ResultItem.getString, so such a
        // row shows blank instead of failing.
        nameTv.setText(items.get(position).getString("name"));
        return convertView;
    }
}
