/*
 * Shows the user centre dialog. It inflates its layout through ReflectResource, finds a RadioGroup
 * and a ViewPager, and hands itself to AccountCentrePresenter, which can reach those views through
 * the AccountCentreView getters. The dialog registers with DialogManager on creation and
 * unregisters on both dismiss and cancel, passing the cancel on to the presenter.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.sy.sdk.presenter.AccountCentrePresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.AccountCentreView;

/**
 * 功能描述：用户中心弹框（账号、礼包、加速三页，底部切换账号）
 **/

@SuppressLint("NewApi")
public class AccountCentreDialog extends DialogFragment implements AccountCentreView {

    private Context mContext;
    private ReflectResource resource;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private AccountCentrePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Registered before any view work; dismiss and onCancel remove it again.
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_account_centre");
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input-method focus.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This must run before the content view is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // 点击外部或返回键取消时，由onCancel把悬浮球重新显示出来
        getDialog().setCanceledOnTouchOutside(true);
        initView(view, savedInstanceState);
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

    private void initView(View view, Bundle savedInstanceState) {
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_account_centre_radiogroup");
        viewPager = (ViewPager) resource.getWidgetView(view, "id_account_centre_viewpager");
        // 控件查找完成后再创建Presenter，它通过AccountCentreView取这两个控件
        presenter = new AccountCentrePresenter(this, mContext, this, savedInstanceState);
        presenter.initView();
    }

    @Override
    public RadioGroup radioGroup() {
        return radioGroup;
    }

    @Override
    public ViewPager viewPager() {
        return viewPager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // 取消不经过dismiss()，这里同样从DialogManager移除
        DialogManager.getInstance().removeDialog(this);
        // presenter is assigned only in initView, so it is null if the view was never created.
        if (presenter != null) {
            presenter.onCancel();
        }
    }

    @Override
    public void dismiss() {
        // Unregistered before the fragment is dismissed.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
