/*
 * Lets a signed-in user change the password. It validates the old, new and repeated new passwords
 * locally, sends them with the stored user id through HttpManager.passwordChange, and stores the
 * new password on success. The submit handler keeps the accepted new password in newPwd, so
 * onSuccess can write it to preferences and the local account file after the server confirms. The
 * close icon, the back key and a successful change all reopen the settings dialog before
 * dismissing this one.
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
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：修改密码弹框（原密码、新密码、确认新密码）
 **/

@SuppressLint("NewApi")
public class ChangePwdDialog extends DialogFragment implements RequestCallback, DialogInterface.OnKeyListener {

    private Context mContext;
    private ReflectResource resource;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private ImageView closeView;
    private EditText oldPwdEt, newPwdEt, againPwdEt;
    private TextView submitTv;
    /**
     * 提交中的新密码，修改成功后保存
     */
    private String newPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_change_pwd");
        // Removing FLAG_ALT_FOCUSABLE_IM lets the keyboard reach the three password fields.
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
        closeView = (ImageView) resource.getWidgetView(view, "id_change_pwd_close");
        oldPwdEt = (EditText) resource.getWidgetView(view, "id_change_pwd_oldPwdEt");
        newPwdEt = (EditText) resource.getWidgetView(view, "id_change_pwd_newPwdEt");
        againPwdEt = (EditText) resource.getWidgetView(view, "id_change_pwd_againPwdEt");
        submitTv = (TextView) resource.getWidgetView(view, "id_change_pwd_submit");

        // Throttled so that repeated taps within a second do not open the settings dialog more
        // than once.
        RxView.clicks(closeView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //返回用户设置界面
                DialogUtl.showSettingDialog(mContext);
                dismiss();
            }
        });
        RxView.clicks(submitTv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String oldPwd = oldPwdEt.getText().toString();
                String firstPwd = newPwdEt.getText().toString();
                String againPwd = againPwdEt.getText().toString();
                // Checks stop at the first failure, in this order: old empty, new empty, new
                // length, repeat empty, then mismatch. The final comparison is exact and
                // case-sensitive, so Abc123 and abc123 differ.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入原密码");
                } else if (TextUtils.isEmpty(firstPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "请输入新密码");
                } else if (!(6 <= firstPwd.length() && 16 >= firstPwd.length())) {
                    // Reached when the new password's length is outside 6 to 16 inclusive: abc12
                    // (5 chars) is rejected, abc123 (6) passes, and 17 chars fail.
                    ToastUtls.getInstance().showToast(mContext, "请设置6~16位的密码");
                } else if (TextUtils.isEmpty(againPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "请再次输入新密码");
                } else if (!firstPwd.equals(againPwd)) {
                    ToastUtls.getInstance().showToast(mContext, "两次输入的密码不一样,请重新输入");
                } else {
                    // Stored before the request so onSuccess saves the password that was
                    // submitted; a later submission overwrites it.
                    newPwd = firstPwd;
                    // The argument order here is user id first, then appId, old and new passwords,
                    // and appKey.
                    HttpManager.passwordChange(1, mContext, ChangePwdDialog.this, sharedPreferencesUtl.getUserId(), BTSDKConstants.appId, oldPwd, newPwd, BTSDKConstants.appKey);
                }
            }
        });
        getDialog().setOnKeyListener(this);
        // Next on the first two fields moves the keyboard along to the following field; the last
        // field gets Done.
        oldPwdEt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        newPwdEt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        againPwdEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first release of the back key acts. Returning false leaves the event to the
        // dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            //返回用户设置界面
            DialogUtl.showSettingDialog(mContext);
            dismiss();
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        if (1 == resultItem.getIntValue("status")) {
            ToastUtls.getInstance().showToast(mContext, "密码修改成功!");
            // Copies the values into final locals on the main thread. The new password goes to
            // preferences first, so the account file gets it along with the current name, phone
            // and id.
            final String pwd = newPwd;
            sharedPreferencesUtl.setPwd(pwd);
            final String userName = sharedPreferencesUtl.getUserName();
            final String phone = sharedPreferencesUtl.getPhone();
            final String uid = sharedPreferencesUtl.getUserId();
            final Context context = mContext;
            //保存到本地账号文件
            new Thread() {
                public void run() {
                    // The file write runs on its own thread and is not awaited before the dialog
                    // closes.
                    FileUtl.saveAccount(context, userName, pwd, phone, uid);
                }
            }.start();
            DialogUtl.showSettingDialog(mContext);
            dismiss();
        } else {
            // Any other status is reported by code, and the dialog stays open so the user can
            // correct the input.
            ToastUtls.getInstance().showErrorMessage(mContext, resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        ToastUtls.getInstance().showToast(mContext, error);
    }

    @Override
    public void dismiss() {
        // Unregisters from DialogManager, matching addManager in onCreateView, then dismisses.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
