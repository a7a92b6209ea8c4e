/*
 * First step of password recovery: the user enters a phone number, which is checked only locally
 * before the next dialog is opened with it. The next button validates the input, hands the number
 * to DialogUtl.showForgetPwdNextDialog and dismisses this dialog; no request is made here. The
 * back button and the back key both return to the login dialog through back.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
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
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：忘记密码第一步，输入绑定的手机号
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ForgetPwdDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private Context mContext;
    private ReflectResource resource;
    private EditText phoneEt;
    private TextView nextTv, backTv;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_forget_pwd");
        // Lets the soft keyboard attach to the phone field. The title feature is requested before
        // the content view exists.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // Outside touches do not close it; the user leaves through back or next.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        phoneEt = (EditText) resource.getWidgetView(view, "id_forget_pwd_phone");
        nextTv = (TextView) resource.getWidgetView(view, "id_forget_pwd_next");
        backTv = (TextView) resource.getWidgetView(view, "id_forget_pwd_back");
        // Done is the keyboard action, since the phone is the only input.
        phoneEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // throttleFirst lets the first click through and ignores others for one second, so a
        // double tap does not open two next dialogs.
        RxView.clicks(nextTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        String phone = phoneEt.getText().toString();
                        // Empty input is reported first, then format via BeanUtl.checkIsMobile.
                        // Only a number passing both moves on.
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入手机号");
                        } else if (!BeanUtl.checkIsMobile(phone)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入正确的手机号码");
                        } else {
                            // 下一步弹框打开时发送验证码
                            DialogUtl.showForgetPwdNextDialog(mContext, phone);
                            dismiss();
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
     * 回到登录弹框
     */
    private void back() {
        DialogUtl.showLoginDialog(mContext);
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Acts on the release of the first back press only. Returning true consumes the event, so
        // the dialog's default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            back();
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Unregisters from DialogManager, pairing the addManager call in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
