/*
 * Opens the user centre from the floating ball and checks its account page and four entries. It
 * also checks that the ball returns to where it was. Its last part leaves the centre, recharge and
 * announcement pages while their requests are held, and checks that the late replies do no harm.
 * The static helpers are shared by the other presenter tests for login, opening the centre and
 * finding the ball.
 */
package com.sy.sdk.presenter;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** 悬浮球 → 用户中心账号页（ID、平台币、四个入口），取消后悬浮球回到原处 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Test
    public void ballOpensUserCentre() throws IOException {
        Activity game = startAndLogin("tanker", null);
        // The coin is set after login; the centre reads it when it opens, giving "平台币:42 个".
        server.setCoin("tanker", 42);
        View ball = ball(game);
        // Position saved so that it can be compared after the centre is cancelled.
        float x = ball.getX(), y = ball.getY();
        DialogFragment centre = tapBall(game);
        TextView coin = view(centre, "id_fragment_account_platformCoin");
        waitFor(() -> "平台币:42 个".contentEquals(coin.getText()), "refresh_platmoney");
        assertEquals("ID:tanker", ((TextView) view(centre, "id_fragment_account_Id")).getText().toString());
        // While the centre is open, the last decor child is no longer a TextView.
        assertFalse("悬浮球已隐藏", ball(game) instanceof TextView);
        centre.getDialog().cancel();
        assertNull(dialog(game, "UserCenter"));
        assertEquals(x, ball(game).getX(), 0);
        assertEquals(y, ball(game).getY(), 0);

        centre = tapBall(game);
        for (String[] entry : new String[][]{{"setting", "Setting"}, {"recharge", "Recharge"},
                {"announcement", "Announcement"}, {"feedback", "Feedback"}}) {
            // Each entry replaces the centre with its own dialog; back returns to the centre,
            // which is waited for again.
            click(centre, "id_fragment_account_" + entry[0]);
            DialogFragment opened = waitDialog(game, entry[1]);
            assertNull(dialog(game, "UserCenter"));
            opened.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            centre = centre(game);
        }

        // 请求还没有回复时就离开用户中心、充值记录和公告：迟到的回复不再处理
        centre.getDialog().cancel();
        server.addGift("新手礼包", "金币x100", "G1");
        idle();
        // From here until release every new request is queued, so the pages below open without
        // replies.
        Runnable release = holdRequests();
        ball(game).performClick();
        for (String[] entry : new String[][]{{"recharge", "Recharge", "id_recharge_close"},
                {"announcement", "Announcement", "id_announcement_close"}}) {
            // The centre is reopened each round because closing a page returns to it.
            DialogFragment opened = waitDialog(game, "UserCenter");
            waitFor(() -> view(opened, "id_fragment_account_Id") != null, "user centre");
            click(opened, "id_fragment_account_" + entry[0]);
            click(waitDialog(game, entry[1]), entry[2]);
        }
        release.run();
        replies();
        // The centre is still showing after the late replies are processed.
        assertNotNull(dialog(game, "UserCenter"));
    }

    /** 新用户（密码pass123）：启动游戏，有手机号时按手机号登录 */
    static Activity startAndLogin(String name, String phone) {
        // Every such user has password pass123; phone may be null.
        server.addUser(name, "pass123", phone);
        Activity game = startGame();
        login(game, phone == null ? name : phone, "pass123");
        return game;
    }

    static void login(Activity game, String account, String pwd) {
        loginThroughPlugin();
        DialogFragment login = waitDialog(game, "Login");
        // Accounts that are not all digits click id_login_phone_login first; phone numbers skip
        // it.
        if (!account.matches("\\d+")) click(login, "id_login_phone_login");
        type(login, "id_login_accountET", account);
        type(login, "id_login_passwordET", pwd);
        click(login, "id_login_loginBt");
        waitFor(() -> loggedIn(), "login");
    }

    static DialogFragment tapBall(Activity game) {
        ball(game).performClick();
        return centre(game);
    }

    private static DialogFragment centre(Activity game) {
        DialogFragment centre = waitDialog(game, "UserCenter");
        waitFor(() -> view(centre, "id_fragment_account_Id") != null, "user centre");
        // 像用户一样等页面加载完（平台币、礼包、加速的回复都已送达）再点：关闭后才到的回复会碰到已清空的控件
        replies();
        return centre;
    }

    /** 悬浮球加在DecorView的最后 */
    private static View ball(Activity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Assumes the ball is the decor view's last child; anything added after it would be
        // returned instead.
        return decor.getChildAt(decor.getChildCount() - 1);
    }
}
