/*
 * Runs SDK start-up. requestInit sends the init request with the app id, channel, app version name
 * and IMEI, and the response arrives in onSuccess, which hands it to initSdkData. That method
 * copies the server's switches into BTSDKConstants and the shared preferences. It then picks one
 * outcome: an update dialog, an advertisement flow, or an immediate success callback.
 * BTSDKConstants.isInit is shared state that limits this processing to once and stops error toasts
 * after init.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ImageLoaderUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;

public class BTWANSDKPresenter implements RequestCallback {

    private BtWanSharedPreferencesUtl preferencesUtl;

    private Context mContext;

    private String appid;
    private String appkey;

    public BTWANSDKPresenter(Context mContext, String appid, String appkey) {
        this.mContext = mContext;
        this.appid = appid;
        this.appkey = appkey;
        preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
    }

    public static BTWANSDKPresenter getInstance(Context mContext, String appid,
                                                String appkey) {
        return BtwanSdkPersenterHolder.getInstance(mContext, appid, appkey);
    }

    /**
     * Creates one shared presenter on the first call; later calls return that first instance and
     * do not use their context, app id and key arguments.
     */
    public static class BtwanSdkPersenterHolder {
        private static BTWANSDKPresenter instance;

        public static BTWANSDKPresenter getInstance(Context mContext,
                                                    String appid, String appkey) {
            if (instance == null) {
                instance = new BTWANSDKPresenter(mContext, appid, appkey);
            }
            return instance;
        }
    }

    public void requestInit() {
        Log.i("CYRELIA", "requestInit ....");
        HttpManager.initRequest(mContext, this, appid, BTSDKConstants.channelId, ApkUtl.getInstance(mContext).getVersionName()
                + "", TelephoneUtl.getImei(mContext), appkey);
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        initSdkData(resultItem);
    }

    /**
     * Being synchronized and checking isInit first means a response that arrives after init has
     * completed is ignored entirely.
     */
    public synchronized void initSdkData(ResultItem resultItem) {
        if (!BTSDKConstants.isInit()) {
            if (1 == resultItem.getIntValue("status")) {
                Log.i("CYRELIA", "init request success");
                boolean showFloat = resultItem.getBooleanValue("isdisplay_buoy", 1);
                boolean allowSpeed = resultItem.getBooleanValue("is_accelerate", 1);
                boolean showAd = resultItem.getBooleanValue("isdisplay_ad", 1);
                boolean showBindMobile = resultItem.getBooleanValue("bind_mobile_enabled", 1);
                boolean showAuthentication = resultItem.getBooleanValue("name_auth_enabled", 1);
                boolean showPlatform = resultItem.getBooleanValue("platform_money_enabled", 1);
                boolean registerEnabled = resultItem.getBooleanValue("register_enabled", 1);
                String url = resultItem.getString("ad_pic");
                String drump = resultItem.getString("ad_url");
                String qq = resultItem.getString("qq");
                String username = resultItem.getString("username");
                ResultItem item = resultItem.getItem("notice_info");

                BTSDKConstants.setShowBindMobile(showBindMobile);
                BTSDKConstants.setShowAuthentication(showAuthentication);
                BTSDKConstants.setShowPlatform(showPlatform);
                BTSDKConstants.setQq(qq);
                // A response without a username marks the user as new.
                BTSDKConstants.setNew(TextUtils.isEmpty(username));
                BTSDKConstants.setAnnouncementData(item);
                BTSDKConstants.setRegisterEnabled(registerEnabled);

                // The server's username is stored only when none is saved locally, so an existing
                // local name wins.
                if (TextUtils.isEmpty(preferencesUtl.getUserName())) {
                    preferencesUtl.setUserName(username);
                }

                preferencesUtl.showFloat(showFloat);
                preferencesUtl.allowSpeed(allowSpeed);
                preferencesUtl.showAd(showAd);
                // The asset base URL is prefixed to ad_pic even when ad_pic is empty; in that case
                // the stored ad URL is just the base.
                preferencesUtl.setAdUrl(HttpUrls.getAsset_url() + url);
                preferencesUtl.setAdDumpUrl(drump);

                // An update value of "0" means no update; "1" gives a mandatory update dialog and
                // any other value gives an optional one. initSucceed is not called in this branch.
                if (!"0".equals(resultItem.getString("update"))) {
                    boolean isMandatory = false;
                    String updateUrl = resultItem.getString("udpate_url");
                    if ("1".equals(resultItem.getString("update"))) {
                        isMandatory = true;
                    }
                    DialogUtl.showUpdateDilog(mContext, updateUrl, isMandatory);
                    Log.i("CYRELIA", "the updating...");
                    BTSDKConstants.setInit(true);
                } else if (showAd) {
                    Log.i("CYRELIA", "have ad...");
                    BTSDKConstants.setInit(true);
                    // With no picture, the ad step is skipped. If the full picture URL matches the
                    // cached one, the ad dialog is shown. Otherwise the picture is handed to
                    // ImageLoaderUtl.cacheImage and init succeeds without showing it.
                    if (TextUtils.isEmpty(url)) {
                        CallbackManager.initCallback.initSucceed();
                    } else if ((HttpUrls.getAsset_url() + url).equals(BtWanSharedPreferencesUtl.getInstance().getCachAdvertisement())) {
                        DialogUtl.showAdvertisementDialog(mContext, HttpUrls.getAsset_url() + url, drump);
                    } else {
                        ImageLoaderUtl.cacheImage(mContext, HttpUrls.getAsset_url() + url);
                        CallbackManager.initCallback.initSucceed();
                    }
                } else {
                    Log.i("CYRELIA", "haven't ad...");
                    BTSDKConstants.setInit(true);
                    CallbackManager.initCallback.initSucceed();
                }
            } else {
                // A status other than 1 clears both init flags and reports failure with code -1
                // through the init callback.
                Log.i("CYRELIA", "init request defeated...because:" + resultItem.getString("msg"));
                BTSDKConstants.setInit(false);
                BTSDKConstants.setCanInit(false);
                CallbackManager.initCallback.initDefeated(-1);
            }
        }
    }


    @Override
    public void onError(int what, String error) {
        // Network errors are shown as toasts only while init has not yet succeeded.
        if (!BTSDKConstants.isInit()) {
            ToastUtls.getInstance().showToast(mContext, error);
        }
    }
}
