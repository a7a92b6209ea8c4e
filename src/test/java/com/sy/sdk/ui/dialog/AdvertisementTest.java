/*
 * Checks the splash advertisement across two starts of the host activity. On the first start, init
 * reports success with no dialog, and the ad image address is cached in preferences. nextStart
 * restarts the game but keeps preferences, so the cached ad dialog appears; clicking the image
 * opens the link, and closing it reports init. The U8SDK result codes list is never cleared, so it
 * grows from [1] to [1, 1] to three entries. A download that cannot connect skips the dialog but
 * still reports init.
 */
package com.sy.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sy.sdk.SdkRun;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.presenter.BTWANSDKPresenter;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.u8.sdk.U8SDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

/** 闪屏广告：第一次启动缓存图片地址并初始化成功；下次启动显示广告，点击打开链接，关闭后初始化成功 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {

    @Test
    public void adCachedThenShownOnNextStart() throws Exception {
        SdkRun.server.setAd(true);
        String adPic = SdkRun.server.baseUrl() + "files/ad.png";
        // The ad flag and the URL map address must be set before the activity is built, because
        // init requests them during setup.
        HttpUrls.setGetUrlMap(SdkRun.server.urlMapUrl());
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        SdkRun.waitFor(() -> !U8SDK.getInstance().getResultCodes().isEmpty(), "init result");
        assertEquals(Arrays.asList(1), U8SDK.getInstance().getResultCodes());
        assertNull(SdkRun.dialog(first.get(), "Advertisement"));
        // The address is saved asynchronously, so it is polled for instead of read once.
        SdkRun.waitFor(() -> adPic.equals(BtWanSharedPreferencesUtl.getInstance().getCachAdvertisement()), "ad cached");

        Activity game = nextStart(first);
        DialogFragment ad = SdkRun.waitDialog(game, "Advertisement");
        ImageView img = SdkRun.view(ad, "id_advertisement_img");
        // The bitmap arrives after a background download, so the test waits for a BitmapDrawable
        // before reading its size.
        SdkRun.waitFor(() -> img.getDrawable() instanceof BitmapDrawable, "ad image");
        SdkRun.show("广告弹窗", ad.getDialog().getWindow().getDecorView());
        // The width ties the shown bitmap to the ad.png served by the test server.
        assertEquals(32, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        // Showing the ad does not report init; the list still holds only the first start's code.
        assertEquals(Arrays.asList(1), U8SDK.getInstance().getResultCodes());

        SdkRun.click(ad, "id_advertisement_img");
        // Clicking the image records a VIEW intent for the ad's page, which the next two lines
        // check.
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(SdkRun.server.baseUrl() + "files/ad.html", open.getDataString());

        SdkRun.click(ad, "id_advertisement_close");
        assertNull(SdkRun.dialog(game, "Advertisement"));
        // Closing the ad is what reports init for the second start.
        assertEquals(Arrays.asList(1, 1), U8SDK.getInstance().getResultCodes());

        // 广告图下载出错（连不上）：不显示广告，初始化照样成功
        DialogUtl.showAdvertisementDialog(game, "http://127.0.0.1:" + SdkRun.closedPort() + "/files/ad.png", null);
        SdkRun.waitFor(() -> U8SDK.getInstance().getResultCodes().size() == 3, "init after the failed image");
        assertNull(SdkRun.dialog(game, "Advertisement"));
    }

    /**
     * 下次启动：游戏界面关闭（随之销毁SDK）、进程结束（SDK的静态状态随进程清空：这里用
     * BTSDKConstants.destroy，再清掉初始化请求单例），SharedPreferences保留，再打开游戏界面
     */
    private static Activity nextStart(ActivityController<AppActivity> first) throws Exception {
        first.pause().stop().destroy();
        BTSDKConstants.destroy();
        // The holder's static field is private, so reflection is used to reach it. set(null, null)
        // is valid because a static field needs no target object, and clearing it makes the next
        // start create a new presenter.
        Field presenter = BTWANSDKPresenter.BtwanSdkPersenterHolder.class.getDeclaredField("instance");
        presenter.setAccessible(true);
        presenter.set(null, null);
        // Building a new AppActivity runs init again with the cached ad still in preferences.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }
}
