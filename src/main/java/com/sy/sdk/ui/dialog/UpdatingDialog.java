/*
 * Shows download progress for an update package in a dialog fragment that the user cannot cancel.
 * The fragment only finds its title, progress bar and progress text. An UpdatingPresenter, created
 * in initView with the update URL and mandatory flag, drives those widgets through the
 * UpdatingView getters. setUpdateUrl and setMandatory must run before the view is created, because
 * their values are handed to the presenter once at that point.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.sdk.presenter.UpdatingPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.UpdatingView;

/**
 * 功能描述：更新下载中弹框，显示下载进度，完成后安装
 **/

@SuppressLint("NewApi")
public class UpdatingDialog extends DialogFragment implements UpdatingView {

    private Context mContext;
    private ReflectResource resource;
    private ProgressBar progressBar;
    private TextView progressTv, titleTv;
    private UpdatingPresenter presenter;
    private String updateUrl;
    private boolean isMandatory;//强制更新

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_updating");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // 下载中不能关闭
        getDialog().setCanceledOnTouchOutside(false);
        // With cancelling turned off, the fragment closes only through dismiss, which also keeps
        // DialogManager's list up to date.
        setCancelable(false);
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
        titleTv = (TextView) resource.getWidgetView(view, "id_updating_title");
        progressBar = (ProgressBar) resource.getWidgetView(view, "id_updating_progressBar");
        progressTv = (TextView) resource.getWidgetView(view, "id_updating_progress");
        // The presenter is built after all three widgets are found because it works on them
        // through the getters. A fresh presenter is created each time the view is recreated.
        presenter = new UpdatingPresenter(this, mContext, this, updateUrl, isMandatory);
        presenter.initView();
    }

    /**
     * 设置更新包下载地址
     */
    public void setUpdateUrl(String updateUrl) {
        // Changing the URL after the view exists does not reach the presenter that is already
        // running.
        this.updateUrl = updateUrl;
    }

    /**
     * 设置是否强制更新
     */
    public void setMandatory(boolean mandatory) {
        this.isMandatory = mandatory;
    }

    /**
     * The getters return null until initView has run.
     */
    @Override
    public ProgressBar progressBar() {
        return progressBar;
    }

    @Override
    public TextView progressTv() {
        return progressTv;
    }

    @Override
    public TextView titleTv() {
        return titleTv;
    }

    @Override
    public void dismiss() {
        // The fragment is unregistered first so DialogManager only lists dialogs that are still
        // open.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
