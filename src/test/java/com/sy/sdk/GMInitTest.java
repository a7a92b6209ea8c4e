/*
 * Robolectric test of CyreLia.initGM, and of how leaving from the user centre and plugin logout
 * clear GM state. It logs in through the real login dialog against the SdkRun test server, checks
 * each rejection toast, and then looks for the GM floating ball among the decor view's children.
 * The helpers work as a sequence: login opens the dialog through the plugin and waits until a new
 * login result is recorded, and ball lets queued main-thread work run before scanning the window.
 */
package com.sy.sdk;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.RoleInfo;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** initGM：未登录、角色有空项、用户名不一致各有提示；通过后GM初始化，GM悬浮球出现；已初始化则不处理。
 *  切换账号（用户中心）和插件 logout 都隐藏GM悬浮球、清除GM状态。 */
@RunWith(RobolectricTestRunner.class)
public class GMInitTest {

    @Test
    public void checksBallAndLogout() {
        server.addUser("gmwanjia", "123456", "13800000008");
        server.setFlag("name_auth_enabled", "0");   // 登录后不弹实名认证，悬浮球可直接点
        Activity game = startGame();
        CyreLia sdk = CyreLia.getInstance();
        sdk.initGM(role("gmwanjia", "角色甲"), null);
        assertEquals("还未登录游戏,请登录游戏", lastToast());

        login(game);
        sdk.initGM(role("gmwanjia", ""), null);
        assertEquals("角色名称(roleNAME)不能为空", lastToast());
        sdk.initGM(role("other", "角色甲"), null);
        assertEquals("用户名不一致,请检查用户名", lastToast());
        // After both rejections nothing has been set up: there is no GM flag and no ball.
        assertFalse(BTSDKConstants.isGMInit());
        assertNull(ball(game, "GM"));

        sdk.initGM(role("gmwanjia", "角色甲"), null);
        waitFor(() -> ball(game, "GM") != null, "GM ball");
        assertTrue(BTSDKConstants.isGMInit());
        // The toast count is captured so the repeat call with an invalid role can be shown to
        // produce no toast at all, meaning it returned before validating.
        int toasts = ShadowToast.shownToastCount();
        sdk.initGM(role("other", ""), null);
        assertEquals(toasts, ShadowToast.shownToastCount());

        ball(game, "账号").performClick();
        DialogFragment centre = waitDialog(game, "UserCenter");
        waitFor(() -> view(centre, "id_fragment_account_Id") != null, "account page");
        click(centre, "id_index_exit");
        // 8 is the result code the host is expected to have recorded after the user-centre exit
        // button is clicked.
        assertEquals(8, U8SDK.getInstance().getLastResultCode());
        assertNull(ball(game, "GM"));
        assertFalse(BTSDKConstants.isGMInit());

        // Log in and initialise GM again so the second clearing path, plugin logout, starts from
        // an initialised state.
        login(game);
        sdk.initGM(role("gmwanjia", "角色甲"), null);
        waitFor(() -> ball(game, "GM") != null, "GM ball again");
        com.u8.sdk.CyreLia.getInstance().logout();
        idle();
        assertNull(ball(game, "GM"));
        assertFalse(BTSDKConstants.isGMInit());
    }

    private static void login(Activity game) {
        // Counting existing results first lets the wait detect a new login even when earlier
        // logins were recorded.
        int logins = U8SDK.getInstance().getLoginResults().size();
        loginThroughPlugin();
        DialogFragment login = waitDialog(game, "Login");
        type(login, "id_login_accountET", "13800000008");
        type(login, "id_login_passwordET", "123456");
        click(login, "id_login_loginBt");
        waitFor(() -> U8SDK.getInstance().getLoginResults().size() > logins, "login");
    }

    /**
     * Only the user name and role name vary between calls; the server and role ID are fixed,
     * non-empty values.
     */
    private static RoleInfo role(String user, String roleName) {
        RoleInfo r = new RoleInfo();
        r.setUserNAME(user);
        r.setServerID(12);
        r.setServerNAME("12服");
        r.setRoleID("r1");
        r.setRoleNAME(roleName);
        return r;
    }

    private static View ball(Activity game, String text) {
        idle();
        // Floating balls are found as direct TextView children of the decor view, matched by their
        // exact text, such as "GM" or "账号".
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }
}
