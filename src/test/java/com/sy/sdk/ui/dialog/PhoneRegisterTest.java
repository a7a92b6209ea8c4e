/*
 * Opens phone registration through the Login and AccountRegister dialogs and takes it through
 * three stages. A ten-digit number triggers no code. A valid number brings a toast and a disabled
 * countdown button. A wrong code fails before the real one registers. Success logs in with the
 * mobile number as username and leads to Authentication rather than BindMobile.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** 手机注册：错误号码不发验证码；获取验证码并倒计时；验证码错误时提示；正确的验证码和密码注册即登录 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

    @Test
    public void registerByMobile() throws InterruptedException {
        Activity game = startGame();
        loginThroughPlugin();
        click(waitDialog(game, "Login"), "id_login_registerBt");
        click(waitDialog(game, "AccountRegister"), "id_account_register_style");
        DialogFragment reg = waitDialog(game, "PhoneRegister");
        TextView getCode = view(reg, "id_phone_register_get_code");

        type(reg, "id_phone_register_phone", "1380013800");
        click(reg, "id_phone_register_get_code");
        // The ten-digit number gets no code on the server, and the button keeps its label.
        assertNull(server.lastCode("1380013800"));
        assertEquals("获取验证码", getCode.getText().toString());

        String mobile = "13800138000";
        type(reg, "id_phone_register_phone", mobile);
        later();
        click(reg, "id_phone_register_get_code");
        waitFor(() -> "验证码发送成功,请注意查收".equals(lastToast()), "code sent toast");
        // Matches labels such as (59)重新获取, a countdown still between 50 and 59.
        waitFor(() -> getCode.getText().toString().matches("\\(5\\d\\)重新获取"), "countdown");
        assertFalse(getCode.isClickable());

        String code = server.lastCode(mobile);
        // Any six digits other than the real code will do: if the code is 000000 the wrong one is
        // 111111, otherwise it is 000000.
        type(reg, "id_phone_register_code", code.equals("000000") ? "111111" : "000000");
        type(reg, "id_phone_register_pwd", "secret01");
        click(reg, "id_phone_register_register");
        waitFor(() -> "验证码错误".equals(lastToast()), "wrong code toast");
        assertFalse(loggedIn());

        type(reg, "id_phone_register_code", code);
        later();
        click(reg, "id_phone_register_register");
        waitFor(() -> loggedIn(), "login after register");
        assertTrue(U8SDK.getInstance().getLastLoginResult().contains("\"username\":\"" + mobile + "\""));
        assertNull(dialog(game, "PhoneRegister"));
        // 已有手机号：不提示绑定，提示实名认证
        assertNull(dialog(game, "BindMobile"));
        click(waitDialog(game, "Authentication"), "id_authentication_close");
        assertTrue(loggedIn());
    }

}
