package com.sy.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.HttpUtl;
import com.u8.sdk.U8SDK;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import platform.PlatformServer;

/** 运行和测试共用：平台替身服务器、游戏界面的启动、等待主线程、打印与查找界面 */
public class SdkRun {
    /**
     * Started when the class loads, on port 0 so that a free port is chosen; baseUrl and urlMapUrl
     * then report that port.
     */
    public static final PlatformServer server = PlatformServer.start(0);

    static {
        HttpUrls.setUpload_log(server.baseUrl() + "index.php?g=api&m=user&a=upload_log");
    }

    /** 指向本机的替身服务器，启动游戏界面（U8宿主初始化SDK），等到初始化结果 */
    public static Activity startGame() {
        // Must be set before the activity is built, since the SDK initialises during setup(). Any
        // result code ends the wait, success or failure.
        HttpUrls.setGetUrlMap(server.urlMapUrl());
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        waitFor(() -> !U8SDK.getInstance().getResultCodes().isEmpty(), "init result");
        return game;
    }

    /** 游戏（Lua）在初始化成功后调用插件登录 */
    public static void loginThroughPlugin() {
        // Called on the U8-side class as the game would; idle() runs the UI work the login posted.
        com.u8.sdk.CyreLia.getInstance().login();
        idle();
    }

    /** 上次启动时记住了账号并勾选自动登录：启动游戏，插件登录，等到登录成功 */
    public static Activity loginAs(String userName, String pwd) {
        FileUtl.saveAccount(RuntimeEnvironment.getApplication(), userName, pwd, "", "");
        BtWanSharedPreferencesUtl.initSharedPreferences(RuntimeEnvironment.getApplication());
        BtWanSharedPreferencesUtl.getInstance().setAutoLogin(true);
        BtWanSharedPreferencesUtl.getInstance().setLoginStyle(0);
        Activity game = startGame();
        loginThroughPlugin();
        waitFor(BTSDKConstants::isLogin, "login of " + userName);
        return game;
    }

    /** 按钮的连击节流（throttleFirst）期间的再次点击会被丢弃：像用户一样隔一会儿再点 */
    public static void later() {
        // Sleeping moves the wall clock and advanceBy moves Robolectric's SystemClock, so a
        // throttle reading either clock sees 1.1 s pass, beyond a one-second window.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        idle();
    }

    /** 直接向替身服务器提交表单（如游戏内下单），api形如"m=pay&a=payStart" */
    public static void post(String api, String form) throws IOException {
        // For example, api "m=pay&a=payStart" gives baseUrl + "index.php?g=api&m=pay&a=payStart".
        // Opening the input stream sends the form and waits for the reply; a non-2xx status makes
        // it throw IOException.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "index.php?g=api&" + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    /** 等到已发出的请求都有了回复，再让主线程处理这些回复 */
    public static void replies() {
        answered();
        idle();
    }

    /** 等到已发出的请求都有了回复（回复在主线程排队，还没有处理） */
    public static void answered() {
        // Polls the shared OkHttp client every 20 ms for up to 30 s. OkHttp drops a call from
        // these counts only after its callback returns, so by then any post to the main looper has
        // been made.
        Dispatcher requests = HttpUtl.getClient(null).dispatcher();
        long end = System.currentTimeMillis() + 30000;
        while (requests.runningCallsCount() + requests.queuedCallsCount() > 0) {
            assertTrue("timed out waiting for replies", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 本机上一个没有人监听的端口：连上去的请求失败 */
    public static int closedPort() throws IOException {
        // The port was free a moment ago; another socket could still claim it before a test
        // connects.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        return closed.getLocalPort();
    }

    /** 之后的请求先排队（唯一的名额被一个不回复的请求占着）；返回的release让它们发出，用于"回复到达之前"的操作 */
    public static Runnable holdRequests() throws IOException {
        // The socket is bound but never accepts or answers, so a call sent to it hangs. With the
        // limit at 1, that call holds the only slot and later calls stay queued.
        ServerSocket silent = new ServerSocket(0);
        Dispatcher requests = HttpUtl.getClient(null).dispatcher();
        int max = requests.getMaxRequests();
        requests.setMaxRequests(1);
        HttpUtl.getHttp(null, 0, "http://127.0.0.1:" + silent.getLocalPort() + "/", null);
        return () -> {
            // Restoring the limit first lets the queued calls start. Closing the socket then makes
            // the hanging call fail, so its slot is also freed.
            requests.setMaxRequests(max);
            try {
                silent.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        };
    }

    public static void idle() {
        // Runs every task that is due on the paused main looper, including callbacks posted from
        // network threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让主线程处理网络回调，直到条件成立（最多30秒） */
    public static void waitFor(BooleanSupplier condition, String what) {
        // Each round drains the main looper before testing the condition, so replies already
        // posted count. On timeout every thread's stack is printed once, and then the assertion
        // fails.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() >= end) {
                Thread.getAllStackTraces().forEach((t, stack) -> {
                    System.out.println("thread " + t.getName() + " " + t.getState());
                    for (StackTraceElement e : stack) {
                        System.out.println("    at " + e);
                    }
                });
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 当前显示的名为tag的弹窗 */
    public static DialogFragment dialog(Activity activity, String tag) {
        idle();
        // idle() first so that pending fragment transactions are committed. Returns null unless
        // the fragment is added and its dialog exists and is showing.
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    public static DialogFragment waitDialog(Activity activity, String tag) {
        waitFor(() -> dialog(activity, tag) != null, "dialog " + tag);
        // Looks the fragment up again after the wait, because the lambda only returns a boolean.
        return dialog(activity, tag);
    }

    /** 弹窗中名为idName的控件（资源包中的id） */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(DialogFragment dialog, String idName) {
        // Searches the dialog window's decor view. The unchecked cast means a wrong widget type
        // only fails as a ClassCastException where the caller assigns it.
        return (T) find(dialog.getDialog().getWindow().getDecorView(), idName);
    }

    public static View find(View root, String idName) {
        // The SDK's widgets come from its resource package, so ids are resolved by name through
        // ReflectResource rather than through R.
        return root.findViewById(ReflectResource.getInstance(root.getContext()).getWidgetViewID(idName));
    }

    public static void type(DialogFragment dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    public static void click(DialogFragment dialog, String idName) {
        // idle() after the click runs the handlers and requests the click posted.
        view(dialog, idName).performClick();
        idle();
    }

    public static String lastToast() {
        idle();
        // Returns the text of the latest toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    public static boolean loggedIn() {
        return BTSDKConstants.isLogin();
    }

    /** 打印界面上每个可见控件及其文字 */
    public static void show(String title, View root) {
        System.out.println("==== " + title + " ====");
        print(root, "");
    }

    private static void print(View v, String indent) {
        // Views that are not visible are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + v.getClass().getSimpleName();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            line += " \"" + t.getText() + "\"";
            // The hint is printed only when the field's text is empty.
            if (t.getText().length() == 0 && t.getHint() != null) {
                line += " (提示: " + t.getHint() + ")";
            }
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
