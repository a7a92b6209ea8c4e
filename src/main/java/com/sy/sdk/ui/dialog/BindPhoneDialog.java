/*
 * First step of binding a phone: the user types a number, it is checked locally, and the server is
 * asked whether it is already bound. The next-button handler validates the input and calls
 * HttpManager.exist with this dialog as its callback. onSuccess either reports the number as
 * taken, leaving the dialog open for another try, or opens the verification-code dialog with the
 * number and the where value and closes this one. The close icon and the back key both go through
 * back, which reopens the settings dialog when where is WHERE_SETTING.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：绑定手机弹框（输入手机号，检查未被绑定后进入验证码步骤）
 **/

@SuppressLint("NewApi")
public class BindPhoneDialog extends DialogFragment implements RequestCallback, DialogInterface.OnKeyListener {

    /**
     * 从设置界面打开时为1，关闭或返回时回到设置界面
     */
    public static final int WHERE_SETTING = 1;

    private Context mContext;
    private ReflectResource resource;
    private ImageView closeView;
    private EditText phoneEt;
    private TextView nextTv;
    /**
     * 打开此弹框的来源，由DialogUtl在show之前设置
     */
    private int where;

    /**
     * Defaults to 0 when never called, in which case closing does not reopen the settings dialog.
     */
    public void setWhere(int where) {
        this.where = where;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_bind_phone");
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
    }

    private void initView(View view) {
        closeView = (ImageView) resource.getWidgetView(view, "id_bind_phone_close");
        phoneEt = (EditText) resource.getWidgetView(view, "id_bind_phone_phoneEt");
        nextTv = (TextView) resource.getWidgetView(view, "id_bind_phone_next");

        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap does not run back twice.
        RxView.clicks(closeView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                back();
            }
        });
        //下一步
        RxView.clicks(nextTv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String phone = phoneEt.getText().toString();
                // Checks run in order: empty input, then format via BeanUtl.checkIsMobile. Only a
                // number passing both is sent to the server.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入手机号");
                } else if (!BeanUtl.checkIsMobile(phone)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入正确的手机号码");
                } else {
                    //判断该手机号是否已经被绑定
                    HttpManager.exist(1, mContext, BindPhoneDialog.this, BTSDKConstants.appId, phone, BTSDKConstants.appKey);
                }
            }
        });
        getDialog().setOnKeyListener(this);
        // Sets the keyboard action key to Done, since the phone is the only field.
        phoneEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 关闭或返回：从设置界面来的回到设置界面
     */
    private void back() {
        if (where == WHERE_SETTING) {
            DialogUtl.showSettingDialog(mContext);
        }
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only to the release of the first back press, so the key's down event and
        // auto-repeats do not run back again. Returning false leaves the event to the dialog's
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            back();
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        if (1 == resultItem.getIntValue("status")) {
            // is_exsists为1表示手机号已被其他账号绑定，弹框保留以便重新输入
            if (1 == resultItem.getIntValue("is_exsists")) {
                ToastUtls.getInstance().showToast(mContext, "手机号已被绑定");
            } else {
                //进入输入验证码界面
                DialogUtl.showBindPhoneVerifyDialog(mContext, phoneEt.getText().toString(), where);
                dismiss();
            }
        } else {
            // Any status other than 1 is shown as an error by its code through ToastUtls.
            ToastUtls.getInstance().showErrorMessage(mContext, resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        // Request errors show the message text as given, and the dialog stays open.
        ToastUtls.getInstance().showToast(mContext, error);
    }

    @Override
    public void dismiss() {
        // Unregisters from DialogManager before the framework dismissal, mirroring addManager in
        // onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
