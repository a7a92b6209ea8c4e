/*
 * Hosts the pay-method chooser: it inflates the layout, finds the close image, radio group and
 * view pager, hides the platform-coin option when platform coins are off, then hands everything to
 * PaymentMethodPresenter. The presenter receives payParams, payMode and the saved state at
 * creation and reaches the widgets through the three accessor methods, so setPayParams and
 * setPayMode must be called before the dialog is shown.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.presenter.PaymentMethodPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.view.PaymentMethodView;

/**
 * 功能描述：选择支付方式弹框（支付宝、微信、QQ钱包、充值卡、平台币）
 **/

@SuppressLint("NewApi")
public class PaymentMethodDialog extends DialogFragment implements PaymentMethodView {

    private Context mContext;
    private ReflectResource resource;
    private ImageView closeView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private PaymentMethodPresenter presenter;
    private PayParams payParams;
    private int payMode;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        // resource must be loaded before the layout lookup on the next line.
        init(mContext);
        View view = resource.getLayoutView("dialog_payment_method");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);
        // savedInstanceState is passed through to the presenter unchanged.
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
        closeView = (ImageView) resource.getWidgetView(view, "id_payment_method_close");
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_payment_method_radiogroup");
        viewPager = (ViewPager) resource.getWidgetView(view, "id_payment_method_viewpager");
        // 平台币页只在开启平台币时加入，未开启时隐藏对应选项
        View luckyCoin = resource.getWidgetView(view, "id_payment_method_lucky_coin");
        luckyCoin.setVisibility(BTSDKConstants.isShowPlatform() ? View.VISIBLE : View.GONE);
        // Built after the lookups so the accessors return the found widgets; this dialog goes in
        // both as the fragment and as the PaymentMethodView.
        presenter = new PaymentMethodPresenter(this, mContext, this, savedInstanceState, payParams, payMode);
        presenter.initView();
    }

    /**
     * 设置支付参数
     */
    public void setPayParams(PayParams payParams) {
        // Read only when the view is created; setting it later does not reach the presenter.
        this.payParams = payParams;
    }

    /**
     * 设置支付模式
     */
    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    /**
     * The accessors return null until onCreateView has run.
     */
    @Override
    public ImageView closeView() {
        return closeView;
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
    public void dismiss() {
        // Unregister before the super call, pairing with addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
