/*
 * Robolectric test of SDK start-up across a failed init followed by a successful one. The map URL
 * first points at a closed local port, so the first activity's init must record code 2 and leave
 * the SDK uninitialised. The second start, through SdkRun.startGame, must add code 1 after it,
 * giving the list 2 then 1. The test then checks what a good init leaves behind: a requested
 * permission, the channel, the copied resource file, API URLs from the test server, and the saved
 * switches.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.u8.sdk.U8SDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** 初始化：服务器不通时上报失败；通后读渠道、拷资源包、应用接口地址、保存do_init的开关，上报成功 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initReportsFailureWhenServerIsDownThenSucceeds() {
        U8SDK host = U8SDK.getInstance();
        // Setting this flag to 0 is what the final isShowPlatform assertion checks.
        SdkRun.server.setFlag("platform_money_enabled", "0");
        HttpUrls.setGetUrlMap("http://127.0.0.1:1/index.php?g=api&m=index&a=map");
        Robolectric.buildActivity(AppActivity.class).setup();
        // The test waits for the first result code instead of asserting at once, because the
        // failure is reported asynchronously.
        SdkRun.waitFor(() -> !host.getResultCodes().isEmpty(), "init failure");
        assertEquals(List.of(2), host.getResultCodes());
        assertFalse(BTSDKConstants.isInit());

        Activity game = SdkRun.startGame();
        SdkRun.waitFor(() -> host.getResultCodes().size() == 2, "init success");
        assertEquals(List.of(2, 1), host.getResultCodes());
        assertEquals("init success", host.getLastResultMsg());

        // The game activity is expected to have requested at least one permission during init.
        assertNotNull(shadowOf(game).getLastRequestedPermission());
        assertEquals("1", BTSDKConstants.channelId);
        // The resource file must have been copied under the private files directory and must not
        // be empty.
        assertTrue(new File(game.getFilesDir(), "CYRELIA/Resource/CyreLiaResources.apk").length() > 0);
        assertTrue(HttpUrls.getLogin().startsWith(SdkRun.server.baseUrl()));
        assertTrue(BTSDKConstants.isInit());
        assertFalse(BTSDKConstants.isShowPlatform());
        assertTrue(BtWanSharedPreferencesUtl.getInstance().getShowFloat());
    }
}
