/*
 * Second step of password recovery: it sends a code of type 4 to the phone number from the first
 * step, runs a 60-second resend countdown, and asks the server to verify the entered code.
 * Requests go through HttpManager tagged GETCODE or VERIFY, which onSuccess uses to tell the
 * replies apart. A verified code yields a token and an id, which are handed to the submit-password
 * dialog. The countdown state (time, timer, task) is driven by a java.util.Timer whose ticks are
 * posted to a Handler. dismiss stops the countdown, so any exit through dismiss ends it.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：忘记密码第二步，向手机号发送验证码并校验，通过后进入提交新密码
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ForgetPwdNextDialog extends DialogFragment implements RequestCallback, DialogInterface.OnKeyListener {

    /**
     * 请求码：0 发送验证码，1 校验验证码
     */
    private static final int GETCODE = 0;
    private static final int VERIFY = 1;
    /**
     * 验证码类型：1 注册，2 绑定，3 解绑，4 找回密码
     */
    private static final int CODE_TYPE_FORGET_PWD = 4;

    private Context mContext;
    private ReflectResource resource;
    private TextView phoneTv, getCodeTv, nextTv, backTv;
    private EditText codeEt;
    /**
     * Set by the caller before the view is created, since initView sends the first code to it at
     * once.
     */
    private String phoneNum;

    /**
     * Seconds left; cancleTimer resets it to 60.
     */
    private int time = 60;
    private Timer timer;
    private TimerTask task;
    /**
     * Bound to the looper of the thread that constructs the dialog; ticks post their work through
     * it.
     */
    private Handler handler = new Handler();

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_forget_pwd_next");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        phoneTv = (TextView) resource.getWidgetView(view, "id_forget_pwd_next_phone");
        codeEt = (EditText) resource.getWidgetView(view, "id_forget_pwd_next_code");
        getCodeTv = (TextView) resource.getWidgetView(view, "id_forget_pwd_next_get_code");
        nextTv = (TextView) resource.getWidgetView(view, "id_forget_pwd_next_next");
        backTv = (TextView) resource.getWidgetView(view, "id_forget_pwd_next_back");
        codeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 打开即发送验证码并开始倒计时
        phoneTv.setText("正在发送验证码至: " + phoneNum);
        // The sending text set just above is replaced with the sent message when a GETCODE reply
        // with status 1 arrives.
        sendCode();

        RxView.clicks(getCodeTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        sendCode();
                    }
                });
        RxView.clicks(nextTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        String code = codeEt.getText().toString();
                        // Only emptiness is checked locally; the server decides whether the code
                        // matches.
                        if (TextUtils.isEmpty(code)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入验证码");
                        } else {
                            HttpManager.verifyPhone(VERIFY, mContext, ForgetPwdNextDialog.this,
                                    BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey, code);
                        }
                    }
                });
        RxView.clicks(backTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        back();
                    }
                });
        getDialog().setOnKeyListener(this);
    }

    /**
     * Starts the timer first, then sends the request, so the countdown restarts from 60 on each
     * send, including the one in initView.
     */
    private void sendCode() {
        startTimer();
        HttpManager.getCode(GETCODE, CODE_TYPE_FORGET_PWD, mContext, this,
                BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
    }

    private void startTimer() {
        // Clears any running countdown so that one timer ticks and time restarts at 60.
        cancleTimer();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The decrement happens inside the posted runnable, on the Handler's
                        // thread. Example: 60 becomes 59 on the first tick, a second after start,
                        // and the button shows (59). On the 60th tick time reaches 0, and
                        // cancleTimer restores the button.
                        time--;
                        if (time <= 0) {
                            cancleTimer();
                        } else {
                            getCodeTv.setClickable(false);
                            getCodeTv.setText("(" + time + ")重新获取");
                            getCodeTv.setBackground(resource.getDrawable("shape_gray_radius"));
                        }
                    }
                });
            }
        };
        // First tick after 1000 ms, then every 1000 ms.
        timer.schedule(task, 1000, 1000);
    }

    private void cancleTimer() {
        // Cancelling the Timer drops its scheduled tasks. The references are cleared so startTimer
        // can create new ones.
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        timer = null;
        task = null;
        time = 60;
        getCodeTv.setClickable(true);
        getCodeTv.setText("获取验证码");
        getCodeTv.setBackground(resource.getDrawable("shape_theme_radius"));
    }

    /**
     * 回到上一步（输入手机号）
     */
    private void back() {
        // Reopens the phone-entry dialog, then dismisses this one, which also stops the countdown.
        DialogUtl.showForgetPwdDialog(mContext);
        dismiss();
    }

    @Override
    public void onSuccess(int what, ResultItem json) {
        if (1 == json.getIntValue("status")) {
            switch (what) {
                case GETCODE:
                    phoneTv.setText("已发送验证码至: " + phoneNum + ",请注意查收");
                    break;
                case VERIFY:
                    // 校验通过，服务器在data中给出重置密码用的token和该手机号账号的id（重置密码时的id参数）
                    ResultItem data = json.getItem("data");
                    // The token and id are read as strings from data and passed on as given.
                    DialogUtl.showSubmitPwdDialog(mContext, data.getString("token"), data.getString("id"));
                    dismiss();
                    break;
            }
        } else {
            // Failures show the server's msg text rather than a status code.
            ToastUtls.getInstance().showToast(mContext, json.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Acts on the first back release only and returns true, so the dialog's default back
        // handling does not run too.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            back();
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Stops the countdown before dismissing, so no further ticks update the button of a closed
        // dialog.
        cancleTimer();
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
