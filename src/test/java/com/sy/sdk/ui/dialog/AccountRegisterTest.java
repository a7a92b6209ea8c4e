/*
 * Walks the registration dialog reached from the login dialog. The test switches to phone
 * registration and one-key play and back, and uses the back key to return to login. It then covers
 * a taken user name, an answer that arrives after the dialog was closed, and a registration that
 * logs the user in and is followed by the bind-phone and real-name prompts. Dialogs are found by
 * tag, so each step checks that the previous tag is gone.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.KeyEvent;

import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 账号注册：从登录弹窗进入，切换手机注册/一键试玩，返回登录；用户名已存在时提示，注册成功即登录 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    @Test
    public void registerByUserName() throws InterruptedException {
        Activity game = startGame();
        loginThroughPlugin();
        click(waitDialog(game, "Login"), "id_login_registerBt");
        click(waitDialog(game, "AccountRegister"), "id_account_register_style");
        // Registration replaces the login dialog instead of stacking on top of it.
        assertNull(dialog(game, "Login"));
        click(waitDialog(game, "PhoneRegister"), "id_phone_register_style");
        click(waitDialog(game, "AccountRegister"), "id_account_register_one_key_play");
        click(waitDialog(game, "OneKeyPlay"), "id_one_play_register");
        // Registering from one-key play closes it and returns to account registration, which the
        // next line waits for.
        assertNull(dialog(game, "OneKeyPlay"));

        // 返回键回到登录弹窗
        waitDialog(game, "AccountRegister").getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        click(waitDialog(game, "Login"), "id_login_registerBt");
        DialogFragment reg = waitDialog(game, "AccountRegister");

        // The name is seeded so the server reports it as taken, and no login follows.
        server.addUser("tankfan01", "secret01", null);
        type(reg, "id_account_register_account", "tankfan01");
        type(reg, "id_account_register_pwd", "secret02");
        click(reg, "id_account_register_register");
        waitFor(() -> "用户名已存在".equals(lastToast()), "taken name toast");
        assertFalse(loggedIn());

        // 注册的回复到达之前按返回键：回到登录弹窗，迟到的回复不再处理
        type(reg, "id_account_register_account", "tankfan03");
        later();
        view(reg, "id_account_register_register").performClick();
        // The back key comes right after the click, before the registration answer is handled.
        // replies() then lets that late answer through, and the user must still not be logged in.
        reg.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        replies();
        assertFalse(loggedIn());
        click(waitDialog(game, "Login"), "id_login_registerBt");
        reg = waitDialog(game, "AccountRegister");

        type(reg, "id_account_register_account", "tankfan02");
        later(); // 注册按钮100毫秒内只响应一次
        click(reg, "id_account_register_register");
        waitFor(() -> loggedIn(), "login after register");
        // The login result passed to the host carries the new name as its username JSON field.
        assertTrue(U8SDK.getInstance().getLastLoginResult().contains("\"username\":\"tankfan02\""));
        assertNull(dialog(game, "AccountRegister"));

        // 新账号未绑定手机：提示绑定；关闭后提示实名；再关闭，游戏继续
        click(waitDialog(game, "BindMobile"), "id_bind_mobile_close");
        click(waitDialog(game, "Authentication"), "id_authentication_close");
        assertNull(dialog(game, "Authentication"));
        // Closing both prompts leaves the session logged in.
        assertTrue(loggedIn());
    }
}
