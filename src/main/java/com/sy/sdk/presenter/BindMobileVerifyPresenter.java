/*
 * Drives the verification-code step of phone binding. initView immediately requests a code for the
 * number given to the constructor and starts a 60-second countdown that disables the resend
 * button; the resend button restarts both. Requests use what 0 for sending a code and what 1 for
 * binding, and onSuccess switches on that value. startTimer and cancleTimer share time, timer and
 * task, and cancleTimer always resets the button, so initView must run after the view's widgets
 * exist. Every close path goes through dismiss, which stops the countdown.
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
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.BindMobileVerifyDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.BindMobileVerifyView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class BindMobileVerifyPresenter implements DialogInterface.OnKeyListener, RequestCallback {

    private BindMobileVerifyDialog dialog;
    private Context mContext;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;

    private BindMobileVerifyView view;
    /**
     * Seconds left before a new code may be requested; cancleTimer resets it to 60.
     */
    private int time = 60;

    private TimerTask task;
    private Timer timer;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private String phoneNum;
    private ReflectResource resource;

    public BindMobileVerifyPresenter(BindMobileVerifyView view, Context mContext, BindMobileVerifyDialog dialog, String phoneNum) {
        this.dialog = dialog;
        this.mContext = mContext;
        this.view = view;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.phoneNum = phoneNum;

        resource = ReflectResource.getInstance(mContext);
    }

    public void initView() {
        // The first code is requested as soon as the view is set up, before the user taps
        // anything.
        HttpManager.getCode(0, 2, mContext, this, BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
        startTimer();
        phoneNumTv().setText("正在发送验证码至: " + phoneNum);

        dialog.getDialog().setOnKeyListener(this);
        RxView.clicks(closeTv())
                .throttleFirst(1000, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        dismiss();
                    }
                });
        RxView.clicks(confirmTv())
                .throttleFirst(1000, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        String code = codeEt().getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入验证码!");
                        } else {
                            // The bind request carries the stored user id, the number given to the
                            // constructor and the typed code; an empty code is rejected with a
                            // toast first.
                            HttpManager.bind(1, mContext, BindMobileVerifyPresenter.this, BTSDKConstants.appId, sharedPreferencesUtl.getUserId(), phoneNum, code, BTSDKConstants.appKey);
                        }
                    }
                });

        RxView.clicks(getCodeTv())
                .throttleFirst(1000, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // startTimer cancels any running countdown and resets time to 60 before
                        // the new request goes out.
                        startTimer();
                        HttpManager.getCode(0, 2, mContext, BindMobileVerifyPresenter.this, BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
                    }
                });
        codeEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void startTimer() {
        // Cancelling first keeps only one timer alive and restarts the count from 60.
        cancleTimer();
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                // time is decremented on the Timer thread, and the view changes are posted to the
                // handler. For example, the first tick after 1 s shows "(59)重新获取"; after 60 ticks
                // time reaches 0 and cancleTimer re-enables the button.
                time--;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (time == 0) {
                            cancleTimer();
                        } else {
                            getCodeTv().setClickable(false);
                            getCodeTv().setText("(" + time + ")重新获取");

                            Drawable d = resource.getDrawable("shape_gray_radius");
                            getCodeTv().setBackground(d);
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    private void cancleTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        timer = null;
        task = null;
        time = 60;

        // Restores the clickable, themed "获取验证码" button on every cancel, including the one at the
        // start of startTimer. As a result, the button stays clickable for the first second after
        // a start, until the first tick grays it.
        getCodeTv().setClickable(true);
        getCodeTv().setText("获取验证码");

        Drawable d = resource.getDrawable("shape_theme_radius");
        getCodeTv().setBackground(d);
    }

    private TextView closeTv() {
        return view.closeTv();
    }

    private TextView confirmTv() {
        return view.confirmTv();
    }

    private TextView phoneNumTv() {
        return view.phoneNumTv();
    }

    private EditText codeEt() {
        return view.codeEt();
    }

    private TextView getCodeTv() {
        return view.getCodeTv();
    }

    private void dismiss() {
        // Stopping the countdown before dismissing keeps later ticks from updating the closed
        // dialog's views.
        if (dialog != null && !dialog.isHidden()) {
            cancleTimer();
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            // Back returns to the phone-entry dialog, while the close button only dismisses.
            DialogUtl.showBindMobileDialg(mContext);
            dismiss();
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {

        if (1 == resultItem.getIntValue("status")) {
            // what 0 is the code request and only updates the status text; what 1 is the bind
            // request.
            switch (what) {
                case 0:
                    phoneNumTv().setText("已发送验证码至: " + phoneNum + ",请注意查收");
                    break;
                case 1:
                    ToastUtls.getInstance().showToast(mContext, "手机绑定成功!");
                    String mobile = resultItem.getString("mobile");
                    // The stored phone is the mobile value returned in the response, not the local
                    // phoneNum.
                    sharedPreferencesUtl.setPhone(mobile);

                    // After a bind, real-name entry opens when no ID is stored and the feature is on.
                    if (TextUtils.isEmpty(sharedPreferencesUtl.getIDno()) && BTSDKConstants.isShowAuthentication()) {
                        DialogUtl.showAuthenticationDialog(mContext, 0);
                    }
                    dismiss();
                    break;
            }
        } else {
            // Any status other than 1 is reported through showErrorMessage for both request kinds,
            // leaving the dialog and the countdown as they are.
            ToastUtls.getInstance().showErrorMessage(mContext, resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
    }
}
