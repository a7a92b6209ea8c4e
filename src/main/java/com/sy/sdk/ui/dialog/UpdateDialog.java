/*
 * Asks the player to update after initialization reports a new version. setUpdateUrl and
 * setMandatory must be called before the view is built, because initView uses isMandatory to pick
 * the message and to hide or show the skip button. Confirming closes this fragment and opens the
 * downloading dialog with the same URL and flag. Skipping closes it and runs continueInit, which
 * finishes initialization from values saved in BtWanSharedPreferencesUtl. The fragment registers
 * with DialogManager on view creation and unregisters in dismiss.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ImageLoaderUtl;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：版本更新弹框，强制更新只能更新，非强制更新可以下次再说
 **/

@SuppressLint("NewApi")
public class UpdateDialog extends DialogFragment {

    private Context mContext;
    private ReflectResource resource;
    private TextView contentTv, confirmTv, nextTv;
    private String updateUrl;
    private boolean isMandatory;//强制更新

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_update");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        // 初始化在此等待用户选择，不能被返回键或点击外部关闭
        getDialog().setCanceledOnTouchOutside(false);
        // Without this line, the back key would cancel the dialog without running either button
        // callback, so neither the download nor continueInit would start.
        setCancelable(false);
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
        contentTv = (TextView) resource.getWidgetView(view, "id_update_content");
        confirmTv = (TextView) resource.getWidgetView(view, "id_update_confirm");
        nextTv = (TextView) resource.getWidgetView(view, "id_update_next");
        // In mandatory mode the skip button is gone, so continueInit cannot be reached from this
        // dialog and the only choice is to download.
        if (isMandatory) {
            contentTv.setText("发现新版本，需要更新后才能继续游戏");
            nextTv.setVisibility(View.GONE);
        } else {
            contentTv.setText("发现新版本，是否立即更新？");
            nextTv.setVisibility(View.VISIBLE);
        }
        // A two-second throttle drops repeated taps, so a quick burst of taps opens only one
        // downloading dialog.
        RxView.clicks(confirmTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                // The dialog is dismissed first so this fragment has left DialogManager before the
                // next dialog is shown.
                dismiss();
                DialogUtl.showUpdatingDialog(mContext, updateUrl, isMandatory);
            }
        });
        RxView.clicks(nextTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                dismiss();
                continueInit();
            }
        });
    }

    /**
     * 暂不更新：按初始化时保存的广告设置继续初始化（与初始化请求无更新时的广告流程一致）
     */
    private void continueInit() {
        // There are three outcomes, checked in order. If ads are off or no ad image is saved,
        // initialization finishes now. If the saved image equals the cached one, the ad dialog is
        // shown. Otherwise the image is cached and initialization finishes now. getAdUrl must
        // return a non-null string because equals is called on it.
        BtWanSharedPreferencesUtl preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        String adUrl = preferencesUtl.getAdUrl();
        // 保存的广告地址是资源域名加图片路径，等于域名本身说明没有广告图
        if (!preferencesUtl.getShowAd() || adUrl.equals(HttpUrls.getAsset_url())) {
            CallbackManager.initCallback.initSucceed();
        } else if (adUrl.equals(preferencesUtl.getCachAdvertisement())) {
            DialogUtl.showAdvertisementDialog(mContext, adUrl, preferencesUtl.getAdDumpUrl());
        } else {
            // An uncached image is fetched without being shown, and initialization completes
            // immediately.
            ImageLoaderUtl.cacheImage(mContext, adUrl);
            CallbackManager.initCallback.initSucceed();
        }
    }

    /**
     * 设置更新包下载地址
     */
    public void setUpdateUrl(String updateUrl) {
        // The URL is passed on when the user confirms, so it must be set before the dialog is
        // shown.
        this.updateUrl = updateUrl;
    }

    /**
     * 设置是否强制更新
     */
    public void setMandatory(boolean mandatory) {
        this.isMandatory = mandatory;
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
