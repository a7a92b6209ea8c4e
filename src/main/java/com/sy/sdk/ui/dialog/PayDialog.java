/*
 * Shows a payment page in a WebView titled with the pay method and amount, then reports the
 * outcome to the game. The caller sets order id, url, amount and pay style before showing, since
 * onCreateView reads them. The dialog cannot be cancelled; its close button dismisses it and
 * starts an order query with this dialog as the RequestCallback, and onSuccess or onError turn the
 * reply into exactly one call on CallbackManager.payCallback.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ToastUtls;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：网页支付弹框，关闭时查询订单并把支付结果回调给游戏
 **/

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class PayDialog extends DialogFragment implements RequestCallback {

    // 与支付方式弹框的页序一致：支付宝 0、微信 1、QQ钱包 2、充值卡 3、平台币 4
    private static final String[] PAY_STYLES = new String[]{"支付宝", "微信", "QQ钱包", "充值卡", "平台币"};

    private Context mContext;
    private ReflectResource resource;
    private TextView titleTv, closeTv;
    private WebView webView;
    private String orderId;
    private String url;
    // Whole yuan, used only in the title text.
    private int amount;
    // Index into PAY_STYLES; left at 0 if never set, which picks the first label.
    private int payStyle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        // Loads resource, which the layout lookup on the next line needs.
        init(mContext);
        View view = resource.getLayoutView("dialog_pay");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // 只能通过关闭按钮离开，保证每次都查询订单并回调结果
        getDialog().setCanceledOnTouchOutside(false);
        // Also blocks the back key, which setCanceledOnTouchOutside alone does not.
        setCancelable(false);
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
        titleTv = (TextView) resource.getWidgetView(view, "id_pay_title");
        closeTv = (TextView) resource.getWidgetView(view, "id_pay_close");
        webView = (WebView) resource.getWidgetView(view, "id_pay_webview");
        // An index outside PAY_STYLES gives an empty label: style 1 with amount 30 reads 微信支付：30元,
        // style 7 reads 支付：30元.
        String style = payStyle >= 0 && payStyle < PAY_STYLES.length ? PAY_STYLES[payStyle] : "";
        titleTv.setText(style + "支付：" + amount + "元");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页地址在本页打开，支付宝、微信等客户端地址交给系统打开
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Non-web schemes go to whatever app handles them; with no such app the
                        // exception is caught and a toast shown.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtls.getInstance().showToast(mContext, "未安装对应的支付客户端");
                    }
                }
                // Returning true tells the WebView this method handled every URL, so http and
                // https pages load only through the loadUrl call above.
                return true;
            }
        });
        webView.loadUrl(url);
        // 关闭后查询订单状态
        RxView.clicks(closeTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                // Dismiss first, then query; the reply still reaches this fragment's handlers,
                // which use the Context saved in onCreateView.
                dismiss();
                // Request code 1 comes back as what and is not checked by the handlers.
                HttpManager.payQuery(1, mContext, PayDialog.this, orderId, BTSDKConstants.appKey);
            }
        });
    }

    /**
     * 设置订单号
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 设置支付页面地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置支付金额（元）
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * 设置支付方式
     */
    public void setPayStyle(int payStyle) {
        this.payStyle = payStyle;
    }

    /**
     * 订单查询结果：status 为 1 表示已支付；0 表示未支付，即用户未付款就关闭了页面；其余为支付失败
     */
    @Override
    public void onSuccess(int what, ResultItem json) {
        int status = json.getIntValue("status");
        if (1 == status) {
            ToastUtls.getInstance().showToast(mContext, "支付成功");
            // Only status exactly 1 shows a success toast; status 0 reports a cancel with no
            // toast.
            CallbackManager.payCallback.onPaySuccess();
        } else if (0 == status) {
            CallbackManager.payCallback.onPayCancle();
        } else {
            ToastUtls.getInstance().showToast(mContext, json.getString("msg"));
            CallbackManager.payCallback.onPayFail(json.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
        // A failed query is reported to the game as a payment failure, not a cancel.
        CallbackManager.payCallback.onPayFail(error);
    }

    @Override
    public void dismiss() {
        // Unregister before the super call, pairing with addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
