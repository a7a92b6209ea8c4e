/*
 * Shows one system notice after login as a dialog fragment. setMessage must be called before the
 * view is created, because initView reads the title and content from that ResultItem right away.
 * The close button, throttled to one click per second, and the back key both go through dismiss.
 * dismiss unregisters the fragment from DialogManager before closing it. The fragment acts as its
 * own key listener so it can handle the back key.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：登录后显示的系统消息弹框（初始化返回的notice_info）
 **/

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemMessageDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    private Context mContext;
    private ReflectResource resource;
    private TextView titleTv, contentTv, closeTv;
    private ResultItem message;

    /**
     * 要显示的系统消息
     */
    public void setMessage(ResultItem message) {
        // The message is only stored here and is read once when the view is built, so later calls
        // do not change a dialog that is already shown.
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        resource = ReflectResource.getInstance(mContext);
        View view = resource.getLayoutView("dialog_system_message");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        titleTv = (TextView) resource.getWidgetView(view, "id_system_message_title");
        contentTv = (TextView) resource.getWidgetView(view, "id_system_message_content");
        closeTv = (TextView) resource.getWidgetView(view, "id_system_message_close");
        // If the message is still null at this point, this line throws NullPointerException.
        titleTv.setText(message.getString("title"));
        contentTv.setText(message.getString("content"));
        // throttleFirst lets the first click through and drops any others for 1000 ms, so a double
        // tap calls dismiss only once.
        RxView.clicks(closeTv).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        dismiss();
                    }
                });
        getDialog().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Consuming the first back key-up stops the dialog's own cancel handling, so closing
        // always goes through the overridden dismiss. Key-down and auto-repeat events return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // The fragment leaves DialogManager's list before closing, so a later reset does not see
        // it.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
