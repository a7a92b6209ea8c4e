/*
 * Drives the one-key trial flow from the game's Login dialog. It checks the account and password
 * that OneKeyPlay shows, then the saved screenshot and its toast. It checks that a detour through
 * registration keeps the same account and that entering the game logs in as it. The account name
 * read from the dialog is carried through the later steps and compared with the host's last login
 * result.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Environment;
import android.widget.TextView;

import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** 一键试玩：分配试玩账号并显示密码，截图保存，可转去注册；进入游戏即登录 */
@RunWith(RobolectricTestRunner.class)
public class OnePlayTest {

    @Test
    public void trialAccount() {
        Activity game = startGame();
        loginThroughPlugin();
        click(waitDialog(game, "Login"), "id_login_one_key_play");
        DialogFragment one = waitDialog(game, "OneKeyPlay");
        TextView account = view(one, "id_one_play_account");
        waitFor(() -> account.getText().toString().matches("您的账号：SY\\d{6}"), "trial account");
        // Drops the five-character prefix 您的账号：, so 您的账号：SY123456 becomes SY123456, the username
        // later expected in the login JSON.
        String name = account.getText().toString().substring(5);
        String pwd = ((TextView) view(one, "id_one_play_pwd")).getText().toString();
        assertTrue(pwd, pwd.matches("您的密码：\\d{6}"));

        click(one, "id_one_play_cut");
        // The toast must name this exact absolute path, and the file must be non-empty.
        File shot = new File(Environment.getExternalStorageDirectory(), "CYRELIA/img_account.png");
        assertEquals("截图已保存至: " + shot.getAbsolutePath(), lastToast());
        assertTrue(shot.length() > 0);

        // 转去注册，再从注册回到试玩：仍是同一个试玩账号
        click(one, "id_one_play_register");
        click(waitDialog(game, "AccountRegister"), "id_account_register_one_key_play");
        one = waitDialog(game, "OneKeyPlay");
        assertEquals("您的账号：" + name, ((TextView) view(one, "id_one_play_account")).getText().toString());

        click(one, "id_one_play_run");
        waitFor(() -> loggedIn(), "trial login");
        assertTrue(U8SDK.getInstance().getLastLoginResult().contains("\"username\":\"" + name + "\""));
        assertNull(dialog(game, "OneKeyPlay"));
    }
}
