/*
 * Shows the replies of one feedback ticket as a chat. A MessageModel with type 1 is aligned right
 * and labelled 我. Any other type is aligned left and labelled 客服. Content is shown as is, and
 * formatTime turns the seconds timestamp into text via BeanUtl.formatDateMin. Rows reuse a
 * ViewHolder kept as the view tag.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.sdk.model.MessageModel;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.BeanUtl;

import java.util.List;

/**
 * 问题回复列表适配器：展示回复内容与时间，用户自己的回复（type 1）靠右，客服的回复靠左。
 */
public class MessageAdapter extends BaseAdapter {
    private List<MessageModel> models;
    private ReflectResource resource;

    public MessageAdapter(Context context, List<MessageModel> models) {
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
            convertView = resource.getLayoutView("item_message");
            holder = new ViewHolder();
            holder.layout = (LinearLayout) resource.getWidgetView(convertView, "id_item_message_layout");
            holder.nameTv = (TextView) resource.getWidgetView(convertView, "id_item_message_name");
            holder.contentTv = (TextView) resource.getWidgetView(convertView, "id_item_message_content");
            holder.timeTv = (TextView) resource.getWidgetView(convertView, "id_item_message_time");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageModel model = models.get(position);
        // Any type other than 1 counts as the support side, e.g. 0 or 2 both render left-aligned.
        boolean isMine = 1 == model.getType();
        // Gravity and label are set on every bind, since a recycled row may last have shown the
        // other side.
        holder.layout.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
        holder.nameTv.setText(isMine ? "我" : "客服");
        holder.contentTv.setText(model.getMessage());
        holder.timeTv.setText(formatTime(model.getTime()));
        return convertView;
    }

    /**
     * 服务器时间为秒级时间戳，转成可读时间；为空（如本地刚添加的回复）时不显示
     */
    private String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Seconds become milliseconds, e.g. 1600000000 becomes 1600000000000 before formatting; a
        // non-numeric value makes parseLong throw.
        return BeanUtl.formatDateMin(Long.parseLong(time) * 1000L);
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView nameTv;
        TextView contentTv;
        TextView timeTv;
    }
}
