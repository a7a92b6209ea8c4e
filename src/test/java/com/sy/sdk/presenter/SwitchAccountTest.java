/*
 * Presses the exit entry in the user centre and checks what the host and screen show afterwards. A
 * later plugin login must bring up the login dialog instead of logging in silently.
 */
package com.sy.sdk.presenter;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.ViewGroup;

import com.sy.sdk.model.BTSDKConstants;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 切换账号：宿主收到注销，悬浮球隐藏，弹窗关闭，不再自动登录 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Test
    public void switchAccount() {
        Activity game = UserCentreTest.startAndLogin("switcher", "13900000003");
        click(UserCentreTest.tapBall(game), "id_index_exit");
        assertNull(dialog(game, "UserCenter"));
        // One decor child left means the ball, which is added as the last child, has been removed.
        assertEquals(1, ((ViewGroup) game.getWindow().getDecorView()).getChildCount());
        assertFalse(BTSDKConstants.isShowBall() || BTSDKConstants.isShowGMBall());
        assertFalse(loggedIn());
        // The host's second result code, after the init result at index 0, is 8, and logout was
        // reported once.
        assertEquals(Integer.valueOf(8), U8SDK.getInstance().getResultCodes().get(1));
        assertEquals(1, U8SDK.getInstance().getLogoutCount());
        loginThroughPlugin();
        waitDialog(game, "Login");
        assertNull(dialog(game, "Logging"));
    }
}
