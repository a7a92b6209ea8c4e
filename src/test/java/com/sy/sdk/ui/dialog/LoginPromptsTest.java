/*
 * Checks the prompts that follow a login for an account with no bound phone. The bind-phone dialog
 * refuses a malformed number and a number already bound to another user. It then verifies a code
 * sent through the test server and saves the phone. The real-name dialog that follows refuses a
 * malformed ID, accepts a valid one, saves it, and leaves the user logged in.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;

import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** 登录后的提示：未绑定手机时提示绑定（查重、验证码、绑定），再提示实名认证 */
@RunWith(RobolectricTestRunner.class)
public class LoginPromptsTest {

    @Test
    public void promptsAfterLogin() throws InterruptedException {
        server.addUser("promptuser", "secret01", null);
        // This user owns the phone tried second, so the bind check reports it as taken.
        server.addUser("otheruser", "secret01", "13900000000");
        Activity game = startGame();
        loginThroughPlugin();
        DialogFragment login = waitDialog(game, "Login");
        // The switch to account login is needed because promptuser is not a phone number.
        click(login, "id_login_phone_login");
        type(login, "id_login_accountET", "promptuser");
        type(login, "id_login_passwordET", "secret01");
        click(login, "id_login_loginBt");

        DialogFragment bind = waitDialog(game, "BindMobile");
        // A seven-digit number fails the format check.
        type(bind, "id_bind_mobile_phone", "1390000");
        click(bind, "id_bind_mobile_next");
        assertEquals("请输入正确的手机号码", lastToast());
        type(bind, "id_bind_mobile_phone", "13900000000");
        later();
        click(bind, "id_bind_mobile_next");
        waitFor(() -> "手机号已被绑定".equals(lastToast()), "taken mobile toast");
        type(bind, "id_bind_mobile_phone", "13900000001");
        later();
        click(bind, "id_bind_mobile_next");

        DialogFragment verify = waitDialog(game, "BindMobileVerify");
        // The code is sent asynchronously, so the test waits until the server has one for this
        // phone.
        waitFor(() -> server.lastCode("13900000001") != null, "bind code");
        type(verify, "id_bind_mobile_verify_code", server.lastCode("13900000001"));
        click(verify, "id_bind_mobile_verify_confirm");
        waitFor(() -> "手机绑定成功!".equals(lastToast()), "bound toast");
        // The bound phone is saved to preferences.
        assertEquals("13900000001", BtWanSharedPreferencesUtl.getInstance().getPhone());

        DialogFragment auth = waitDialog(game, "Authentication");
        type(auth, "id_authentication_name", "张三");
        // A 17-character number is refused; the 18-character one ending in X is accepted.
        type(auth, "id_authentication_card_id", "11010519491231002");
        click(auth, "id_authentication_confirm");
        assertEquals("请输入正确的身份证号码", lastToast());
        type(auth, "id_authentication_card_id", "11010519491231002X");
        later();
        click(auth, "id_authentication_confirm");
        waitFor(() -> "实名认证成功!".equals(lastToast()), "id auth toast");
        assertNull(dialog(game, "Authentication"));
        // The accepted ID is saved to preferences, and the dialog closes.
        assertEquals("11010519491231002X", BtWanSharedPreferencesUtl.getInstance().getIDno());
        assertTrue(loggedIn());
    }

}
