/*
 * Validates the phone number typed into the view, asks the server whether it is bound, and moves
 * to the code-entry dialog only when the reply says it is. Both the "original number missing" link
 * and the Back key reopen the phone bind/unbind dialog and dismiss this one. Every outcome other
 * than moving on is reported with a toast: empty or malformed input, an unbound number, a non-1
 * status or a failed request.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.RelieveBindDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.RelieveBindView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 解绑手机号UI对应的Presenter
 * <p>
 * Presenter for the first unbind step: checks that the entered phone number is bound before
 * moving to the code step.
 */
@SuppressLint("NewApi") public class RelieveBindPresenter implements DialogInterface.OnKeyListener,RequestCallback {

    private RelieveBindView view;
    private Context mContext;
    private RelieveBindDialog dialog;
    
    public RelieveBindPresenter(RelieveBindView v,Context cxt,RelieveBindDialog d)
    {
        view = v;
        mContext = cxt;
        dialog = d;
    }
    
    /**
     * 功能描述               :初始化视图
     */
    public void initView()
    {
        //原手机号不存在
        RxView.clicks(noRelieveTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                DialogUtl.showPhoneDialog(mContext);
                dismiss();
            }
        });
        // Registered so the Back key also reopens the phone dialog.
        dialog.getDialog().setOnKeyListener(this);
        //下一步
        RxView.clicks(nextTv()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                // Clicks are throttled to the first one per second, so a double tap sends one
                // check. Input is checked in order: empty, then BeanUtl.checkIsMobile. Only a
                // number passing both is sent to the server, with request code 1.
                final String phone = phoneEt().getText().toString();
                if(TextUtils.isEmpty(phone))
                {
                    ToastUtls.getInstance().showToast(mContext,"请输入手机号码");
                }else if(!BeanUtl.checkIsMobile(phone))
                {
                    ToastUtls.getInstance().showToast(mContext,"请输入正确的手机号码");
                }else
                {
                    //判断该手机号是否已经被绑定
                    HttpManager.exist(1,mContext,RelieveBindPresenter.this,BTSDKConstants.appId,phone,BTSDKConstants.appKey);
                }
                
            }
        });
        // The keyboard shows a Done action for this field.
        phoneEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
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
     * 功能描述               :输入手机号
     */
    private EditText phoneEt()
    {
        return view.phoneEt();
    }
    
    /** 
    * <p>方法描述：关闭对话框</p> 
    */ 
    private void dismiss()
    {
        // dialog is nulled after the first dismissal, so a second tap or key press does nothing
        // here.
        if(dialog != null && !dialog.isHidden())
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up of a non-repeated Back press counts, so one press acts once; returning
        // false does not consume the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0 && KeyEvent.ACTION_UP ==event.getAction()) {
            //返回手机绑定/解绑界面
            DialogUtl.showPhoneDialog(mContext);
            dismiss();
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Status 1 means the check itself succeeded. The bind answer is then in data.is_exsists,
        // where only 1 counts as bound and lets the flow continue.
        if(1== resultItem.getIntValue("status"))
        {
            //判断该手机号是否被绑定
            if(1 != resultItem.getItem("data").getIntValue("is_exsists"))
            {
                //手机号不存在
                ToastUtls.getInstance().showToast(mContext,"手机号还未绑定");
            }else
            {
                //进入下一步,进入输入验证码界面
                DialogUtl.showRelivePhoneNextDialog(mContext);
                dismiss();
            }
        }else
        {
            // The numeric status is passed to ToastUtls to pick the message shown.
            ToastUtls.getInstance().showErrorMessage(mContext,resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext,error);
    }
}
