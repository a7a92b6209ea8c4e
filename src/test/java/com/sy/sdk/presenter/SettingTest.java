/*
 * Checks that the auto-login switch writes the stored flag, and that password change is refused
 * for a wrong old password and accepted for the right one. It then logs out and logs in by phone
 * number with the new password.
 */
package com.sy.sdk.presenter;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.Switch;

import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 设置：自动登录开关存下；修改密码（服务器校验原密码），新密码能登录 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void autoLoginAndChangePassword() throws InterruptedException {
        Activity game = UserCentreTest.startAndLogin("setter", "13900000004");
        click(UserCentreTest.tapBall(game), "id_fragment_account_setting");
        DialogFragment setting = waitDialog(game, "Setting");
        boolean auto = ((Switch) view(setting, "id_setting_switch")).isChecked();
        Thread.sleep(150);
        click(setting, "id_setting_switch");
        // The stored flag must become the opposite of the switch's state before the click.
        assertEquals(!auto, BtWanSharedPreferencesUtl.getInstance().getAutoLogin());

        click(setting, "id_setting_change_pwd");
        DialogFragment change = waitDialog(game, "ChangePwd");
        type(change, "id_change_pwd_oldPwdEt", "wrong1");
        type(change, "id_change_pwd_newPwdEt", "newpass1");
        type(change, "id_change_pwd_againPwdEt", "newpass1");
        click(change, "id_change_pwd_submit");
        waitFor(() -> "密码错误".equals(lastToast()), "modify_password refused");
        // A 1.1 s pause, as in SdkRun.later, so that the second submit is not dropped as a
        // repeated click.
        Thread.sleep(1100);
        // Only the old password is retyped; both new-password fields still hold newpass1.
        type(change, "id_change_pwd_oldPwdEt", "pass123");
        click(change, "id_change_pwd_submit");
        waitFor(() -> "密码修改成功!".equals(lastToast()), "modify_password");
        click(waitDialog(game, "Setting"), "id_setting_close");
        waitDialog(game, "UserCenter");

        com.u8.sdk.CyreLia.getInstance().logout();
        UserCentreTest.login(game, "13900000004", "newpass1");
        // Two login results: the first login and the one with the new password.
        assertEquals(2, U8SDK.getInstance().getLoginResults().size());
    }
}
