/*
 * Submits real-name verification from settings, then reopens the same entry, which now shows a
 * details dialog. It checks how the stored name and ID number are masked and that closing the
 * dialog returns to settings.
 */
package com.sy.sdk.presenter;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 设置 → 实名认证（id_auth）→ 认证信息（姓名、证件号打码）→ 关闭回到设置 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void realName() {
        server.setFlag("name_auth_enabled", "0"); // 登录后不弹实名提示，只从设置进入
        Activity game = UserCentreTest.startAndLogin("realer", "13900000006");
        click(UserCentreTest.tapBall(game), "id_fragment_account_setting");
        click(waitDialog(game, "Setting"), "id_setting_real_name_authentication");
        DialogFragment auth = waitDialog(game, "Authentication");
        type(auth, "id_authentication_name", "张三丰");
        type(auth, "id_authentication_card_id", "11010519491231002X");
        click(auth, "id_authentication_confirm");
        waitFor(() -> "实名认证成功!".equals(lastToast()), "id_auth");

        click(waitDialog(game, "Setting"), "id_setting_real_name_authentication");
        DialogFragment details = waitDialog(game, "AuthenticationDetails");
        // Masking traced: the name keeps only its last character (张三丰 becomes **丰). The
        // 18-character ID keeps its first four and last four, with ten stars between.
        assertEquals("姓名:**丰", ((TextView) view(details, "id_authentication_details_name")).getText().toString());
        assertEquals("证件号:1101**********002X", ((TextView) view(details, "id_authentication_details_num")).getText().toString());
        click(details, "id_authentication_details_close");
        waitDialog(game, "Setting");
        assertNull(dialog(game, "AuthenticationDetails"));
    }
}
