/*
 * Tests the GM prop flow after a phone-number login. initGM receives a role and a callback, and a
 * GM ball appears in the game's decor view. Clicking it opens the GM dialog, where sending with no
 * prop selected is refused. Picking from the prop list fills in the name, and sending passes the
 * role, prop and count to the server and the result to the callback. The results list records each
 * callback, so its contents show how many calls there were and what kind.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.sdk.CyreLia;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.model.RoleInfo;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GM悬浮球 → GM弹窗：未选道具有提示；道具列表（get_prop）点选后回填；发送（send_prop 带角色）的结果经回调交给游戏。 */
@RunWith(RobolectricTestRunner.class)
public class GMSendPropTest {

    @Test
    public void pickAndSendProp() throws InterruptedException {
        server.addUser("gmfadao", "123456", "13800000006");
        server.setFlag("name_auth_enabled", "0");   // 登录后不弹实名认证，悬浮球可直接点
        Activity game = startGame();
        loginThroughPlugin();
        DialogFragment login = waitDialog(game, "Login");
        // The bound phone number works as the account name.
        type(login, "id_login_accountET", "13800000006");
        type(login, "id_login_passwordET", "123456");
        click(login, "id_login_loginBt");
        waitFor(() -> !U8SDK.getInstance().getLoginResults().isEmpty(), "login");

        List<String> results = new ArrayList<>();
        RoleInfo role = new RoleInfo();
        role.setUserNAME("gmfadao");
        role.setServerID(12);
        role.setServerNAME("12服");
        role.setRoleID("r7");
        role.setRoleNAME("坦克手");
        // Each callback adds an entry prefixed 成功: or 失败:, so the later check shows both the
        // outcome and the message.
        CyreLia.getInstance().initGM(role, new GMSendPropCallback() {
            public void onSuccess(String msg) { results.add("成功:" + msg); }
            public void onFail(String msg) { results.add("失败:" + msg); }
        });
        // The ball is added after initGM returns, so gmBall is polled until it finds it.
        waitFor(() -> gmBall(game) != null, "GM ball");
        gmBall(game).performClick();
        DialogFragment gm = waitDialog(game, "GMDialog");
        click(gm, "id_gm_send");
        assertEquals("请先选择道具", lastToast());

        click(gm, "id_gm_pick");
        DialogFragment pick = waitDialog(game, "PropDialog");
        ListView list = view(pick, "id_prop_list");
        waitFor(() -> list.getAdapter().getCount() == 3, "get_prop");
        // Clicks the child at position 1 and passes 1 as both the position and the row id. The
        // pick closes the list and fills the name into the GM dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNull(dialog(game, "PropDialog"));
        assertEquals("钻石", ((TextView) view(gm, "id_gm_prop_name")).getText().toString());

        type(gm, "id_gm_prop_num", "5");
        Thread.sleep(2100);   // 发送按钮的防连点间隔（真实时间）
        click(gm, "id_gm_send");
        waitFor(() -> !results.isEmpty(), "send_prop");
        // Exactly one success callback arrived, with an empty message.
        assertEquals("[成功:]", results.toString());
        assertEquals("发送成功", lastToast());
        assertNull(dialog(game, "GMDialog"));
        Map<String, String> sent = server.sentProps().get(0);
        // The role fields come from the RoleInfo above, prop_id from the picked row, and prop_num
        // from the typed 5.
        assertEquals("gmfadao|12|r7|坦克手|1|1002|5", String.join("|", sent.get("username"), sent.get("serverid"),
                sent.get("role_id"), sent.get("role_name"), sent.get("gear_id"), sent.get("prop_id"), sent.get("prop_num")));
    }

    /**
     * Checks only direct children of the decor view and returns the first TextView whose text is
     * GM, or null while the ball is absent. contentEquals is used because getText returns a
     * CharSequence.
     */
    private static View gmBall(Activity game) {
        idle();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            if (v instanceof TextView && "GM".contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }
}
