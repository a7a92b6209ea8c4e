/*
 * Adapter for recharge card face values held in a plain int array. getView shows each value with a
 * 元 suffix. It gives the row at currentItem the theme background and every other row the gray one.
 * setCurrentItem and setDenominations both call notifyDataSetChanged, so visible rows repaint
 * after a selection or array change.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.resloader.ReflectResource;

/**
 * 充值卡面额适配器：展示可选面额，当前选中的面额高亮。
 */
public class DenominationAdapter extends BaseAdapter {
    private int[] denominations;
    private ReflectResource resource;
    /**
     * An index into denominations, not a face value; starting at 0 means the first entry is
     * highlighted until another is picked, and an index outside the array highlights no row.
     */
    private int currentItem = 0;//当前选中的面额位置

    public DenominationAdapter(int[] denominations, Context context) {
        this.denominations = denominations;
        this.resource = ReflectResource.getInstance(context);
    }

    /**
     * 选中某个面额
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    /**
     * 更换面额列表
     */
    public void setDenominations(int[] denominations) {
        this.denominations = denominations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return denominations.length;
    }

    @Override
    public Object getItem(int position) {
        return denominations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView amountTv;
        if (convertView == null) {
            convertView = resource.getLayoutView("item_denomination");
            amountTv = (TextView) resource.getWidgetView(convertView, "id_item_denomination_amount");
            // Only the amount TextView is needed, so it is stored directly as the tag instead of a
            // holder object.
            convertView.setTag(amountTv);
        } else {
            amountTv = (TextView) convertView.getTag();
        }
        // Example: a value of 100 is shown as 100元.
        amountTv.setText(denominations[position] + "元");
        // 选中的面额用主题色背景，其余用灰色背景
        if (position == currentItem) {
            amountTv.setBackground(resource.getDrawable("shape_theme_radius"));
        } else {
            amountTv.setBackground(resource.getDrawable("shape_gray_radius"));
        }
        return convertView;
    }
}
