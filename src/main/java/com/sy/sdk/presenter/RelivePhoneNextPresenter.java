/*
 * Runs the code step of unbinding the saved phone. initView requests a code (type 3, request code
 * 0) for the phone in shared preferences and starts a countdown that disables the resend button. A
 * Timer thread ticks once a second and posts each UI update through handler; cancleTimer restores
 * the button and resets time. The next button sends the entered code with the user id and phone as
 * request 1, and a successful unbind clears the saved phone and opens the settings dialog.
 * Dismissal cancels the timer, then destory nulls resource and sharedPreferencesUtl, which posted
 * ticks and late replies check to know the dialog has closed.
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
import com.sy.sdk.ui.dialog.RelivePhoneNextDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.RelivePhoneNextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 解绑手机号下一步UI对应的Presenter
 * <p>
 * Presenter for the unbind code step: sends a code (type 3) to the saved phone, counts down 60
 * seconds before a resend is allowed, then unbinds with the entered code.
 */
@SuppressLint("NewApi") public class RelivePhoneNextPresenter implements DialogInterface.OnKeyListener,RequestCallback{

    private RelivePhoneNextView view;
    private RelivePhoneNextDialog dialog;
    private ReflectResource resource;//资源文件
    private Context mContext;
    private Timer timer;
    private TimerTask task;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    /**
     * Seconds left in the resend countdown; decremented on the timer thread and read when its
     * posted update runs.
     */
    private int time = 60;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {}
    };
    
    public RelivePhoneNextPresenter(RelivePhoneNextView v,Context cxt,RelivePhoneNextDialog d)
    {
        view = v;
        dialog = d;
        mContext = cxt;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        resource = ReflectResource.getInstance(mContext);
    }
    
    /** 
    * <p>方法描述：释放资源</p> 
    */ 
    private void destory()
    {
        //取消定时器
        if(task != null)task.cancel();
        if(timer != null)timer.cancel();
        timer = null;
        task = null;
        // Drops tick updates already posted but not yet run.
        handler.removeCallbacksAndMessages(null);
        resource = null;
        sharedPreferencesUtl = null;
    }
    
    /**
     * 功能描述               :初始化视图
     */
    public void initView()
    {
        //主动发送一次验证码(type:3)
        HttpManager.getCode(0, 3, mContext, this, BTSDKConstants.appId, sharedPreferencesUtl.getPhone(), BTSDKConstants.appKey);
        startTimer();
        // The text says the code is being sent; onSuccess for request 0 replaces it once the
        // server confirms.
        String text = "正在发送验证码至: " + CharUtil.getVisibilyPhone(sharedPreferencesUtl.getPhone());  
        phoneTv().setText(text);
        //重新获取验证码(type:3)
        RxView.clicks(getCodeTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                // startTimer resets the countdown to 60 first, so each resend starts a full wait
                // again.
                startTimer();
                HttpManager.getCode(0, 3, mContext, RelivePhoneNextPresenter.this, BTSDKConstants.appId, sharedPreferencesUtl.getPhone(), BTSDKConstants.appKey);
            }
        });
        //下一步
        RxView.clicks(nextTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                final String code = codeEt().getText().toString();
                if(TextUtils.isEmpty(code))
                {
                    ToastUtls.getInstance().showToast(mContext,"请输入验证码");
                }else
                {
                    // Request code 1 marks this as the unbind call, which onSuccess handles apart
                    // from code sends (0).
                    HttpManager.unbind(1, mContext, RelivePhoneNextPresenter.this, BTSDKConstants.appId, sharedPreferencesUtl.getUserId(), sharedPreferencesUtl.getPhone(), code, BTSDKConstants.appKey);
                }
            }
        });
        
        //原手机号不存在
        RxView.clicks(noRelieveTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                DialogUtl.showPhoneDialog(mContext);
                dismiss();
            }
        });
        dialog.getDialog().setOnKeyListener(this);
        codeEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
    
    /** 
    * <p>方法描述：开始计时器</p> 
    */ 
    private void startTimer()
    {
        // Cancelling first stops any running countdown and resets time to 60, so a resend never
        // leaves two timers ticking.
        cancleTimer();
        timer = new Timer();
        task = new TimerTask()
        {
            @Override
            public void run() {
                // Runs on the Timer thread, so the view is only touched inside the posted
                // Runnable.
                time -= 1;
                handler.post(new Runnable() {
                    public void run() {
                        //对话框已关闭
                        if(resource == null)
                        {
                            return;
                        }
                        // Ticks run at 1 s, 2 s, and so on; the first shows (59), and the 60th
                        // brings time to 0, which restores the button and resets time to 60.
                        if(time == 0)
                        {
                            cancleTimer();
                        }else
                        {
                            getCodeTv().setClickable(false);
                            getCodeTv().setText("("+time+")重新获取");
                            Drawable drawable = resource.getDrawable("shape_gray_radius");
                            getCodeTv().setBackground(drawable);
                        } 
                    }
                });
            }
        };
        // First tick after one second, then every second until cancelled.
        timer.schedule(task,1000,1000);
    }
    
    /** 
    * <p>方法描述：结束计时器</p> 
    */ 
    private void cancleTimer()
    {
        //取消定时器
        if(timer != null)timer.cancel();
        if(task != null)task.cancel();
        timer = null;
        task = null;
        //变回原始UI
        time = 60;
        // Needs resource to be set, so callers must run this before destory nulls it.
        getCodeTv().setClickable(true);
        getCodeTv().setText("获取验证码");
        Drawable drawable = resource.getDrawable("shape_theme_radius");
        getCodeTv().setBackground(drawable);
    }
    
    /**
     * 功能描述               :显示手机号
     */
    private TextView phoneTv()
    {
        return view.phoneTv();
    }
    
    /**
     * 功能描述               :获取验证码按钮
     */
    private TextView getCodeTv()
    {
        return view.getCodeTv();
    }
    
    /**
     * 功能描述               :下一步按钮
     */
    private TextView nextTv()
    {
        return view.nextTv();
    }

    /**
     * 功能描述               :原手机号不存在
     */
    private TextView noRelieveTv()
    {
        return view.noRelieveTv();
    }
    
    /**
     * 功能描述               :输入验证码
     */
    private EditText codeEt()
    {
        return view.codeEt();
    }
    
    /** 
    * <p>方法描述：关闭对话框</p> 
    */ 
    private void dismiss()
    {
        if(dialog != null && !dialog.isHidden())
        {
            // cancleTimer reads resource, so it has to run before destory sets resource to null.
            cancleTimer();
            destory();
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of a non-repeated Back press acts; returning false does not consume it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0 && KeyEvent.ACTION_UP ==event.getAction()) {
            //返回手机绑定/解绑界面
            DialogUtl.showPhoneDialog(mContext);
            dismiss();
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
       //对话框关闭后才到的回复不再处理
       if(sharedPreferencesUtl == null)
       {
           return;
       }
       if(1 == resultItem.getIntValue("status"))
        {
            switch (what) {
                case 1://解除绑定成功
                    ToastUtls.getInstance().showToast(mContext,"手机绑定已解除!");
                    // Resets the saved login style to 0 and clears the saved phone before moving
                    // to settings.
                    sharedPreferencesUtl.setLoginStyle(0);
                    sharedPreferencesUtl.setPhone("");
                    //进入用户设置界面
                    DialogUtl.showSettingDialog(mContext);
                    dismiss();
                    break;
                // Any other request code is a code send (0, from initView or the resend button).
                default:
                    ToastUtls.getInstance().showToast(mContext,"验证码发送成功,请注意查收");
                    String text = "验证码已发送至: " + CharUtil.getVisibilyPhone(sharedPreferencesUtl.getPhone());  
                    phoneTv().setText(text);
                    break;
            }
        }else
        {
            ToastUtls.getInstance().showErrorMessage(mContext,resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext,error);
    }
}
