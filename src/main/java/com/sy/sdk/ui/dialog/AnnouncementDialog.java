/*
 * Shows the announcement list dialog. After inflating the layout, it finds the close image, the
 * list and the empty-state image, and lets AnnouncementPresenter drive them through the
 * AnnouncementView getters. The dialog is registered with DialogManager on creation and removed in
 * dismiss.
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
import android.widget.ListView;

import com.sy.sdk.presenter.AnnouncementPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AnnouncementView;

/**
 * 功能描述：公告列表弹框
 **/

@SuppressLint("NewApi")
public class AnnouncementDialog extends DialogFragment implements AnnouncementView {

    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView, emptyImageView;
    private ListView listView;
    private AnnouncementPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registered before inflation; dismiss is the place it is removed.
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_announcement");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Must be requested before the content view is set, which happens after this method
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // A tap outside leaves the list open.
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
        imageView = (ImageView) resource.getWidgetView(view, "id_announcement_close");
        listView = (ListView) resource.getWidgetView(view, "id_announcement_list");
        emptyImageView = (ImageView) resource.getWidgetView(view, "id_announcement_empty");
        // All three views are found first, so the presenter's initView can use them through the
        // getters.
        presenter = new AnnouncementPresenter(this, mContext, this);
        presenter.initView();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public ListView listView() {
        return listView;
    }

    @Override
    public ImageView emptyImageView() {
        return emptyImageView;
    }

    @Override
    public void dismiss() {
        // Unregistered before the fragment is dismissed.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
