/*
 * Shows the recharge record dialog, handing its close image, record list and empty-state image to
 * a RechargePresenter through the RechargeView getters. onCreateView registers the dialog with
 * DialogManager, loads resources through init, styles the window and calls initView. initView
 * finds the views and then builds the presenter. Filling the list and showing the empty image are
 * left to the presenter. dismiss removes the dialog from DialogManager before closing.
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
import android.widget.ListView;

import com.sy.sdk.presenter.RechargePresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.RechargeView;

/**
 * 功能描述：充值记录dialog
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RechargeDialog extends DialogFragment implements RechargeView {

    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView, emptyImageView;
    private ListView listView;
    private RechargePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Pairs with removeDialog in dismiss.
        DialogManager.getInstance().addManager(this);
        // Must run before resource is used on the next line.
        init(mContext);
        View view = resource.getLayoutView("dialog_recharge");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Outside taps do not close the dialog; cancelling is not turned off.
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
        imageView = (ImageView) resource.getWidgetView(view, "id_recharge_close");
        listView = (ListView) resource.getWidgetView(view, "id_recharge_recycle");
        emptyImageView = (ImageView) resource.getWidgetView(view, "id_recharge_empty");
        // Created after the lookups, so its getter calls return the found views; the dialog is
        // passed twice.
        presenter = new RechargePresenter(this, mContext, this);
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
    public void dismiss() {
        // Undoes the addManager call made in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public ImageView emptyImageView() {
        return emptyImageView;
    }
}
