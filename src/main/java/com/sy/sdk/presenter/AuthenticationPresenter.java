/*
 * Drives the real-name verification dialog. initView wires the close icon, the confirm button and
 * the back key; the confirm path validates the entered name and ID number, then sends them through
 * HttpManager.authentication with this object as the callback. The submitted pair is kept in
 * fields so onSuccess can store exactly what the server accepted. Every close path (close icon,
 * back key or accepted verification) first reopens the settings dialog when where is 1, then
 * passes the dialog to fragmentDialogDismiss. initView must run after the dialog is created,
 * because it reads the views and the dialog's inner Dialog.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AuthenticationView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class AuthenticationPresenter extends BasePrsenter implements DialogInterface.OnKeyListener, RequestCallback {

    private BtWanSharedPreferencesUtl preferencesUtl;

    private AuthenticationDialog dialog;
    private AuthenticationView authenticationView;

    private Context mContext;
    /**
     * Selects the close behaviour: 1 means the settings dialog is shown again on close, and any
     * other value only closes.
     */
    private int where = 0;
    // 提交认证的身份证号和姓名
    private String sentIDNo, sentIdName;

    public AuthenticationPresenter(AuthenticationView authenticationView, AuthenticationDialog dialog, Context context, int where) {
        this.dialog = dialog;
        this.mContext = context;
        this.where = where;
        this.authenticationView = authenticationView;
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    public void initView() {
        // throttleFirst lets only the first click in each 100 ms window through, so a double tap
        // runs the close logic once.
        RxView.clicks(imageView())
                .throttleFirst(100, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        if (1 == where) {
                            DialogUtl.showSettingDialog(mContext);
                        }
                        fragmentDialogDismiss(dialog);
                    }
                });
        RxView.clicks(confirmTv())
                .throttleFirst(100, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        String IDNo = cardIdTv().getText().toString();
                        String IdName = nameTv().getText().toString();

                        // Checks run in the order name, ID presence, then ID format, so only the
                        // first failing rule shows a toast and no request is sent.
                        if (TextUtils.isEmpty(IdName)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入真实名字");
                        } else if (TextUtils.isEmpty(IDNo)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入身份证号码");
                        } else if (!BeanUtl.checkIsIDcard(IDNo)) {
                            ToastUtls.getInstance().showToast(mContext, "请输入正确的身份证号码");
                        } else {
                            // Only the name is stripped of spaces, so "张 三" becomes "张三"; the ID
                            // number is sent exactly as typed.
                            IdName = IdName.replaceAll(" ", "");
                            sentIDNo = IDNo;
                            sentIdName = IdName;
                            HttpManager.authentication(1, mContext, AuthenticationPresenter.this, BTSDKConstants.appId, preferencesUtl.getUserId(), IDNo, IdName, BTSDKConstants.appKey);
                        }
                    }
                });

        // Set on the inner Dialog so that back key presses are routed to onKey below.
        dialog.getDialog().setOnKeyListener(this);

        nameTv().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        cardIdTv().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private ImageView imageView() {
        return authenticationView.imageView();
    }

    private TextView confirmTv() {
        return authenticationView.confirmTv();
    }

    private EditText nameTv() {
        return authenticationView.nameTv();
    }

    private EditText cardIdTv() {
        return authenticationView.cardIdTv();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on the first, non-repeated key-up means one back press closes once;
        // returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            if (1 == where) {
                DialogUtl.showSettingDialog(mContext);
            }
            fragmentDialogDismiss(this.dialog);
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // A status of 1 counts as success; any other status goes to showErrorMessage and the
        // dialog stays open for another attempt.
        if (1 == resultItem.getIntValue("status")) {
            ToastUtls.getInstance().showToast(mContext, "实名认证成功!");
            // The ID and name that were sent and verified are what gets stored.
            preferencesUtl.setIDno(sentIDNo);
            preferencesUtl.setIDnoName(sentIdName);

            if (1 == where) {
                DialogUtl.showSettingDialog(mContext);
            }
            fragmentDialogDismiss(this.dialog);
        } else {
            ToastUtls.getInstance().showErrorMessage(mContext, resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
    }
}
