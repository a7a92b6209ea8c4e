/*
 * Starts the game activity with the server set for an optional update and checks the Update
 * dialog's text and its visible decline button. It then declines and checks that no Update or
 * Updating dialog remains and that initialisation reports code 1 only after the choice. Plugin
 * login then has to bring up the Login dialog.
 */
package com.sy.sdk.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.sy.sdk.SdkRun;
import com.sy.sdk.model.HttpUrls;
import com.u8.sdk.U8SDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** 可选更新：选“下次再说”，不下载，初始化继续并成功，游戏可以登录 */
@RunWith(RobolectricTestRunner.class)
public class OptionalUpdateTest {

    @Test
    public void optionalUpdateDeclinedInitGoesOn() {
        // Both settings are made before the activity is built, because the Update dialog is
        // awaited right after building it.
        SdkRun.server.setUpdate("2");
        HttpUrls.setGetUrlMap(SdkRun.server.urlMapUrl());
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();

        DialogFragment update = SdkRun.waitDialog(game, "Update");
        SdkRun.show("更新弹窗", update.getDialog().getWindow().getDecorView());
        assertEquals("发现新版本，是否立即更新？", ((TextView) SdkRun.view(update, "id_update_content")).getText().toString());
        assertEquals(View.VISIBLE, SdkRun.view(update, "id_update_next").getVisibility());

        // Nothing is reported while the dialog waits, and declining must add exactly code 1.
        assertTrue(U8SDK.getInstance().getResultCodes().isEmpty());
        SdkRun.click(update, "id_update_next");
        assertNull(SdkRun.dialog(game, "Update"));
        assertNull(SdkRun.dialog(game, "Updating"));
        assertEquals(Arrays.asList(1), U8SDK.getInstance().getResultCodes());

        SdkRun.loginThroughPlugin();
        assertNotNull(SdkRun.waitDialog(game, "Login"));
    }
}
