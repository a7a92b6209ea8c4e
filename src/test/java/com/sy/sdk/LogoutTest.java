/*
 * Drives a logout through the U8 plugin after an auto-login, then checks that login is cleared,
 * auto-login is stored off, and the setting dialog and ball are gone. A new plugin login must show
 * the login dialog without passing through the logging-in one. The test then destroys the game
 * activity while a loading dialog is up. It checks that the SDK singleton is replaced and that a
 * later loading dialog attaches to the new activity.
 */
package com.sy.sdk;

import static com.sy.sdk.SdkRun.waitDialog;
import static com.sy.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.u8.sdk.U8SDK;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 注销：未登录，下次不自动登录，弹窗和悬浮球关闭；游戏界面销毁时SDK关闭弹窗、释放单例 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutThroughPlugin() {
        SdkRun.server.addUser("tank03", "secret3", "");
        FileUtl.saveAccount(RuntimeEnvironment.getApplication(), "tank03", "secret3", "", "3");
        BtWanSharedPreferencesUtl.initSharedPreferences(RuntimeEnvironment.getApplication());
        BtWanSharedPreferencesUtl.getInstance().setAutoLogin(true);
        BtWanSharedPreferencesUtl.getInstance().setLoginStyle(0);
        Activity game = SdkRun.startGame();
        SdkRun.loginThroughPlugin();
        waitFor(BTSDKConstants::isLogin, "auto-login");
        assertTrue(BTSDKConstants.isShowBall());
        DialogUtl.showSettingDialog(game);
        waitDialog(game, "Setting");

        // The logout enters through the U8-side class, as the host would call it; idle() then runs
        // whatever the logout posted to the main looper before the assertions read state.
        com.u8.sdk.CyreLia.getInstance().logout();
        SdkRun.idle();

        assertFalse(BTSDKConstants.isLogin());
        assertFalse(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
        assertNull(SdkRun.dialog(game, "Setting"));
        assertFalse(BTSDKConstants.isShowBall());
        SdkRun.loginThroughPlugin();
        waitDialog(game, "Login");
        assertNull(SdkRun.dialog(game, "Logging"));
        // At most one login result reached the host, so the second plugin login did not log in
        // again by itself.
        assertFalse(U8SDK.getInstance().getLoginResults().size() > 1);

        // Captured before the destroy so that the assertion below can show onDestroy led
        // getInstance to build a different instance.
        CyreLia sdk = CyreLia.getInstance();
        DialogUtl.showLoading(game); // 请求未回复时游戏界面关闭
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(game);
        assertNull(SdkRun.dialog(game, "Login"));
        assertNotSame(sdk, CyreLia.getInstance());

        // 新界面上的请求：等待弹窗显示在新界面上
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog's owner must be the activity passed here, not the destroyed game activity.
        DialogUtl.showLoading(next);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(next, ShadowDialog.getLatestDialog().getOwnerActivity());
        DialogUtl.hideLoading();
    }
}
