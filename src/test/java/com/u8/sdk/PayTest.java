/*
 * Logs in by mobile number and pays 6 through the plugin with only product ID, server ID, host
 * order ID and a callback URL set. The alipay/wechat button opens PayWeb on the server's payment
 * page for the new order. The test then checks the order request the server recorded, marks the
 * order paid, closes the page and expects code 10 with a success toast.
 */
package com.u8.sdk;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** 支付：经插件支付，支付宝下单，打开订单的支付页（返回键不关闭）；测试标记已支付后关闭支付页，宿主收到 onResult(10)。
 *  下单参数按插件规则转换：空的商品名、角色、区服名用占位值，扩展数据为 "SY185_" + Base64(json)。 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void paidOrderReachesHost() {
        server.addUser("zhifu", "123456", "13800000009");
        Activity game = startGame();
        loginThroughPlugin();
        DialogFragment login = waitDialog(game, "Login");
        type(login, "id_login_accountET", "13800000009");
        type(login, "id_login_passwordET", "123456");
        click(login, "id_login_loginBt");
        waitFor(() -> !U8SDK.getInstance().getLoginResults().isEmpty(), "login");

        PayParams p = new PayParams();
        p.setPrice(6);
        p.setProductId("p6");
        p.setServerId("12");
        p.setOrderID("U8-1001");
        p.setExtension("http://game.example/cb");
        CyreLia.getInstance().pay(p);
        DialogFragment method = waitDialog(game, "PaymentMethodDialog");
        // The int price 6 is shown as 6.0.
        assertEquals("充值金额:6.0元", ((TextView) view(method, "id_alipy_wechat_amount")).getText().toString());
        click(method, "id_alipay_wechat_pay");

        DialogFragment web = waitDialog(game, "PayWeb");
        String order = server.lastOrderId();
        assertEquals(server.baseUrl() + "pay/page?orderID=" + order,
                shadowOf((WebView) view(web, "id_pay_webview")).getLastLoadedUrl());
        assertNull(dialog(game, "PaymentMethodDialog"));
        // Back must leave PayWeb open, and the close button at the end is what dismisses it.
        web.getDialog().onBackPressed();
        assertNotNull("返回键不关闭支付页", dialog(game, "PayWeb"));

        Map<String, String> req = server.orderRequest(order);
        // Unset fields come back filled: productNAME repeats the product ID, roleID is 1, roleNAME
        // is 无, and serverNAME is the server ID plus 服. payType 2 is what this button sends.
        assertEquals("p6|p6|1|无|12|12服|6|2", String.join("|", req.get("productID"), req.get("productNAME"),
                req.get("roleID"), req.get("roleNAME"), req.get("serverID"), req.get("serverNAME"), req.get("amount"), req.get("payType")));
        String ext = req.get("extend");
        assertTrue(ext, ext.startsWith("SY185_"));
        // substring(6) drops the SY185_ prefix, and the decoded JSON carries the host's extension
        // as url and its order ID as u8orderID.
        assertEquals("{\"url\":\"http://game.example/cb\", \"u8orderID\":\"U8-1001\"}",
                new String(Base64.getDecoder().decode(ext.substring(6)), StandardCharsets.UTF_8));

        server.markPaid(order);
        click(web, "id_pay_close");
        waitFor(() -> U8SDK.getInstance().getLastResultCode() == 10, "pay result");
        assertEquals("支付成功", lastToast());
        assertNull(dialog(game, "PayWeb"));
    }
}
