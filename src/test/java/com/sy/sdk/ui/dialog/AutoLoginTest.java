/*
 * Simulates a later start where an account was saved with auto-login on. The account file and
 * preferences are written before the game starts, so logging in through the plugin goes straight
 * to the logging dialog. Pressing change account stops that attempt and shows the login dialog,
 * filled in and still set to auto-login, and nothing reaches the host. A login against a closed
 * port then goes from logging back to login.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.click;
import static com.sy.sdk.SdkRun.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.CheckBox;

import com.sy.sdk.SdkRun;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.FileUtl;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** 之后的启动：记住的账号直接进入登录中弹窗，切换账号回到登录弹窗且不登录 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void laterStartGoesStraightToLoggingAndSwitchAccountStops() throws IOException {
        // 上一次启动时登录并勾选了自动登录
        SdkRun.server.addUser("tank02", "secret2", "");
        // Writes the account and login preferences that the previous run would have left.
        // Preferences must be initialised before getInstance() is used to set them.
        FileUtl.saveAccount(RuntimeEnvironment.getApplication(), "tank02", "secret2", "", "2");
        BtWanSharedPreferencesUtl.initSharedPreferences(RuntimeEnvironment.getApplication());
        BtWanSharedPreferencesUtl.getInstance().setAutoLogin(true);
        BtWanSharedPreferencesUtl.getInstance().setLoginStyle(0);

        Activity game = SdkRun.startGame();
        SdkRun.loginThroughPlugin();
        DialogFragment logging = waitDialog(game, "Logging");
        // Auto-login skips the login dialog entirely.
        assertNull(SdkRun.dialog(game, "Login"));

        click(logging, "id_logging_change");
        DialogFragment login = waitDialog(game, "Login");
        assertNull(SdkRun.dialog(game, "Logging"));
        assertEquals("tank02", ((android.widget.TextView) SdkRun.view(login, "id_login_accountET")).getText().toString());
        // 打开登录弹窗不改变记住的自动登录
        assertTrue(((CheckBox) SdkRun.view(login, "id_login_autoCB")).isChecked());
        assertTrue(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
        // idle() lets pending work run, so a login that was not cancelled would show up in the two
        // checks below.
        SdkRun.idle();
        assertFalse(BTSDKConstants.isLogin());
        assertTrue(U8SDK.getInstance().getLoginResults().isEmpty());

        // 登录中连不上服务器：提示后回到登录弹窗
        HttpUrls.setLogin("http://127.0.0.1:" + SdkRun.closedPort() + "/index.php?g=api&m=user&a=login");
        SdkRun.type(login, "id_login_passwordET", "secret2");
        click(login, "id_login_loginBt");
        // The logging dialog still appears first, and the failure returns to the login dialog.
        waitDialog(game, "Logging");
        waitDialog(game, "Login");
        assertNull(SdkRun.dialog(game, "Logging"));
        assertFalse(BTSDKConstants.isLogin());
    }
}
