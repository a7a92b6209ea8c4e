/*
 * Shows the second step of unbinding a phone number as a dialog fragment. It inflates its layout
 * by name through ReflectResource, looks up the phone, code and button widgets, and hands itself
 * to a RelivePhoneNextPresenter, which reaches those widgets through the RelivePhoneNextView
 * getters. The fragment registers with DialogManager when its view is created and unregisters in
 * dismiss, so a DialogManager reset can close it while it is open.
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
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sdk.presenter.RelivePhoneNextPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.RelivePhoneNextView;

/**
 * 功能描述：解除手机绑定弹框（第二步：输入验证码）
 **/

@SuppressLint("NewApi")
public class RelivePhoneNextDialog extends DialogFragment implements RelivePhoneNextView {

    private Context mContext;
    private ReflectResource resource;
    private TextView phoneTv, getCodeTv, nextTv, noRelieveTv;
    private EditText codeEt;
    private RelivePhoneNextPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity is the context for both resource lookup and the presenter; init
        // assigns the same value again.
        mContext = getActivity();
        // This runs on every view creation, but DialogManager skips duplicates, so recreating the
        // view never lists the fragment twice.
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_relive_phone_next");
        // Clearing FLAG_ALT_FOCUSABLE_IM keeps normal input-method behaviour in the dialog window,
        // so the soft keyboard can serve the code field.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This can still take effect here because the fragment sets the dialog's content only
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Outside touches do not close the dialog, but the back key still can, because
        // setCancelable is left on.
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
        phoneTv = (TextView) resource.getWidgetView(view, "id_relive_phone_next_phoneTv");
        codeEt = (EditText) resource.getWidgetView(view, "id_relive_phone_next_codeEt");
        getCodeTv = (TextView) resource.getWidgetView(view, "id_relive_phone_next_getCode");
        nextTv = (TextView) resource.getWidgetView(view, "id_relive_phone_next_next");
        noRelieveTv = (TextView) resource.getWidgetView(view, "id_relive_phone_next_no_relieve");
        // Presenter的initView会立即发送验证码并操作获取验证码按钮，所以控件要先找好
        presenter = new RelivePhoneNextPresenter(this, mContext, this);
        presenter.initView();
    }

    /**
     * The getters below return the widgets found in initView and are null until onCreateView has
     * run.
     */
    @Override
    public TextView getCodeTv() {
        return getCodeTv;
    }

    @Override
    public TextView nextTv() {
        return nextTv;
    }

    @Override
    public TextView noRelieveTv() {
        return noRelieveTv;
    }

    @Override
    public EditText codeEt() {
        return codeEt;
    }

    @Override
    public TextView phoneTv() {
        return phoneTv;
    }

    @Override
    public void dismiss() {
        // The fragment is removed from DialogManager before the framework dismiss, so the
        // manager's list only holds dialogs that are still open.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
