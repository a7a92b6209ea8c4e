/*
 * Shows a splash advert image that opens its link when tapped, and reports SDK initialisation
 * success through CallbackManager once it closes. The caller sets the image path and the link with
 * the two setters before the dialog is shown, because onCreateView starts the image load with
 * imgPath. The dialog cannot be cancelled, so the close button and a failed image load both lead
 * to close(), which dismisses the dialog and then calls initSucceed.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.ImageLoadCallback;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.utls.ImageLoaderUtl;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：闪屏广告弹框，点击图片打开广告链接，关闭后回调初始化成功
 **/

@SuppressLint("NewApi")
public class AdvertisementDialog extends DialogFragment implements ImageLoadCallback {

    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private TextView closeTv;
    private String imgPath;
    private String drumpUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        DialogManager.getInstance().addManager(this);
        init(mContext);
        View view = resource.getLayoutView("dialog_advertisement");
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the advert layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 初始化要等广告关闭后才完成，只能通过关闭按钮关闭
        getDialog().setCanceledOnTouchOutside(false);
        // This also blocks the back key, which would otherwise close the dialog without calling
        // initSucceed.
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
        imageView = (ImageView) resource.getWidgetView(view, "id_advertisement_img");
        closeTv = (TextView) resource.getWidgetView(view, "id_advertisement_close");
        // The result comes back through this dialog's onLoadSucces or onLoadFail.
        ImageLoaderUtl.getPicture(imgPath, imageView, this);
        // throttleFirst(2, SECONDS) passes the first tap and drops further taps for two seconds,
        // so a quick double tap opens the link once.
        RxView.clicks(imageView).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                // With no link set, taps on the image do nothing.
                if (!TextUtils.isEmpty(drumpUrl)) {
                    // Started from the activity context, as mContext comes from getActivity().
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(drumpUrl)));
                }
            }
        });
        // The same throttle means a double tap on close runs close(), and so initSucceed, once.
        RxView.clicks(closeTv).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                close();
            }
        });
    }

    /**
     * 关闭广告，初始化完成
     */
    private void close() {
        // Dismisses first, then reports success; CallbackManager.initCallback must already be set.
        dismiss();
        CallbackManager.initCallback.initSucceed();
    }

    /**
     * 设置广告图地址
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * 设置广告跳转地址
     */
    public void setDrumpUrl(String drumpUrl) {
        this.drumpUrl = drumpUrl;
    }

    @Override
    public void onLoadSucces(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 广告图加载失败时不再显示广告，直接完成初始化
     */
    @Override
    public void onLoadFail(String message) {
        // Runs close() only while the fragment is still attached; otherwise initSucceed is not
        // called from here.
        if (isAdded()) {
            close();
        }
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
