/*
 * Shows the details of one announcement. The layout comes from ReflectResource, and the close view
 * plus the title, time, intro and content text views go to AnnouncementDetailsPresenter together
 * with the announcement id. The id must be set with setAnnouncementId before the view is created,
 * because initView passes the current value into the presenter's constructor; an unset id stays 0.
 * The dialog joins DialogManager on creation and leaves it in dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AnnouncementDetailsPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AnnouncementDetailsView;

/**
 * 功能描述：公告详情弹框
 **/

@SuppressLint("NewApi")
public class AnnouncementDetailsDialog extends DialogFragment implements AnnouncementDetailsView {

    private Context mContext;
    private ReflectResource resource;
    private ImageView closeView;
    private TextView titleTv, timeTv, introTv, contentTv;
    private AnnouncementDetailsPresenter presenter;
    /**
     * 要显示的公告id，由DialogUtl在show之前设置
     */
    private int announcementId;

    public void setAnnouncementId(int announcementId) {
        this.announcementId = announcementId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registered before the view is built; dismiss removes it again.
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_announcement_details");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Only explicit actions close it; a tap outside does nothing.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        closeView = (ImageView) resource.getWidgetView(view, "id_announcement_details_close");
        titleTv = (TextView) resource.getWidgetView(view, "id_announcement_details_title");
        timeTv = (TextView) resource.getWidgetView(view, "id_announcement_details_time");
        introTv = (TextView) resource.getWidgetView(view, "id_announcement_details_intro");
        contentTv = (TextView) resource.getWidgetView(view, "id_announcement_details_content");
        // The id is read once here, so a later setAnnouncementId call does not reach this
        // presenter.
        presenter = new AnnouncementDetailsPresenter(mContext, this, this, announcementId);
        presenter.initView();
    }

    @Override
    public TextView titleTv() {
        return titleTv;
    }

    @Override
    public TextView timeTv() {
        return timeTv;
    }

    @Override
    public TextView introTv() {
        return introTv;
    }

    @Override
    public TextView contentTv() {
        return contentTv;
    }

    @Override
    public ImageView closeView() {
        return closeView;
    }

    @Override
    public void dismiss() {
        // Removed from DialogManager before the fragment dismissal runs.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
