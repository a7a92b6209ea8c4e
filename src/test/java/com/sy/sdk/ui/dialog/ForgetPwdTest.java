/*
 * Follows the forgot-password flow for a user with a bound phone. The flow goes from the phone
 * number, to a code sent through the test server, to two entries of the new password, and back to
 * login. A malformed phone, a wrong code and mismatched passwords are each refused before the
 * correct values pass. The old password is then refused and the new one logs in.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** 忘记密码：绑定的手机号 → 验证码校验 → 两次新密码 → 回到登录；之后旧密码被拒，新密码可登录 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Test
    public void resetPassword() throws InterruptedException {
        server.addUser("forgetuser", "oldpass1", "13700000000");
        Activity game = startGame();
        loginThroughPlugin();
        click(waitDialog(game, "Login"), "id_login_forgetPasswordBt");

        DialogFragment phone = waitDialog(game, "ForgetPwd");
        // A seven-digit number fails the format check and the dialog stays open.
        type(phone, "id_forget_pwd_phone", "1370000");
        click(phone, "id_forget_pwd_next");
        assertEquals("请输入正确的手机号码", lastToast());
        type(phone, "id_forget_pwd_phone", "13700000000");
        // later() separates repeated clicks on the same button, which the shown comments tie to a
        // short click debounce.
        later();
        click(phone, "id_forget_pwd_next");

        DialogFragment next = waitDialog(game, "ForgetPwdNext");
        // The code is sent asynchronously, so the test waits until the test server has recorded
        // one for this phone.
        waitFor(() -> server.lastCode("13700000000") != null, "sms code");
        String code = server.lastCode("13700000000");
        // Chooses a code that differs from the real one: 000000, or 111111 when the real code is
        // 000000.
        type(next, "id_forget_pwd_next_code", code.equals("000000") ? "111111" : "000000");
        click(next, "id_forget_pwd_next_next");
        waitFor(() -> "验证码错误".equals(lastToast()), "wrong code toast");
        type(next, "id_forget_pwd_next_code", code);
        later();
        click(next, "id_forget_pwd_next_next");

        // The password step is a plain Dialog rather than a DialogFragment, so it is found through
        // ShadowDialog and not by tag.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubmitPwdDialog, "submit dialog");
        Dialog submit = ShadowDialog.getLatestDialog();
        assertTrue(submit.isShowing());
        View root = submit.getWindow().getDecorView();
        ((TextView) find(root, "id_submit_pwd_first")).setText("newpass1");
        ((TextView) find(root, "id_submit_pwd_again")).setText("newpass2");
        find(root, "id_submit_pwd_submit").performClick();
        // Mismatched passwords are refused at once, and the dialog stays open for the correction.
        assertEquals("两次输入的密码不一样,请重新输入", lastToast());
        ((TextView) find(root, "id_submit_pwd_again")).setText("newpass1");
        later();
        find(root, "id_submit_pwd_submit").performClick();
        waitFor(() -> "密码重置成功!".equals(lastToast()), "reset toast");
        // A successful reset dismisses the dialog.
        assertFalse(submit.isShowing());

        DialogFragment login = waitDialog(game, "Login");
        type(login, "id_login_accountET", "forgetuser");
        type(login, "id_login_passwordET", "oldpass1");
        click(login, "id_login_loginBt");
        waitFor(() -> "密码错误".equals(lastToast()), "old password refused");
        assertFalse(loggedIn());

        // The failed login brings the login dialog back, so it is looked up again before retrying.
        login = waitDialog(game, "Login");
        type(login, "id_login_accountET", "forgetuser");
        type(login, "id_login_passwordET", "newpass1");
        click(login, "id_login_loginBt");
        waitFor(() -> loggedIn(), "login with new password");
        assertTrue(U8SDK.getInstance().getLastLoginResult().contains("\"username\":\"forgetuser\""));
        // A successful login leaves no login dialog.
        assertNull(dialog(game, "Login"));
    }

}
