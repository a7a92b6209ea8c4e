/*
 * Shows the bound phone number in masked form with two ways out: the close icon and the back key
 * both reopen the settings dialog, and the unbind link opens the unbind dialog, each then
 * dismissing this one. The number is read from BtWanSharedPreferencesUtl and masked by CharUtil
 * when the view is built.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：已绑定手机弹框（显示打码后的手机号，可进入解除绑定）
 **/

@SuppressLint("NewApi")
public class PhoneDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private Context mContext;
    private ReflectResource resource;
    private ImageView closeView;
    private TextView phoneTv, relieveTv;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_phone");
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
        closeView = (ImageView) resource.getWidgetView(view, "id_phone_close");
        phoneTv = (TextView) resource.getWidgetView(view, "id_phone_phoneTv");
        relieveTv = (TextView) resource.getWidgetView(view, "id_phone_relieve");
        // Read once at creation; a number changed later is not shown until the dialog is rebuilt.
        phoneTv.setText("已绑定手机: " + CharUtil.getVisibilyPhone(BtWanSharedPreferencesUtl.getInstance().getPhone()));

        // throttleFirst keeps only the first click in any one-second window, so a double tap opens
        // one settings dialog.
        RxView.clicks(closeView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //返回用户设置界面
                DialogUtl.showSettingDialog(mContext);
                // The settings dialog is requested before this one closes, using the Context saved
                // in onCreateView.
                dismiss();
            }
        });
        //解除绑定
        RxView.clicks(relieveTv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showRelieveBindDialog(mContext);
                dismiss();
            }
        });
        // Key events go to the Dialog rather than the fragment, so the listener is set there.
        getDialog().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The listener sees both down and up events; acting only on the up event with no repeat
        // count runs this once per back press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            //返回用户设置界面
            DialogUtl.showSettingDialog(mContext);
            dismiss();
        }
        // Returns false, so the key is not marked as consumed and the dialog's own handling still
        // sees it.
        return false;
    }

    @Override
    public void dismiss() {
        // Unregister before the super call, pairing with addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
