/*
 * Checks how a JSON reply is read through ResultItem and how a request form is signed. The signing
 * test starts a JDK HttpServer on a free local port and points the init URL at it. It lets
 * HttpManager.initRequest send its form, then compares the trailing sign parameter with an MD5
 * computed in the test.
 */
package com.sy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** 各接口共同依赖的规则：回复的解析与请求的签名 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void replyParsing() {
        ResultItem reply = BeanUtl.getResultItemByJson(
                "{\"status\":\"1\",\"msg\":null,\"data\":{\"n\":5,\"flag\":1,\"list\":[{\"a\":1},7,{\"a\":2}]}}");
        // Expected reads: a null msg comes back as "", a number n reads as the string "5", and
        // getBooleanValue is true only when the field equals the given 1, so a missing key gives
        // false.
        assertEquals(1, reply.getIntValue("status"));
        assertEquals("", reply.getString("msg"));
        ResultItem data = reply.getItem("data");
        assertEquals("5", data.getString("n"));
        assertTrue(data.getBooleanValue("flag", 1));
        assertFalse(data.getBooleanValue("none", 1));
        // The list holds two objects and the bare number 7; only the objects are kept, so index 1
        // is {"a":2}.
        assertEquals(2, data.getItems("list").size());
        assertEquals(2, data.getItems("list").get(1).getIntValue("a"));
        // A key holding a number is not an object, so getItem returns null instead of throwing.
        assertNull(data.getItem("n"));
        // Text that is not JSON still yields an item, and its status reads as 0.
        assertEquals(0, BeanUtl.getResultItemByJson("<html>").getIntValue("status"));
    }

    @Test
    public void requestIsSignedWithMd5OfItsFieldsAndAppKey() throws Exception {
        // Capacity 1 because one request is expected; a second body would make add throw inside
        // the handler.
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which is read back when building the init URL.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        capture.start();
        try {
            Activity game = SdkRun.startGame(); // 请求时显示的等待弹窗来自SDK的资源包
            HttpUrls.setDo_init("http://127.0.0.1:" + capture.getAddress().getPort() + "/init");
            HttpManager.initRequest(game, new RequestCallback() {
                @Override
                public void onSuccess(int what, ResultItem json) {
                }

                @Override
                public void onError(int what, String error) {
                }
            }, "1001", "7", "1.0", "dev9", "key");
            // poll waits up to 10 seconds and returns null if no request came, which makes decode
            // throw. The body is URL-decoded so the sign can be compared as plain text.
            String body = URLDecoder.decode(bodies.poll(10, TimeUnit.SECONDS), "UTF-8");
            // Expected sign: the fields in send order are joined as key=value with &, system=1 is
            // added by the request itself, and the app key "key" is appended with no separator.
            // The result is hashed with MD5, and %032x keeps leading zeros to give 32 lowercase
            // hex digits.
            String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                    "appid=1001&channel=7&version=1.0&system=1&machine_code=dev9key".getBytes(StandardCharsets.UTF_8))));
            // The body is the assertion message, so a failure shows the whole signed form.
            assertTrue(body, body.endsWith("&sign=" + expected));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            capture.stop(0);
        }
    }
}
