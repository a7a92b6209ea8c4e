/*
 * Steps through the login dialog reached from the plugin. Phone login is the default and can be
 * switched to account login. Empty name and password are refused, and a wrong password passes
 * through the logging dialog before the login dialog returns. The auto-login box saves its
 * preference when it is ticked. A correct login gives the host a JSON result with a token and
 * turns on the floating ball.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.click;
import static com.sy.sdk.SdkRun.lastToast;
import static com.sy.sdk.SdkRun.later;
import static com.sy.sdk.SdkRun.type;
import static com.sy.sdk.SdkRun.view;
import static com.sy.sdk.SdkRun.waitDialog;
import static com.sy.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sy.sdk.SdkRun;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.u8.sdk.U8SDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 登录弹窗：账号/手机切换，空输入提示，错误密码，自动登录勾选，登录中倒计时后登录并上报宿主，悬浮球 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void loginByUserNameThroughPlugin() throws Exception {
        SdkRun.server.addUser("tank01", "secret1", "");
        Activity game = SdkRun.startGame();
        SdkRun.loginThroughPlugin();
        DialogFragment login = waitDialog(game, "Login");

        // 默认手机登录，切换为账号登录
        assertEquals("请输入手机号", ((TextView) view(login, "id_login_accountET")).getHint().toString());
        // Switching changes the input hint, and the button then offers phone login as the way
        // back.
        click(login, "id_login_phone_login");
        assertEquals("请输入账号", ((TextView) view(login, "id_login_accountET")).getHint().toString());
        assertEquals("手机登录", ((TextView) view(login, "id_login_phone_login")).getText().toString());

        click(login, "id_login_loginBt");
        // An empty name is refused before the password is checked.
        assertEquals("请输入用户名", lastToast());
        type(login, "id_login_accountET", "tank01");
        later(); // 登录按钮一秒内只响应一次
        click(login, "id_login_loginBt");
        assertEquals("请输入密码", lastToast());

        type(login, "id_login_passwordET", "wrong");
        later();
        click(login, "id_login_loginBt");
        // Even a wrong password goes through the logging dialog, which shows the account being
        // tried.
        DialogFragment logging = waitDialog(game, "Logging");
        assertEquals("正在登录账号:tank01", ((TextView) view(logging, "id_logging_account")).getText().toString());
        waitFor(() -> "密码错误".equals(lastToast()), "wrong password toast");
        assertFalse(BTSDKConstants.isLogin());

        // The failed attempt brings a login dialog back, so it is fetched again.
        login = waitDialog(game, "Login");
        ((CheckBox) view(login, "id_login_autoCB")).setChecked(true);
        // Ticking the box writes the preference at once, before any login succeeds.
        assertTrue(BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
        type(login, "id_login_passwordET", "secret1");
        click(login, "id_login_loginBt");
        waitFor(() -> U8SDK.getInstance().getLastLoginResult() != null, "login result");

        // The host result is JSON with the username and a non-empty token.
        JSONObject result = new JSONObject(U8SDK.getInstance().getLastLoginResult());
        assertEquals("tank01", result.getString("username"));
        assertFalse(result.getString("token").isEmpty());
        assertTrue(BTSDKConstants.isLogin());
        assertNull(SdkRun.dialog(game, "Logging"));
        // A successful login also enables the floating ball.
        assertTrue(BTSDKConstants.isShowBall());
    }
}
