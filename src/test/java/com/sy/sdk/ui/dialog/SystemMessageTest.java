/*
 * Sets a server notice before login and logs in a user whose third addUser argument, the slot
 * other tests fill with a mobile number, is null. The SystemMessageDialog must show the notice's
 * title and content. BindMobile must stay absent while the message is open and after it closes,
 * and the user must remain logged in.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 初始化带系统消息时，登录后显示它（不再提示绑定手机），关闭后游戏继续 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Test
    public void noticeShownAfterLogin() {
        server.setNotice("停服补偿", "补偿已发放到邮箱。");
        server.addUser("noticeuser", "secret01", null);
        Activity game = loginAs("noticeuser", "secret01");

        DialogFragment msg = waitDialog(game, "SystemMessageDialog");
        assertEquals("停服补偿", ((TextView) view(msg, "id_system_message_title")).getText().toString());
        assertEquals("补偿已发放到邮箱。", ((TextView) view(msg, "id_system_message_content")).getText().toString());
        assertNull(dialog(game, "BindMobile"));
        click(msg, "id_system_message_close");
        assertNull(dialog(game, "SystemMessageDialog"));
        assertNull(dialog(game, "BindMobile"));
        assertTrue(loggedIn());
    }
}
