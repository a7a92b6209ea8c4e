/*
 * Checks three payment outcomes in order against the host's accumulated result codes. A pay call
 * before the game starts reports 11. A payment dialog closed while its requests are held leaves no
 * order and adds no code. A rechargeable-card order opened in PayWeb and closed unpaid adds 33.
 * Between the first two steps init adds 1 and the user logs in with its mobile number.
 */
package com.u8.sdk;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/** 初始化前支付为失败 onResult(11)；关闭支付方式弹窗不下单、不回调；充值卡（电信，面额不小于金额）下单后
 *  未付款就关闭支付页为取消 onResult(33)。 */
@RunWith(RobolectricTestRunner.class)
public class PayCancelTest {

    @Test
    public void beforeInitUnpaidAndCancelled() throws IOException {
        CyreLia.getInstance().pay(params());
        assertEquals(Arrays.asList(11), U8SDK.getInstance().getResultCodes());

        server.addUser("kazhifu", "123456", "13800000007");
        Activity game = startGame();
        // Waits for init's code 1 so the list reads 11, 1 before the next pay.
        waitFor(() -> U8SDK.getInstance().getResultCodes().contains(1), "init");
        loginThroughPlugin();
        DialogFragment login = waitDialog(game, "Login");
        type(login, "id_login_accountET", "13800000007");
        type(login, "id_login_passwordET", "123456");
        click(login, "id_login_loginBt");
        waitFor(() -> !U8SDK.getInstance().getLoginResults().isEmpty(), "login");

        CyreLia.getInstance().pay(params());
        answered();
        // Requests are held while the dialog closes and released afterwards, so the reply reaches
        // a dialog already gone. It must not reopen it, place an order or report a result.
        Runnable release = holdRequests();
        click(waitDialog(game, "PaymentMethodDialog"), "id_payment_method_close");
        release.run();
        replies(); // 平台币的回复在关闭之后才到
        assertNull(dialog(game, "PaymentMethodDialog"));
        assertNull(server.lastOrderId());
        assertEquals(Arrays.asList(11, 1), U8SDK.getInstance().getResultCodes());

        CyreLia.getInstance().pay(params());
        DialogFragment method = waitDialog(game, "PaymentMethodDialog");
        later();
        click(method, "id_payment_method_phone");
        click(method, "id_rechargeable_card_type_CDMA");
        type(method, "id_rechargeable_card_cardNum", "1100220033");
        type(method, "id_rechargeable_card_cardPwd", "445566");
        click(method, "id_rechargeable_card_recharge_now");
        // The price of 30 is refused with the card value set before the grid choice. Picking grid
        // item 2 then lets the order through with cardMoney 30.
        assertEquals("充值卡面额不能小于充值金额", lastToast());
        GridView grid = view(method, "id_rechargeable_card_gridView");
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        later();
        click(method, "id_rechargeable_card_recharge_now");

        DialogFragment web = waitDialog(game, "PayWeb");
        Map<String, String> req = server.orderRequest(server.lastOrderId());
        assertEquals("8", req.get("payType"));
        assertEquals("30", req.get("cardMoney"));
        assertEquals("1100220033", req.get("cardID"));
        click(web, "id_pay_close");
        waitFor(() -> U8SDK.getInstance().getResultCodes().size() == 3, "pay result");
        assertEquals(Arrays.asList(11, 1, 33), U8SDK.getInstance().getResultCodes());
        assertNull(dialog(game, "PayWeb"));
    }

    private static PayParams params() {
        PayParams p = new PayParams();
        p.setPrice(30);
        p.setProductId("p30");
        p.setProductName("钻石x300");
        p.setServerId("12");
        p.setOrderID("U8-2002");
        return p;
    }

}
