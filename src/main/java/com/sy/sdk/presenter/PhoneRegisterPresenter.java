/*
 * Runs a phone-number registration screen. The register button checks the phone, code and password
 * fields, registers through HttpManager, and on success logs in at once with the same phone and
 * password. The get-code button requests a verification code and starts a 60-second countdown that
 * locks the button and shows the seconds left. The GETCODE, REGISTER and LOGIN codes tell the
 * three responses apart in the shared onSuccess/onError. phoneNum and password are captured on the
 * register click and reused by the follow-up login and the account save. Navigation links and the
 * back key open another dialog and close this one, which also resets the countdown.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.CyreLia;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ErrorMessage;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.PhoneRegisterDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.PhoneRegisterView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class PhoneRegisterPresenter implements RequestCallback,
        DialogInterface.OnKeyListener {

    private Context mContext;
    private PhoneRegisterView registerView;
    private PhoneRegisterDialog dialog;
    private ReflectResource resource;

    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    private ViewManager viewManager;

    private final static int GETCODE = 0;
    private final static int REGISTER = 1;
    private final static int LOGIN = 2;

    // Seconds left in the get-code countdown; it is decremented on the timer thread and reset to
    // 60 by cancleTimer.
    private int time = 60;
    private Timer timer;
    private TimerTask task;
    // Captured when the register button is tapped; doRegistRelust and setSP read these values
    // later, not the current field text.
    private String phoneNum;
    private String password;
    // Built with no Looper argument, so it posts to the thread that created the presenter;
    // startTimer uses only post(), so handleMessage adds nothing.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    public PhoneRegisterPresenter(Context cxt, PhoneRegisterView view,
                                  PhoneRegisterDialog dialog) {
        this.dialog = dialog;
        mContext = cxt;
        registerView = view;
        resource = ReflectResource.getInstance(mContext);
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        viewManager = ViewManager.getInstance();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        registerStytleTv().setText(resource.getString("account_register"));
        RxView.clicks(registerBt()).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void arg0) {
                        phoneNum = phoneET().getText().toString();
                        if (TextUtils.isEmpty(phoneNum)) {
                            ToastUtls.getInstance().showToast(mContext,
                                    "请输入手机号");
                        } else {
                            String code = codeEt().getText().toString();
                            if (TextUtils.isEmpty(code))
                                ToastUtls.getInstance().showToast(mContext,
                                        "请输入验证码");
                            else {
                                password = pwdET().getText().toString();
                                // Checks run in this order and stop at the first failure: empty
                                // phone, empty code, empty password, then length. For example, 5
                                // or 17 characters are rejected, while 6 or 16 are accepted.
                                if (TextUtils.isEmpty(password))
                                    ToastUtls.getInstance().showToast(mContext,
                                            "请输入密码");
                                else if (6 > password.length() || 16 < password.length())
                                    ToastUtls.getInstance().showToast(mContext,
                                            "请设置6~16位的密码");
                                else {
                                    HttpManager.registerByPhone(REGISTER,
                                            mContext,
                                            PhoneRegisterPresenter.this, code,
                                            phoneNum, password,
                                            BTSDKConstants.appId,
                                            BTSDKConstants.channelId,
                                            BTSDKConstants.appKey,
                                            TelephoneUtl.getImei(mContext),
                                            TelephoneUtl.getDeviceBrand(),
                                            TelephoneUtl.getSystemModel(),
                                            TelephoneUtl.getSystemVersion());
                                }
                            }
                        }
                    }
                });
        RxView.clicks(registerStytleTv())
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void arg0) {
                        DialogUtl.showAccountRegisterDialog(mContext);
                        // Switching to account registration records login style 0.
                        sharedPreferencesUtl
                                .setLoginStyle(0);
                        dismiss();
                    }
                });
        RxView.clicks(getcode()).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void arg0) {
                        String phone = phoneET().getText().toString();
                        // An empty or invalid number does nothing: no toast, no timer and no
                        // request.
                        if (!TextUtils.isEmpty(phone)) {
                            if (BeanUtl.checkIsMobile(phone)) {
                                // The countdown starts before the request is sent, so the button
                                // locks at once on tap.
                                startTimer();
                                HttpManager.getCode(GETCODE,
                                        1,
                                        mContext, PhoneRegisterPresenter.this,
                                        BTSDKConstants.appId, phone,
                                        BTSDKConstants.appKey);
                            }
                        }
                    }
                });
        RxView.clicks(backTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void arg0) {
                        // Back goes to the one-tap dialog for new users and to the login dialog
                        // otherwise.
                        if (BTSDKConstants.isNew())
                            DialogUtl.showOneKeyPlayDialog(mContext);
                        else
                            DialogUtl.showLoginDialog(mContext);
                        dismiss();
                    }
                });
        RxView.clicks(oneKeyPlayTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void arg0) {
                        DialogUtl.showOneKeyPlayDialog(mContext);
                        dismiss();
                    }
                });
        // Set on the underlying Dialog so onKey receives the hardware back key.
        dialog.getDialog().setOnKeyListener(this);
        // The keyboard action moves on from the phone field and finishes on the password field.
        phoneET().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private EditText phoneET() {
        return registerView.phoneET();
    }

    private EditText pwdET() {
        return registerView.pwdET();
    }

    private EditText codeEt() {
        return registerView.codeEt();
    }

    private Button registerBt() {
        return registerView.registerBt();
    }

    private Button getcode() {
        return registerView.getcode();
    }

    private TextView registerStytleTv() {
        return registerView.registerStytleTv();
    }

    private TextView backTv() {
        return registerView.backTv();
    }

    private TextView oneKeyPlayTv() {
        return registerView.oneKeyPlayTv();
    }

    // Cancels the countdown before closing, then clears dialog so later calls, such as a login
    // finishing after back was pressed, do nothing.
    private void dismiss() {
        if (null != dialog && !dialog.isHidden()) {
            cancleTimer();
            dialog.dismiss();
            dialog = null;
        }
    }

    // Cancelling first means repeated taps never stack timers, and it also resets time to 60.
    private void startTimer() {
        cancleTimer();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so only the counter changes here; view
                // updates are posted through handler.
                time--;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Trace: the first tick after 1 s shows "(59)", and the sixtieth tick
                        // reaches 0 and calls cancleTimer, which restores the button.
                        if (time == 0)
                            cancleTimer();
                        else {
                            getcode().setClickable(false);
                            getcode().setText("(" + time + ")重新获取");
                            Drawable draw = resource
                                    .getDrawable("shape_gray_radius");
                            getcode().setBackground(draw);
                        }
                    }
                });
            }
        };
        // The first tick comes after 1000 ms, then one every 1000 ms.
        timer.schedule(task, 1000, 1000);
    }

    // This touches the get-code button's views, so it must run on the UI thread; callers are click
    // handlers, dismiss and the posted runnable.
    private void cancleTimer() {
        if (null != timer)
            timer.cancel();
        if (null != task)
            task.cancel();
        timer = null;
        task = null;
        time = 60;
        getcode().setClickable(true);
        getcode().setText("获取验证码");
        Drawable draw = resource.getDrawable("shape_theme_radius");
        getcode().setBackground(draw);
    }

    // Only status 1 counts as success, and the data item is read before the request type is
    // checked. On failure the error is shown for every type, but only a failed login also reaches
    // loginCallback.onFail.
    @Override
    public void onSuccess(int requestType, ResultItem result) {
        if (1 == result.getIntValue("status")) {
            ResultItem resultItem = result.getItem("data");
            switch (requestType) {
                case GETCODE:
                    ToastUtls.getInstance().showToast(mContext,
                            "验证码发送成功,请注意查收");
                    break;
                case REGISTER:
                    doRegistRelust(resultItem);
                    break;
                case LOGIN:
                    doLoginResult(resultItem);
                    break;
                default:
                    break;
            }
        } else {
            ToastUtls.getInstance().showErrorMessage(mContext,
                    result.getIntValue("status"));
            if (requestType == LOGIN)
                CallbackManager.loginCallback.onFail(ErrorMessage.getInstance()
                        .getErrorMessage(mContext, result.getIntValue("status")));
        }
    }

    // The response is handled much as in the one-tap login, except the floating ball goes to 0,0
    // and no bind-mobile prompt is offered.
    private void doLoginResult(ResultItem resultItem) {
        final String name = resultItem.getString("username");
        String token = resultItem.getString("token");
        final String phone = resultItem.getString("mobile");
        final String userId = resultItem.getString("id");
        String IDno = resultItem.getString("id_card");
        String IDnoName = resultItem.getString("id_name");
        final String iconUrl = resultItem.getString("icon_url");
        final int platformMoney = resultItem.getIntValue("platform_money");
        BTSDKConstants.setPlatformCoin(platformMoney);
        int speed = resultItem.getIntValue("max_speed");
        int oldSpeed = sharedPreferencesUtl.getSpeed();
        // The stored speed is only kept or lowered: server 3 with stored 5 saves 3.
        sharedPreferencesUtl.setSpeed(Math.min(speed, oldSpeed));
        // An exception from the speed call turns the speed flag off instead of failing the login.
        if (null != CyreLia.getInstance().getBtwanJNI()) {
            try {
                CyreLia.getInstance().getBtwanJNI()
                        .speed(sharedPreferencesUtl.getSpeed());
            } catch (Exception e) {
                BTSDKConstants.setSpeed(false);
            }
        }
        // The profile is saved and the logged-in flag set before the login callback is notified.
        setSP(name, phone, userId, IDno, IDnoName, iconUrl);
        CallbackManager.loginCallback.onSuccess(name, token);
        BTSDKConstants.setNew(false);
        BTSDKConstants
                .setQuestionContractEnabled(resultItem.getBooleanValue("question_contract_enabled", 1));
        if (sharedPreferencesUtl.getShowFloat()) {
            viewManager.showSuspensionBall(mContext, 0, 0);
        }
        // At most one follow-up dialog opens: the announcement, else authentication when no ID
        // number is set and that setting is on.
        if (null != BTSDKConstants.getAnnouncementData()) {
            DialogUtl.showSystemMessageDialog(mContext,
                    BTSDKConstants.getAnnouncementData());
        } else if (TextUtils.isEmpty(IDno)
                && BTSDKConstants.isShowAuthentication()) {
            DialogUtl.showAuthenticationDialog(mContext, 0);
        }
        dismiss();
    }

    // The register response body is not read; the login uses the phone and password captured on
    // the register click.
    private void doRegistRelust(ResultItem resultItem) {
        HttpManager.loginByMobileRequest(LOGIN, mContext,
                PhoneRegisterPresenter.this, phoneNum, password,
                BTSDKConstants.appId, BTSDKConstants.appKey,
                BTSDKConstants.channelId, TelephoneUtl.getImei(mContext));
    }

    // Any failure shows its message and marks the user logged out, but only a failed LOGIN request
    // is reported to loginCallback, so code and register failures are not.
    @Override
    public void onError(int requestType, String errorMsg) {
        ToastUtls.getInstance().showToast(mContext, errorMsg);
        BTSDKConstants.setLogin(false);
        if (requestType == LOGIN)
            CallbackManager.loginCallback.onFail(errorMsg);
    }

    // The password comes from the password field rather than a parameter. The background account
    // save uses the typed phoneNum, while preferences store the phone returned by the server.
    private void setSP(final String name, final String phone, final String userId, String IDno, String IDnoName,
                       final String iconUrl) {
        sharedPreferencesUtl.setUserName(name);
        sharedPreferencesUtl.setPwd(password);
        sharedPreferencesUtl.setPhone(phone);
        new Thread() {
            @Override
            public void run() {
                FileUtl.saveAccount(mContext, name, password, phoneNum, userId);
            }
        }.start();
        sharedPreferencesUtl.setUserId(userId);
        sharedPreferencesUtl.setIDno(IDno);
        sharedPreferencesUtl.setIDnoName(IDnoName);
        sharedPreferencesUtl.setIconUrl(iconUrl);
        BTSDKConstants.setLogin(true);
    }

    // Reacts only to the release of a first, non-repeated back press and always opens the login
    // dialog, whatever isNew returns. Returning false leaves the dialog's own key handling in
    // place.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_UP) {
            DialogUtl.showLoginDialog(mContext);
            dismiss();
        }
        return false;
    }

}
