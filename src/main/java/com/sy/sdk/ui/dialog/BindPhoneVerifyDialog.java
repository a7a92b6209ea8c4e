/*
 * Second step of binding a phone: it sends a bind-type verification code to the number on opening
 * and runs a 60-second resend countdown on the get-code button. Once a code is entered, it binds
 * the number to the stored user id. Requests go through HttpManager with this dialog as callback,
 * tagged GETCODE or BIND so onSuccess can tell the replies apart. The countdown is shared between
 * a java.util.Timer thread, which decrements time, and a Handler, which updates the button. The
 * close icon, the back key and a successful bind all leave through close, so the countdown stops
 * before dismissal.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：绑定手机验证码弹框（发送验证码(type:2)，60秒倒计时，输入验证码绑定）
 **/

@SuppressLint("NewApi")
public class BindPhoneVerifyDialog extends DialogFragment implements RequestCallback, DialogInterface.OnKeyListener {

    /**
     * Request codes passed as HttpManager's first argument and received back as what in onSuccess.
     */
    private static final int GETCODE = 0;//获取验证码
    private static final int BIND = 1;//绑定手机

    private Context mContext;
    private ReflectResource resource;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private ImageView closeView;
    private TextView phoneTv, getCodeTv, confirmTv;
    private EditText codeEt;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left in the countdown; cancleTimer resets it to 60.
     */
    private int time = 60;
    /**
     * A Handler bound to the looper of the thread that constructs the dialog; timer ticks post
     * their view updates through it.
     */
    private Handler handler = new Handler();
    /**
     * 要绑定的手机号和打开来源，由DialogUtl在show之前设置
     */
    private String phoneNum;
    private int where;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setWhere(int where) {
        this.where = where;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_bind_phone_verify");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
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
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    private void initView(View view) {
        closeView = (ImageView) resource.getWidgetView(view, "id_bind_phone_verify_close");
        phoneTv = (TextView) resource.getWidgetView(view, "id_bind_phone_verify_phoneTv");
        codeEt = (EditText) resource.getWidgetView(view, "id_bind_phone_verify_codeEt");
        getCodeTv = (TextView) resource.getWidgetView(view, "id_bind_phone_verify_getCode");
        confirmTv = (TextView) resource.getWidgetView(view, "id_bind_phone_verify_confirm");

        //打开时主动发送一次验证码(type:2)，同时开始倒计时
        HttpManager.getCode(GETCODE, 2, mContext, this, BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
        startTimer();
        // This text is replaced with the sent message when the GETCODE reply arrives with status
        // 1.
        phoneTv.setText("正在发送验证码至: " + phoneNum);

        RxView.clicks(closeView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //关闭：从设置界面来的回到设置界面
                if (where == BindPhoneDialog.WHERE_SETTING) {
                    DialogUtl.showSettingDialog(mContext);
                }
                close();
            }
        });
        //重新获取验证码
        RxView.clicks(getCodeTv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Restarts the countdown from 60 before sending again, so repeated sends share one
                // timer.
                startTimer();
                HttpManager.getCode(GETCODE, 2, mContext, BindPhoneVerifyDialog.this, BTSDKConstants.appId, phoneNum, BTSDKConstants.appKey);
            }
        });
        //确认绑定
        RxView.clicks(confirmTv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String code = codeEt.getText().toString();
                // Only emptiness is checked locally. The server judges the code in the bind
                // request, which carries the saved user id.
                if (TextUtils.isEmpty(code)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入验证码!");
                } else {
                    HttpManager.bind(BIND, mContext, BindPhoneVerifyDialog.this, BTSDKConstants.appId, sharedPreferencesUtl.getUserId(), phoneNum, code, BTSDKConstants.appKey);
                }
            }
        });
        getDialog().setOnKeyListener(this);
        codeEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 开始60秒倒计时，期间获取验证码按钮不可点击
     */
    private void startTimer() {
        // Stops any running countdown first, so a restart does not leave two timers ticking and
        // time begins again at 60.
        cancleTimer();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. The decrement happens here, and the posted runnable
                // then reads time on the Handler's thread.
                time--;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: starting from 60, the first tick after one second shows (59)
                        // and disables the button. The 60th tick brings time to 0, and cancleTimer
                        // restores the button.
                        if (time == 0) {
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
        // First tick after 1000 ms, then one every 1000 ms.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 结束倒计时，按钮恢复原样
     */
    private void cancleTimer() {
        if (timer != null) {
            // Timer.cancel discards the timer's scheduled tasks. The task is also cancelled, and
            // both references are cleared so startTimer can build fresh ones.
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
     * 停止倒计时并关闭弹框
     */
    private void close() {
        // Skipped while the fragment is hidden.
        if (!isHidden()) {
            cancleTimer();
            dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts on the release of the first back press only. Opening the phone-entry dialog with
        // the same where lets that step still return to settings.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            //返回输入手机号界面
            DialogUtl.showBindPhoneDialog(mContext, where);
            close();
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        if (1 == resultItem.getIntValue("status")) {
            switch (what) {
                case GETCODE:
                    phoneTv.setText("已发送验证码至: " + phoneNum + ",请注意查收");
                    break;
                case BIND:
                    ToastUtls.getInstance().showToast(mContext, "手机绑定成功!");
                    // Copies the fields into final locals on the main thread, so the background
                    // save writes the new phone together with the name, password and id read now.
                    final String phone = phoneNum;
                    sharedPreferencesUtl.setPhone(phone);
                    final String userName = sharedPreferencesUtl.getUserName();
                    final String pwd = sharedPreferencesUtl.getPwd();
                    final String uid = sharedPreferencesUtl.getUserId();
                    final Context context = mContext;
                    //保存到本地账号文件
                    new Thread() {
                        public void run() {
                            // Writes the account file off the main thread; the dialog does not
                            // wait for it.
                            FileUtl.saveAccount(context, userName, pwd, phone, uid);
                        }
                    }.start();
                    //回到用户设置界面
                    if (where == BindPhoneDialog.WHERE_SETTING) {
                        DialogUtl.showSettingDialog(mContext);
                    }
                    close();
                    break;
            }
        } else {
            // A status other than 1 is shown through showErrorMessage by its code, for both
            // request types.
            ToastUtls.getInstance().showErrorMessage(mContext, resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
    }

    @Override
    public void dismiss() {
        // Undoes the DialogManager registration made in onCreateView; the countdown is stopped by
        // close, not here.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
