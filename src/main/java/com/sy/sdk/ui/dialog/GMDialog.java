/*
 * Lets a GM pick a prop and send a quantity of it for the current gear id. The pick button opens
 * the prop list with this dialog as its PropCheckCallback, and onPropCheck stores the chosen id
 * and name and refreshes the label. The send button checks that a prop and a quantity are present,
 * then calls HttpManager.send_prop with this dialog as the RequestCallback. The reply lands in
 * onSuccess or onError, which toast the result and pass it to CallbackManager.gmSendPropCallback
 * when one is set. The dialog registers with DialogManager on creation and unregisters in dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.CyreLia;
import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.presenter.GMPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：GM发送道具弹框
 **/

@SuppressLint("NewApi")
public class GMDialog extends DialogFragment implements PropCheckCallback, RequestCallback {
    /**
     * Request code given to HttpManager.send_prop and handed back as what; the handlers below do
     * not branch on it.
     */
    private static final int SENDPROP = 31;

    private Context mContext;
    private ReflectResource resource;
    private ImageView closeImg;
    private TextView propNameTv;
    private EditText propNumEt;
    private Button pickBt, sendBt;

    // 当前选中的道具
    private String prop_id = "";
    /**
     * Both start empty, so showProp shows the placeholder and sendProp refuses to send until a
     * prop is chosen.
     */
    private String prop_name = "";

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    /**
     * Setting the name after the view exists does not update the label; only showProp copies it
     * there.
     */
    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_gm");
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve the quantity field.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Must run before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // An outside tap does not close the dialog; the back key still does.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        closeImg = (ImageView) resource.getWidgetView(view, "id_gm_close");
        propNameTv = (TextView) resource.getWidgetView(view, "id_gm_prop_name");
        propNumEt = (EditText) resource.getWidgetView(view, "id_gm_prop_num");
        pickBt = (Button) resource.getWidgetView(view, "id_gm_pick");
        sendBt = (Button) resource.getWidgetView(view, "id_gm_send");
        // Fill the label before the listeners exist, so the placeholder or a preselected name
        // shows at once.
        showProp();

        // throttleFirst passes the first click and drops others within two seconds: taps at 0 s
        // and 1.5 s give one action, a tap at 2.1 s gives another.
        RxView.clicks(closeImg).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        });
        //选择道具
        RxView.clicks(pickBt).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The gear id comes from GMPresenter, the same value sendProp sends.
                DialogUtl.showPropDialog(mContext, GMPresenter.getGearId(), GMDialog.this);
            }
        });
        //发送道具
        RxView.clicks(sendBt).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sendProp();
            }
        });
    }

    private void showProp() {
        propNameTv.setText(TextUtils.isEmpty(prop_name) ? "未选择道具" : prop_name);
    }

    private void sendProp() {
        if (TextUtils.isEmpty(prop_id)) {
            ToastUtls.getInstance().showToast(mContext, "请先选择道具");
            return;
        }
        // Trimmed so a quantity of only spaces counts as empty; the text is sent as entered, not
        // parsed to a number.
        String num = propNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            ToastUtls.getInstance().showToast(mContext, "请输入道具数量");
            return;
        }
        HttpManager.send_prop(SENDPROP, mContext, this, BTSDKConstants.appId, BTSDKConstants.appKey,
                GMPresenter.getGearId(), prop_id, num, CyreLia.getInstance().getRoleInfo());
    }

    @Override
    public void onPropCheck(String id, String name) {
        // Replaces any earlier choice; the quantity field is left as typed.
        prop_id = id;
        prop_name = name;
        showProp();
    }

    @Override
    public void onSuccess(int what, ResultItem json) {
        String msg = json.getString("msg");
        // Only status exactly 1 counts as success; msg may be absent, hence the default text.
        if (1 == json.getIntValue("status")) {
            ToastUtls.getInstance().showToast(mContext, TextUtils.isEmpty(msg) ? "发送成功" : msg);
            if (CallbackManager.gmSendPropCallback != null) {
                CallbackManager.gmSendPropCallback.onSuccess(msg);
            }
            // Closes only on success; on failure the dialog stays open so the input can be changed
            // and sent again.
            dismiss();
        } else {
            ToastUtls.getInstance().showToast(mContext, msg);
            if (CallbackManager.gmSendPropCallback != null) {
                CallbackManager.gmSendPropCallback.onFail(msg);
            }
        }
    }

    @Override
    public void onError(int what, String error) {
        // Request errors keep the dialog open and report the error text as a failure.
        ToastUtls.getInstance().showToast(mContext, error);
        if (CallbackManager.gmSendPropCallback != null) {
            CallbackManager.gmSendPropCallback.onFail(error);
        }
    }

    @Override
    public void dismiss() {
        // Unregister before the super call, pairing with addManager in onCreateView.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
