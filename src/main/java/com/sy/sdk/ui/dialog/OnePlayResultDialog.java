/*
 * Shows the result of a one-key play sign-up, exposing the account, password and action text views
 * to an OnePlayResultPresenter through the OnePlayResultView getters. onCreateView calls init,
 * which registers the dialog with DialogManager and loads resources, then styles the window and
 * runs initView to find the views and build the presenter. The presenter also receives the root
 * view. Outside taps are turned off but back can still cancel, so the dialog leaves DialogManager
 * through either dismiss or onCancel.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sy.sdk.presenter.OnePlayResultPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.OnePlayResultView;

/**
 * 功能描述：一键玩结果弹框
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OnePlayResultDialog extends DialogFragment implements OnePlayResultView {

    private Context mContext;
    private ReflectResource resource;
    private TextView accountTv, pwdTv, cutTv, runTv, backTv, registerTv;
    private OnePlayResultPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registration with DialogManager happens inside init, so it takes place before the window
        // is styled.
        init(mContext);
        View view = resource.getLayoutView("dialog_one_play_result");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Works here because DialogFragment sets the content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Only outside taps are blocked; cancelling by back stays possible and goes through
        // onCancel.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(Context context) {
        DialogManager.getInstance().addManager(this);
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        accountTv = (TextView) resource.getWidgetView(view, "id_one_play_account");
        pwdTv = (TextView) resource.getWidgetView(view, "id_one_play_pwd");
        cutTv = (TextView) resource.getWidgetView(view, "id_one_play_cut");
        runTv = (TextView) resource.getWidgetView(view, "id_one_play_run");
        backTv = (TextView) resource.getWidgetView(view, "id_one_play_back");
        registerTv = (TextView) resource.getWidgetView(view, "id_one_play_register");
        // Built after all six lookups and given the context, the dialog twice and the root view.
        presenter = new OnePlayResultPresenter(mContext, this, this, view);
        presenter.initView();
    }

    @Override
    public TextView accountTv() {
        return accountTv;
    }

    @Override
    public TextView pwdTv() {
        return pwdTv;
    }

    @Override
    public TextView cutTv() {
        return cutTv;
    }

    @Override
    public TextView runTv() {
        return runTv;
    }

    @Override
    public TextView backTv() {
        return backTv;
    }

    @Override
    public void dismiss() {
        // Pairs with addManager in init.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    // 返回键关闭时不经过dismiss()，同样从管理器中移除
    @Override
    public void onCancel(DialogInterface dialog) {
        DialogManager.getInstance().removeDialog(this);
        super.onCancel(dialog);
    }

    @Override
    public TextView registerTv() {
        return registerTv;
    }
}
