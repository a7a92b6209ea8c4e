/*
 * Lists props for one gear id so one can be picked. setGear_id and setCallback must be called
 * before the dialog is shown, because both values are handed to PropPresenter when the view is
 * created; the presenter then drives the close image and the list through the PropView getters.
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

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.presenter.PropPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.PropView;

/**
 * 功能描述：GM道具选择弹框
 **/

@SuppressLint("NewApi")
public class PropDialog extends DialogFragment implements PropView {
    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private ListView listView;
    private PropPresenter presenter;

    // 选中道具后的回调
    private PropCheckCallback callback;
    // 档位ID
    private String gear_id;

    /**
     * Stored only; the presenter gets it in initView, so a later call does not reach a dialog
     * already built.
     */
    public void setCallback(PropCheckCallback callback) {
        this.callback = callback;
    }

    public void setGear_id(String gear_id) {
        this.gear_id = gear_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_prop");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // An outside tap does not close the dialog; the back key still does.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_prop_close");
        listView = (ListView) resource.getWidgetView(view, "id_prop_list");
        // 控件找到后再交给presenter
        presenter = new PropPresenter(mContext, this, gear_id, callback, this);
        presenter.init();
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
        // Unregister before the super call, pairing with addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
