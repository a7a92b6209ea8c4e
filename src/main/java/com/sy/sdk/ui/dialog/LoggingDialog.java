/*
 * Shows a login-status dialog that the user cannot close. onCreateView registers it with
 * DialogManager, styles the window and calls initView. initView looks up the time, account and
 * change views by name and hands them to a LoggingPresenter through the LoggingView getters. The
 * presenter receives the dialog twice, and what it shows and when it closes the dialog are up to
 * it. dismiss removes the dialog from DialogManager before closing.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.sdk.presenter.LoggingPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.LoggingView;

/**
 * 功能描述：登录状态弹框
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoggingDialog extends DialogFragment implements LoggingView, DialogInterface.OnKeyListener {
    private Context mContext;
    private ReflectResource resource;
    private TextView timeTv, accountTv;
    private LinearLayout changeLt;
    private LoggingPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        init(getActivity());
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_logging");
        getDialog().setCanceledOnTouchOutside(false);
        // Outside taps and back cancellation are both turned off, and onKey consumes every key, so
        // only a call to dismiss closes this dialog.
        getDialog().setCancelable(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Must run before onCreateView uses resource.
     */
    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }


    private void initView(View view) {
        timeTv = (TextView) resource.getWidgetView(view, "id_logging_time");
        accountTv = (TextView) resource.getWidgetView(view, "id_logging_account");
        changeLt = (LinearLayout) resource.getWidgetView(view, "id_logging_change");
        getDialog().setOnKeyListener(this);
        // The presenter is built after the lookups, so the getters it calls return the views that
        // were found.
        presenter = new LoggingPresenter(this, this, mContext);
        presenter.initView();
    }

    @Override
    public TextView accountTv() {
        return accountTv;
    }

    @Override
    public LinearLayout changeLt() {
        return changeLt;
    }

    @Override
    public TextView timeTv() {
        return timeTv;
    }

    @Override
    public void dismiss() {
        // Pairs with addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes every key event, so none of them reaches the dialog's default
        // handling.
        return true;
    }
}
