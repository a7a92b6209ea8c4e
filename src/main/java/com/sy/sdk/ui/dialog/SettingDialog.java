/*
 * Shows the account settings dialog. A close image, an auto-login switch, the bind-phone,
 * change-password and real-name authentication rows, and the bind-phone label are found by name
 * and handed to a SettingPresenter through the SettingView getters. onCreateView registers the
 * dialog with DialogManager, loads resources, styles the window and calls initView, which builds
 * the presenter only after every lookup. What each control does is decided in the presenter.
 * dismiss removes the dialog from DialogManager before closing.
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
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sy.sdk.presenter.SettingPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.SettingView;

/**
 * 功能描述：设置弹框
 **/

@SuppressLint("NewApi")
public class SettingDialog extends DialogFragment implements SettingView {

    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private Switch autoLoginSwitch;
    private RelativeLayout changePwd, bindPhone, authentication;
    private TextView bindPhoneTv;
    private SettingPresenter presenter;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Pairs with removeDialog in dismiss.
        DialogManager.getInstance().addManager(this);
        // Sets resource, which every following line needs.
        init(mContext);
        View view = resource.getLayoutView("dialog_setting");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Works here because DialogFragment sets the content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Blocks closing by outside taps only.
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
        imageView = (ImageView) resource.getWidgetView(view, "id_setting_close");
        autoLoginSwitch = (Switch) resource.getWidgetView(view, "id_setting_switch");
        bindPhone = (RelativeLayout) resource.getWidgetView(view, "id_setting_bind_phone");
        changePwd = (RelativeLayout) resource.getWidgetView(view, "id_setting_change_pwd");
        authentication = (RelativeLayout) resource.getWidgetView(view, "id_setting_real_name_authentication");
        bindPhoneTv = (TextView) resource.getWidgetView(view, "id_setting_bind_phoneTv");
        // Created after the lookups and given the dialog twice plus the host context.
        presenter = new SettingPresenter(this, this, mContext);
        presenter.initView();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public Switch autoLoginSwitch() {
        return autoLoginSwitch;
    }

    @Override
    public RelativeLayout bindPhone() {
        return bindPhone;
    }

    @Override
    public RelativeLayout changePwd() {
        return changePwd;
    }

    @Override
    public RelativeLayout authentication() {
        return authentication;
    }


    @Override
    public void dismiss() {
        // Undoes the addManager call made in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public TextView bindPhoneTv() {
        return bindPhoneTv;
    }
}
