/*
 * Makes the update download fail twice, first with update mode "1" and then "2", recording the
 * code the SDK reports each time. updateAndFail wraps the host's init callback to capture each
 * code. Between the starts, nextProcess clears SDK static state, so the second launch initialises
 * afresh.
 */
package com.sy.sdk.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sy.sdk.CyreLia;
import com.sy.sdk.SdkRun;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.ui.manager.CallbackManager;
import com.u8.sdk.U8SDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 更新包下载失败：提示原因，关闭下载弹窗，初始化失败（强制更新54、可选更新53，宿主收到2） */
@RunWith(RobolectricTestRunner.class)
public class UpdateFailedTest {
    /**
     * Failure codes in the order they were reported: 54 for the first start and 53 for the second.
     */
    private final List<Integer> defeated = new ArrayList<>();

    @Test
    public void failedDownloadDefeatsInit() throws Exception {
        // The update file does not exist, so the download fails.
        SdkRun.server.setUpdateFile("files/missing.apk");
        SdkRun.server.setUpdate("1");
        ActivityController<AppActivity> game = updateAndFail();
        SdkRun.server.setUpdate("2");
        // The first activity is taken down before the static reset, as on a real process exit.
        game.pause().stop().destroy();
        nextProcess(game);
        updateAndFail();
        assertEquals(Arrays.asList(54, 53), defeated);
        // The host is told 2 for both failures, whatever code the SDK recorded.
        assertEquals(Arrays.asList(2, 2), U8SDK.getInstance().getResultCodes());
    }

    /** 启动游戏界面，在更新弹窗选立即更新，等到下载失败 */
    private ActivityController<AppActivity> updateAndFail() {
        HttpUrls.setGetUrlMap(SdkRun.server.urlMapUrl());
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Swapped in after setup(), once the host's callback is in place; both methods forward to
        // it so the host still sees each result.
        InitCallback host = CallbackManager.initCallback;
        CallbackManager.initCallback = new InitCallback() {
            public void initSucceed() { host.initSucceed(); }
            public void initDefeated(int code) { defeated.add(code); host.initDefeated(code); }
        };
        // Counting from before lets each call wait for its own failure, not an earlier one.
        int before = defeated.size();
        SdkRun.click(SdkRun.waitDialog(game.get(), "Update"), "id_update_confirm");
        SdkRun.waitFor(() -> defeated.size() > before, "init defeated");
        assertEquals("下载出错", SdkRun.lastToast());
        assertNull(SdkRun.dialog(game.get(), "Updating"));
        return game;
    }

    /** 进程结束后的下次启动：SDK的静态状态随进程清空（SDK自己的onDestroy、BTSDKConstants.destroy，再清掉初始化请求单例） */
    private static void nextProcess(ActivityController<AppActivity> first) throws Exception {
        CyreLia.getInstance().onDestroy(first.get());
        BTSDKConstants.destroy();
        // The holder's private static instance is cleared by reflection so that the next start
        // builds a new presenter.
        Field presenter = BTWANSDKPresenter.BtwanSdkPersenterHolder.class.getDeclaredField("instance");
        presenter.setAccessible(true);
        presenter.set(null, null);
    }
}
