/*
 * Logs in a new user and opens the recharge-record dialog twice. The first time there are no
 * orders, so the list is empty and the empty image shows. Two orders are then placed through the
 * pay endpoint and the first is marked paid. The second opening must list both, newest first, each
 * row reading game name, amount and status.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.*;
import android.view.View;
import android.widget.*;

import com.sy.sdk.utls.DialogUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** 充值记录：没有订单时显示空图；有订单时每条记录带游戏名、金额、支付状态 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void emptyThenRecordsWithGameName() throws Exception {
        String uid = server.addUser("chongzhi", "123456", null);
        Activity game = loginAs("chongzhi", "123456");

        DialogUtl.showRechargeDialog(game);
        DialogFragment recharge = waitDialog(game, "Recharge");
        // The empty-list checks wait until no LoadingDialog is showing, then sleep briefly and
        // drain the looper so anything queued after loading ends has run.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()), "loading hidden");
        Thread.sleep(300);
        idle();
        assertEquals(0, ((ListView) view(recharge, "id_recharge_recycle")).getAdapter().getCount());
        assertEquals(View.VISIBLE, view(recharge, "id_recharge_empty").getVisibility());
        click(recharge, "id_recharge_close");

        post("m=pay&a=payStart", "uid=" + uid + "&amount=6&payType=1&productNAME=金币"); // 游戏下单，留下一条未支付订单
        server.markPaid(server.lastOrderId());
        post("m=pay&a=payStart", "uid=" + uid + "&amount=30&payType=1&productNAME=金币"); // 游戏下单，留下一条未支付订单
        DialogUtl.showRechargeDialog(game);
        DialogFragment again = waitDialog(game, "Recharge");
        ListView lv = view(again, "id_recharge_recycle");
        waitFor(() -> lv.getAdapter().getCount() == 2, "records");
        show("充值记录", again.getDialog().getWindow().getDecorView());
        assertEquals(View.GONE, view(again, "id_recharge_empty").getVisibility());
        assertEquals("测试游戏 30元 未支付", row(lv, 0));
        assertEquals("测试游戏 6元 已支付", row(lv, 1));
    }

    /**
     * Joins the game, amount and status texts of row i with single spaces, and trim removes the
     * space added before the first, giving for example 测试游戏 30元 未支付.
     */
    private static String row(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        String s = "";
        for (String id : new String[]{"game", "amount", "status"}) s += " " + ((TextView) find(v, "id_item_recharge_" + id)).getText();
        return s.trim();
    }

}
