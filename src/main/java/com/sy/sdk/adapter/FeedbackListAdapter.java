/*
 * Renders feedback tickets from a FeedbackModel list, and each row shows the title, update time
 * and a state label. The time arrives as a seconds timestamp and formatTime turns it into text
 * through BeanUtl.formatDateMin. getStateText maps the numeric state to a label. Row views are
 * recycled with a ViewHolder kept as the view tag.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.FeedbackModel;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.BeanUtl;

import java.util.List;

/**
 * 反馈问题列表适配器：展示问题标题、更新时间与处理状态。
 * 行布局 item_feedback_list 也被反馈弹框用作表头，布局中的默认文字即表头文字。
 */
public class FeedbackListAdapter extends BaseAdapter {
    private List<FeedbackModel> models;
    private ReflectResource resource;

    public FeedbackListAdapter(Context context, List<FeedbackModel> models) {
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
            convertView = resource.getLayoutView("item_feedback_list");
            holder = new ViewHolder();
            holder.titleTv = (TextView) resource.getWidgetView(convertView, "id_feedback_list_title");
            holder.timeTv = (TextView) resource.getWidgetView(convertView, "id_feedback_list_time");
            holder.stateTv = (TextView) resource.getWidgetView(convertView, "id_feedback_list_state");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedbackModel model = models.get(position);
        holder.titleTv.setText(model.getTitle());
        holder.timeTv.setText(formatTime(model.getTime()));
        holder.stateTv.setText(getStateText(model.getState()));
        return convertView;
    }

    /**
     * 处理状态：1待处理，2已回复，3已关闭
     */
    private String getStateText(int state) {
        switch (state) {
            case 2:
                return "已回复";
            case 3:
                return "已关闭";
            default:
                return "待处理";
        }
    }

    /**
     * 服务器时间为秒级时间戳，转成可读时间；为空时不显示
     */
    private String formatTime(String time) {
        // An empty or null time gives an empty label and skips parsing.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Seconds are scaled to milliseconds in long arithmetic before formatting, e.g. 1700000000
        // becomes 1700000000000; a non-numeric string makes parseLong throw NumberFormatException.
        return BeanUtl.formatDateMin(Long.parseLong(time) * 1000L);
    }

    static class ViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView stateTv;
    }
}
