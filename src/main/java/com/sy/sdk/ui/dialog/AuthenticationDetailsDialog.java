/*
 * Shows the real-name verification details dialog. It finds a close image and two text views and
 * passes them to AuthenticationDetailsPresenter, which fills and wires them through the
 * AuthenticationDetailsView getters. The dialog is registered in DialogManager on creation and
 * removed in dismiss.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.sdk.presenter.AuthenticationDetailsPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AuthenticationDetailsView;

/**
 * 功能描述：实名认证详情弹框（已认证的姓名和证件号，部分隐藏）
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AuthenticationDetailsDialog extends DialogFragment implements AuthenticationDetailsView {

    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private TextView nameTv, numTv;
    private AuthenticationDetailsPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registered before inflation, so it is tracked while its view is built.
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_authentication_details");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // A tap outside leaves it open.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_authentication_details_close");
        nameTv = (TextView) resource.getWidgetView(view, "id_authentication_details_name");
        numTv = (TextView) resource.getWidgetView(view, "id_authentication_details_num");
        // Note the argument order, fragment, view and context, which differs from the other
        // presenters in this package.
        presenter = new AuthenticationDetailsPresenter(this, this, mContext);
        presenter.initView();
    }

    @Override
    public ImageView imageView() {
        return imageView;
    }

    @Override
    public TextView nameTv() {
        return nameTv;
    }

    @Override
    public TextView numTv() {
        return numTv;
    }

    @Override
    public void dismiss() {
        // Removed from DialogManager before the fragment dismissal runs.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
