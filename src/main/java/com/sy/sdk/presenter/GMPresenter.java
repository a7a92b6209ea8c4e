/*
 * Sends the GM init request for a role's server through HttpManager. On status 1 it stores gear_id
 * in a static field and sets the GM-initialised flag. Any other status, or a network error, only
 * shows a toast. getGearId returns "" until an init succeeds.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ToastUtls;

/**
 * GM初始化：按角色所在区服请求GM初始化，成功后记下档位ID并标记GM已初始化
 */
public class GMPresenter {
    /**
     * Request code passed to HttpManager and handed back as what in the callback; it is not
     * checked here.
     */
    private static final int INITGM = 30;

    // GM档位ID，道具列表和发送道具都要用
    private static String gearId = "";

    public static String getGearId() {
        return gearId;
    }

    /**
     * 初始化GM
     *
     * @param context  上下文对象
     * @param roleInfo 角色数据
     */
    public static void init(final Context context, RoleInfo roleInfo) {
        HttpManager.initGM(INITGM, context, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem json) {
                if (1 == json.getIntValue("status")) {
                    ResultItem data = json.getItem("data");
                    // With status 1 but no data object, gearId keeps its previous value and GM is
                    // still marked initialised.
                    if (null != data) {
                        gearId = data.getString("gear_id");
                    }
                    Log.i("CYRELIA", "initGM success, gear_id:" + gearId);
                    BTSDKConstants.setGMInit(true);
                } else {
                    ToastUtls.getInstance().showToast(context, json.getString("msg"));
                }
            }

            @Override
            public void onError(int what, String error) {
                ToastUtls.getInstance().showToast(context, error);
            }
        }, roleInfo.getServerID(), BTSDKConstants.channelId, BTSDKConstants.appId, BTSDKConstants.appKey);
    }
}
