/*
 * Builds the first unbind step: it inflates the layout, finds the phone field and the nextTv and
 * noRelieveTv links, and gives them to RelieveBindPresenter through the RelieveBindView getters.
 * The dialog sets no listeners itself, so any behaviour on those widgets comes from the presenter.
 * It registers with DialogManager on creation and unregisters in dismiss.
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

import com.sy.sdk.presenter.RelieveBindPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.RelieveBindView;

/**
 * 功能描述：解除手机绑定弹框（第一步：输入原手机号）
 **/

@SuppressLint("NewApi")
public class RelieveBindDialog extends DialogFragment implements RelieveBindView {

    private Context mContext;
    private ReflectResource resource;
    private EditText phoneEt;
    private TextView nextTv, noRelieveTv;
    private RelieveBindPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        // init loads resource, which the layout lookup on the next line needs.
        init(mContext);
        View view = resource.getLayoutView("dialog_relieve_bind");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // An outside tap does not close the dialog; the back key still does.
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
        phoneEt = (EditText) resource.getWidgetView(view, "id_relieve_bind_phoneEt");
        nextTv = (TextView) resource.getWidgetView(view, "id_relieve_bind_next");
        noRelieveTv = (TextView) resource.getWidgetView(view, "id_relieve_bind_no_relieve");
        // Built after the lookups so the getters return the found widgets; this dialog is passed
        // in twice.
        presenter = new RelieveBindPresenter(this, mContext, this);
        presenter.initView();
    }

    /**
     * The getters return null until onCreateView has run.
     */
    @Override
    public TextView nextTv() {
        return nextTv;
    }

    @Override
    public TextView noRelieveTv() {
        return noRelieveTv;
    }

    @Override
    public EditText phoneEt() {
        return phoneEt;
    }

    @Override
    public void dismiss() {
        // Unregister before the super call, pairing with addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
