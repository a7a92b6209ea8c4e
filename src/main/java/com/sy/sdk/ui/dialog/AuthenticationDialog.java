/*
 * Builds the real-name verification form from the resource-pack layout: a close image, name and
 * ID-number inputs and a confirm action. These go to AuthenticationPresenter through the
 * AuthenticationView getters, together with the where value. setWhere must be called before the
 * view is created, since where is read once when the presenter is built. The dialog registers with
 * DialogManager on creation and is removed in dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AuthenticationPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AuthenticationView;

/**
 * 功能描述：实名认证弹框（姓名 + 身份证号）
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AuthenticationDialog extends DialogFragment implements AuthenticationView {

    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private EditText nameTv, cardIdTv;
    private TextView confirmTv;
    /**
     * 0：登录后的提示；1：从设置弹框进入，关闭后回到设置弹框
     */
    private int where;
    private AuthenticationPresenter presenter;

    /**
     * Takes effect only if called before onCreateView; with no call, where stays 0.
     */
    public void setWhere(int where) {
        this.where = where;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_authentication");
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the two input fields bring up the soft keyboard.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // A tap outside does not close the form.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_authentication_close");
        nameTv = (EditText) resource.getWidgetView(view, "id_authentication_name");
        cardIdTv = (EditText) resource.getWidgetView(view, "id_authentication_card_id");
        confirmTv = (TextView) resource.getWidgetView(view, "id_authentication_confirm");
        // where is copied into the presenter here, so later setWhere calls do not change its
        // behaviour.
        presenter = new AuthenticationPresenter(this, this, mContext, where);
        presenter.initView();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public EditText nameTv() {
        return nameTv;
    }

    @Override
    public EditText cardIdTv() {
        return cardIdTv;
    }

    @Override
    public TextView confirmTv() {
        return confirmTv;
    }

    @Override
    public void dismiss() {
        // Unregistered before the fragment is dismissed.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
