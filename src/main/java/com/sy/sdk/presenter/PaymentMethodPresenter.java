/*
 * Drives a payment dialog whose pager holds one page per payment way, and the user switches pages
 * only through a radio group. initView builds the pages in a fixed order: the alipay, wechat and
 * tenpay pages, the prepaid card page and, when the platform flag is set, the platform coin page.
 * It binds the radio group so each checked button shows the page at the same index and records
 * payStyle. Each page's buttons call HttpManager.startPay with a numeric pay type. Replies reach
 * onSuccess and onError here, or a local callback for cards. Status 1 opens a web pay dialog with
 * the returned order ID and URL, then dismisses, which posts a clearing of the held references to
 * the main thread.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.sy.sdk.able.PayDialogCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.DenominationAdapter;
import com.sy.sdk.adapter.MyViewPageAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.PaymentMethodView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * The NewApi suppression covers View.setBackground in checkedCoin, which exists only from API
 * level 16.
 */
@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class PaymentMethodPresenter implements PayDialogCallback, RequestCallback {

    // Supplies the user name shown on every page and the user ID sent with every pay request;
    // destory sets it to null.
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private MyViewPageAdapter adapter;
    private PaymentMethodView view;
    private List<View> fragments = new ArrayList<>();
    private Context context;
    private PaymentMethodDialog dialog;

    // Index of the selected payment page. The radio observer writes it and it is passed to
    // showPayWebDialog; it stays -1 until that observer fires.
    private int payStyle = -1;
    // Card type code sent by the card page: 7, 9 or 8 according to the checked carrier button,
    // starting at 7.
    private int payType = 7;
    private DenominationAdapter denominationAdapter;
    // Face values offered in the card grid; the CDMA list is the same without the last value, 500.
    private int[] denominations = new int[]{10, 20, 30, 50, 100, 200, 300, 500};
    private int[] cdmaDenominations = new int[]{10, 20, 30, 50, 100, 200, 300};
    // Grid position of the chosen face value, reset to 0 whenever the carrier changes.
    private int currentItem = 0;
    private PayParams payParams;
    // Passed unchanged as the last argument of every startPay call.
    private int payMode = 1;
    // Resolves layouts, widget IDs, strings and drawables by name; destory sets it to null.
    private ReflectResource resource;

    // Only stores its collaborators: savedInstanceState is not read, and no view work happens
    // until initView.
    public PaymentMethodPresenter(PaymentMethodView view, Context context, PaymentMethodDialog dialog, Bundle savedInstanceState, PayParams payParams, int payMode) {
        super();
        this.context = context;
        this.dialog = dialog;
        this.view = view;
        this.resource = ReflectResource.getInstance(context);
        this.payParams = payParams;
        this.sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.payMode = payMode;
    }

    // Must run once before the dialog is used. It builds the pages, attaches them to the pager,
    // checks the first radio button and subscribes the close button, the radio group and the
    // pager's touch handling.
    public void initView() {
        initFragments();
        adapter = new MyViewPageAdapter(fragments);
        viewPager().setAdapter(adapter);
        viewPager().setCurrentItem(0);
        // Checks the first radio button so the checked state matches page 0, which setCurrentItem
        // just selected.
        RxRadioGroup.checked(radioGroup()).call(resource.getWidgetViewID("id_payment_method_alipay"));
        // throttleFirst passes the first click and drops further clicks for the next 100 ms, so a
        // double tap dismisses only once.
        RxView.clicks(closeView()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void arg0) {
                dismiss();
            }
        });
        // Maps each radio ID to a page index, so these numbers must match the order in which
        // initFragments adds pages. An ID that matches none leaves payStyle and the page
        // unchanged.
        RxRadioGroup.checkedChanges(radioGroup()).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Integer>() {

            @Override
            public void call(Integer checkedId) {
                int id = checkedId;
                int alipay = resource.getWidgetViewID("id_payment_method_alipay");
                int wecat = resource.getWidgetViewID("id_payment_method_wecat");
                int qq = resource.getWidgetViewID("id_payment_method_qq");
                int phone = resource.getWidgetViewID("id_payment_method_phone");
                int lucky = resource.getWidgetViewID("id_payment_method_lucky_coin");

                if (id == alipay) {
                    payStyle = 0;
                    viewPager().setCurrentItem(0);
                } else if (id == wecat) {
                    payStyle = 1;
                    viewPager().setCurrentItem(1);
                } else if (id == qq) {
                    payStyle = 2;
                    viewPager().setCurrentItem(2);
                } else if (id == phone) {
                    payStyle = 3;
                    viewPager().setCurrentItem(3);
                } else if (id == lucky) {
                    payStyle = 4;
                    viewPager().setCurrentItem(4);
                }
            }

        });
        viewPager().setOnTouchListener(new View.OnTouchListener() {

            // Consumes all touches so pages can only be switched via the radio group
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    // Order matters: each view's position in fragments becomes its pager index, 0 to 4, which the
    // radio observer relies on. The platform coin page is added last and only when isShowPlatform
    // is true, so without it the list holds four pages.
    private void initFragments() {
        initAlipayFragment();
        initWeChatFragment();
        initTenFragment();
        initRechargeableFragment();
        if (BTSDKConstants.isShowPlatform()) {
            initLuckyCoin();
        }
    }

    // Builds the prepaid card page, with a carrier radio group, a grid of face values, number and
    // password fields and a submit button, and appends it as the fourth page.
    private void initRechargeableFragment() {
        View view = resource.getLayoutView("fragment_rechargeable_card_pay");
        RadioGroup radioGroup = (RadioGroup) resource.getWidgetView(view, "id_rechargeable_card_type_radiogroup");
        TextView account = (TextView) resource.getWidgetView(view, "id_rechargeable_card_type_account");
        TextView amount = (TextView) resource.getWidgetView(view, "id_rechargeable_card_type_amount");
        TextView rechargeNowTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_recharge_now");
        GridView gridView = (GridView) resource.getWidgetView(view, "id_rechargeable_card_gridView");
        final EditText cardNum = (EditText) resource.getWidgetView(view, "id_rechargeable_card_cardNum");
        final EditText cardPwd = (EditText) resource.getWidgetView(view, "id_rechargeable_card_cardPwd");
        // The keyboard's action key moves from the card number field to the password field, and on
        // the password field it shows Done.
        cardNum.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cardPwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
        float cost = payParams.getAmount();
        account.setText("充值账号: " + sharedPreferencesUtl.getUserName());
        amount.setText("充值金额:" + cost + "元");
        denominationAdapter = new DenominationAdapter(denominations, context);
        gridView.setAdapter(denominationAdapter);
        // Tapping a face value highlights it in the adapter and records its position for the
        // submit handler.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                denominationAdapter.setCurrentItem(position);
                currentItem = position;
            }
        });
        // Unlike the outer radio group, this subscription is not throttled, so every carrier
        // change is applied.
        RxRadioGroup.checkedChanges(radioGroup).subscribe(new Action1<Integer>() {

            @Override
            public void call(Integer checkedId) {
                int cmccId = resource.getWidgetViewID("id_rechargeable_card_type_CMCC");
                int wcdmaId = resource.getWidgetViewID("id_rechargeable_card_type_WCDMA");
                int cdmaId = resource.getWidgetViewID("id_rechargeable_card_type_CDMA");
                // Each line overwrites payType only when its ID matches, so the checked carrier
                // yields 7, 9 or 8, and an unknown ID keeps the previous code.
                payType = checkedId == cmccId ? 7 : payType;
                payType = checkedId == wcdmaId ? 9 : payType;
                payType = checkedId == cdmaId ? 8 : payType;
                // CDMA cards offer values up to 300; the other carriers offer values up to 500.
                if (checkedId == cdmaId)
                    denominationAdapter.setDenominations(cdmaDenominations);
                else
                    denominationAdapter.setDenominations(denominations);
                // Selection returns to the first face value, 10, so a position from the longer
                // list never carries over to the shorter one.
                denominationAdapter.setCurrentItem(0);
                currentItem = 0;

            }
        });
        // The 1000 ms throttle is longer than on the other buttons, so a quick double tap sends a
        // single card order.
        RxView.clicks(rechargeNowTv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(final Void arg0) {
                final String cardNumStr = cardNum.getText().toString();
                final String pwd = cardPwd.getText().toString();
                // Checks run in order and stop at the first failure: empty number, empty password,
                // then face value below the amount. Example: with an amount of 25, position 1 (20)
                // shows the face value toast, and position 2 (30) passes.
                if (TextUtils.isEmpty(cardNumStr)) {
                    ToastUtls.getInstance().showToast(context, "请输入充值卡账号");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtls.getInstance().showToast(context, "请输入充值卡密码");
                } else if (denominations[currentItem] < payParams.getAmount()) {
                    ToastUtls.getInstance().showToast(context, "充值卡面额不能小于充值金额");
                } else {
                    // The card request uses its own callback instead of this presenter, so a
                    // failed status is shown by status code through showErrorMessage, not as msg
                    // text. Card number, password and the chosen face value as a string, such as
                    // "30", fill the slots the other pages send as "", "" and "0".
                    HttpManager.startPay(1, context,
                            new RequestCallback() {

                                @Override
                                public void onSuccess(int what,
                                                      ResultItem jsonObject) {
                                    if (1 == jsonObject.getIntValue("status")) {
                                        ToastUtls.getInstance().showToast(context, "发起成功");
                                        ResultItem data = jsonObject.getItem("data");
                                        String orderID = data.getString("orderID");
                                        String url = data.getString("url");
                                        // payStyle is whatever the radio observer last set, which
                                        // is 3 once the card button has been checked.
                                        DialogUtl.showPayWebDialog(context, orderID, url, payParams.getAmount(), payStyle);
                                        dismiss();
                                    } else {
                                        ToastUtls.getInstance().showErrorMessage(context,
                                                jsonObject.getIntValue("status"));
                                    }
                                }

                                @Override
                                public void onError(int what, String error) {
                                    ToastUtls.getInstance().showToast(context, error);
                                }
                            }, BTSDKConstants.appId, BTSDKConstants.channelId,
                            sharedPreferencesUtl.getUserId(), payParams.getServerID(), payParams.getServerNAME(), payParams.getRoleID(),
                            payParams.getRoleNAME(), payParams.getProductID(), payParams.getProductNAME(),
                            payType, payParams.getAmount(), payParams.getExtension(), cardNumStr, pwd, "" + denominations[currentItem],
                            BTSDKConstants.appKey, payMode);
                }
            }
        });
        fragments.add(view);
    }


    // Reuses the shared alipay/wechat layout for the third page and hides the QR button, so only
    // one action remains; that action sends pay type 6.
    private void initTenFragment() {
        View view = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView account = (TextView) resource.getWidgetView(view, "id_alipy_wechat_account");
        TextView amount = (TextView) resource.getWidgetView(view, "id_alipy_wechat_amount");
        TextView payment = (TextView) resource.getWidgetView(view, "id_alipay_wechat_pay");
        TextView qr = (TextView) resource.getWidgetView(view, "id_alipay_wechat_qr");
        float cost = payParams.getAmount();
        account.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        amount.setText("充值金额:" + cost + "元");
        qr.setVisibility(View.GONE);
        payment.setText(resource.getString("tenpay_pay"));

        // Replies to this request go to this presenter's onSuccess and onError.
        RxView.clicks(payment).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void arg0) {
                // The empty card number, the empty password and the "0" face value fill the
                // parameters that only the card page uses.
                HttpManager.startPay(1, context,
                        PaymentMethodPresenter.this, BTSDKConstants.appId,
                        BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),
                        payParams.getServerID(), payParams.getServerNAME(),
                        payParams.getRoleID(), payParams.getRoleNAME(),
                        payParams.getProductID(), payParams.getProductNAME(),
                        6, payParams.getAmount(), payParams.getExtension(),
                        "", "", "0", BTSDKConstants.appKey, payMode);
            }
        });

        fragments.add(view);
    }


    // Second page: same layout as the first, with the pay button sending type 4 and the QR button
    // type 3.
    private void initWeChatFragment() {
        View view = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView account = (TextView) resource.getWidgetView(view, "id_alipy_wechat_account");
        TextView amount = (TextView) resource.getWidgetView(view, "id_alipy_wechat_amount");
        TextView payment = (TextView) resource.getWidgetView(view, "id_alipay_wechat_pay");
        TextView qr = (TextView) resource.getWidgetView(view, "id_alipay_wechat_qr");
        float cost = payParams.getAmount();
        account.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        amount.setText("充值金额:" + cost + "元");
        payment.setText(resource.getString("wechat_pay"));
        RxView.clicks(payment).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void arg0) {
                HttpManager.startPay(1, context,
                        PaymentMethodPresenter.this, BTSDKConstants.appId,
                        BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),
                        payParams.getServerID(), payParams.getServerNAME(),
                        payParams.getRoleID(), payParams.getRoleNAME(),
                        payParams.getProductID(), payParams.getProductNAME(),
                        4, payParams.getAmount(), payParams.getExtension(),
                        "", "", "0", BTSDKConstants.appKey, payMode);
            }
        });
        RxView.clicks(qr).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void arg0) {
                HttpManager.startPay(1, context,
                        PaymentMethodPresenter.this, BTSDKConstants.appId,
                        BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),
                        payParams.getServerID(), payParams.getServerNAME(),
                        payParams.getRoleID(), payParams.getRoleNAME(),
                        payParams.getProductID(), payParams.getProductNAME(),
                        3, payParams.getAmount(), payParams.getExtension(),
                        "", "", "0", BTSDKConstants.appKey, payMode);
            }
        });
        fragments.add(view);
    }

    // First page: the pay button sends type 2 and the QR button type 1; both use this presenter as
    // callback.
    private void initAlipayFragment() {
        View view = resource.getLayoutView("fragment_alipay_wechat_pay");
        TextView account = (TextView) resource.getWidgetView(view, "id_alipy_wechat_account");
        TextView amount = (TextView) resource.getWidgetView(view, "id_alipy_wechat_amount");
        TextView payment = (TextView) resource.getWidgetView(view, "id_alipay_wechat_pay");
        TextView qr = (TextView) resource.getWidgetView(view, "id_alipay_wechat_qr");
        float cost = payParams.getAmount();
        account.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        amount.setText("充值金额:" + cost + "元");
        payment.setText(resource.getString("alipay_pay"));
        RxView.clicks(payment).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void arg0) {
                HttpManager.startPay(1, context,
                        PaymentMethodPresenter.this, BTSDKConstants.appId,
                        BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),
                        payParams.getServerID(), payParams.getServerNAME(),
                        payParams.getRoleID(), payParams.getRoleNAME(),
                        payParams.getProductID(), payParams.getProductNAME(),
                        2, payParams.getAmount(), payParams.getExtension(),
                        "", "", "0", BTSDKConstants.appKey, payMode);
            }
        });
        RxView.clicks(qr).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void arg0) {
                HttpManager.startPay(1, context,
                        PaymentMethodPresenter.this, BTSDKConstants.appId,
                        BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),
                        payParams.getServerID(), payParams.getServerNAME(),
                        payParams.getRoleID(), payParams.getRoleNAME(),
                        payParams.getProductID(), payParams.getProductNAME(),
                        1, payParams.getAmount(), payParams.getExtension(),
                        "", "", "0", BTSDKConstants.appKey, payMode);
            }
        });

        fragments.add(view);
    }


    // Fifth page. It shows the cached coin count, and refreshCoin asks the server for a fresh
    // count, then rewrites the label and button state from the reply.
    private void initLuckyCoin() {
        View view = resource.getLayoutView("fragment_lucky_coin");
        TextView account = (TextView) resource.getWidgetView(view, "id_lucky_coin_account");
        TextView amount = (TextView) resource.getWidgetView(view, "id_lucky_coin_amount");
        // Kept in a field because checkedCoin runs again from refreshCoin's reply and needs the
        // same button.
        payTv = (TextView) resource.getWidgetView(view, "id_lucky_coin_pay");
        TextView luckyCoinTv = (TextView) resource.getWidgetView(view, "id_lucky_coin_lucky_coin");
        refreshCoin(luckyCoinTv);
        account.setText("充值账号:" + sharedPreferencesUtl.getUserName());
        amount.setText("充值金额:" + payParams.getAmount() + "元");
        luckyCoinTv.setText("您的平台币:" + BTSDKConstants.getPlatformCoin() + "个");
        // Sets the button state from the cached count; refreshCoin's reply evaluates it again with
        // the fresh count.
        checkedCoin();
        fragments.add(view);
    }

    // Enables coin payment only when the balance covers ten coins per unit of amount. For an
    // amount of 6.0 the user needs at least 60 coins, so a balance of 59 turns the button grey and
    // makes it unclickable.
    private void checkedCoin() {
        if (BTSDKConstants.getPlatformCoin() < (payParams.getAmount() * 10)) {
            payTv.setText("平台币不足");
            payTv.setClickable(false);
            payTv.setFocusable(false);
            Drawable drawable = resource.getDrawable("shape_gray_radius");
            payTv.setBackground(drawable);
        } else {
            payTv.setText("平台币支付");
            payTv.setClickable(true);
            payTv.setFocusable(true);
            Drawable drawable = resource.getDrawable("shape_cut_radius");
            payTv.setBackground(drawable);
            // The click subscription is made only in the enabled branch, and the click sends pay
            // type 10.
            RxView.clicks(payTv).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {

                @Override
                public void call(Void arg0) {
                    HttpManager.startPay(1, context,
                            PaymentMethodPresenter.this, BTSDKConstants.appId,
                            BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),
                            payParams.getServerID(), payParams.getServerNAME(),
                            payParams.getRoleID(), payParams.getRoleNAME(),
                            payParams.getProductID(), payParams.getProductNAME(),
                            10, payParams.getAmount(), payParams.getExtension(),
                            "", "", "0", BTSDKConstants.appKey, payMode);
                }
            });
        }
    }

    // The radio group, pager and close icon are fetched from the view on each call and are not
    // cached here.
    private RadioGroup radioGroup() {
        return view.radioGroup();
    }

    private ViewPager viewPager() {
        return view.viewPager();
    }

    private ImageView closeView() {
        return view.closeView();
    }

    // Guarded so repeat calls, or calls after the dialog is hidden or cleared, do nothing; only a
    // real dismissal schedules destory.
    private void dismiss() {
        if (dialog != null && !dialog.isHidden()) {
            dialog.dismiss();
            destory();
        }
    }

    // A close request from the dialog side goes through the same guarded dismiss.
    @Override
    public void onCall() {
        dismiss();
    }

    // Reply handler for every page except the card page. Status 1 must bring a data object with
    // orderID and url, which open the web pay dialog before this one closes; any other status
    // shows the server's msg text.
    @Override
    public void onSuccess(int what, ResultItem jsonObject) {
        if (1 == jsonObject.getIntValue("status")) {
            ResultItem data = jsonObject.getItem("data");
            String orderID = data.getString("orderID");
            String url = data.getString("url");
            DialogUtl.showPayWebDialog(context, orderID, url, payParams.getAmount(), payStyle);
            dismiss();
        } else {
            ToastUtls.getInstance().showToast(context, jsonObject.getString("msg"));
        }
    }

    // The error text is shown as it is, and the dialog stays open so the user can try again.
    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(context, error);
    }

    // Pay button of the platform coin page, set in initLuckyCoin; it stays null when that page is
    // not built.
    TextView payTv;

    // On status 1, "data" must be a decimal integer string, or Integer.parseInt throws a
    // NumberFormatException. The parsed value replaces the shared platform coin count.
    private void refreshCoin(final TextView luckyCoinTv) {
        // Request code 9 comes back as what. Only status 1 is handled, and errors are ignored, so
        // the cached count stays on screen.
        HttpManager.platcoin(9, context, new RequestCallback() {

            @Override
            public void onSuccess(int what, ResultItem jsonObject) {
                if (1 == jsonObject.getIntValue("status")) {
                    int coin = Integer.parseInt(jsonObject.getString("data"));
                    BTSDKConstants.setPlatformCoin(coin);
                    luckyCoinTv.setText("您的平台币:" + BTSDKConstants.getPlatformCoin() + "个");
                    // 支付弹窗已关闭时不再刷新按钮
                    if (resource != null)
                        checkedCoin();
                }
            }

            @Override
            public void onError(int what, String error) {
            }
        }, BTSDKConstants.appId, BTSDKConstants.channelId, BTSDKConstants.appKey);
    }

    // The presenter's references are cleared on the main thread after the dialog has been
    // dismissed, so a late reply sees them either set or null.
    private void destory() {
        // Posting to the main looper runs the clearing after the current event, such as the click
        // or reply that called dismiss, has finished with these fields.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog = null;
                fragments.clear();
                fragments = null;
                adapter = null;
                sharedPreferencesUtl = null;
                denominationAdapter = null;
                denominations = null;
                cdmaDenominations = null;
                resource = null;
            }
        });
    }
}
