/*
 * Runs the update path on host start. The update dialog says the update is required and hides its
 * second button, and confirming starts a download dialog. The installer intent is recorded once
 * the download completes. The test checks the progress display, the installer intent and its
 * content URI, and that the saved file matches the served bytes byte for byte. No init result
 * reaches the host during this.
 */
package com.sy.sdk.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.sdk.SdkRun;
import com.sy.sdk.model.HttpUrls;
import com.u8.sdk.U8SDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** 强制更新：只能立即更新 → 下载并显示进度 → 交给系统安装器 */
@RunWith(RobolectricTestRunner.class)
public class MandatoryUpdateTest {

    @Test
    public void mandatoryUpdateDownloadsAndInstalls() throws Exception {
        SdkRun.server.setUpdate("1");
        // The update flag and the URL map address must be set before the activity is built,
        // because the check runs during setup.
        HttpUrls.setGetUrlMap(SdkRun.server.urlMapUrl());
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();

        DialogFragment update = SdkRun.waitDialog(game, "Update");
        SdkRun.show("更新弹窗", update.getDialog().getWindow().getDecorView());
        assertEquals("发现新版本，需要更新后才能继续游戏", ((TextView) SdkRun.view(update, "id_update_content")).getText().toString());
        // The second button is hidden, so updating is the only choice.
        assertEquals(View.GONE, SdkRun.view(update, "id_update_next").getVisibility());

        SdkRun.click(update, "id_update_confirm");
        DialogFragment updating = SdkRun.waitDialog(game, "Updating");
        // The installer intent is recorded only after the download ends, so the progress values
        // read below are final.
        SdkRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, "install intent");
        SdkRun.show("下载弹窗", updating.getDialog().getWindow().getDecorView());
        assertEquals("100%", ((TextView) SdkRun.view(updating, "id_updating_progress")).getText().toString());
        assertEquals(100, ((ProgressBar) SdkRun.view(updating, "id_updating_progressBar")).getProgress());
        String title = ((TextView) SdkRun.view(updating, "id_updating_title")).getText().toString();
        // The title includes the size as a number followed by M); only that shape is checked.
        assertTrue(title, title.contains("游戏大小(") && title.endsWith("M)"));

        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI is read by the installer, so the intent must grant read permission.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://com.belrelor.TankCaptain.fileprovider/files/CYRELIA/Download/update.apk",
                install.getData().toString());
        byte[] served;
        // Fetches the served file again so the saved copy can be compared with it.
        try (InputStream in = new URL(SdkRun.server.baseUrl() + "files/update.apk").openStream()) {
            served = in.readAllBytes();
        }
        // 该Uri（files-path "."）对应应用files目录下的下载文件
        assertArrayEquals(served, Files.readAllBytes(Paths.get(game.getFilesDir().getPath(), "CYRELIA/Download/update.apk")));
        // No init result is reported while the update runs.
        assertTrue(U8SDK.getInstance().getResultCodes().isEmpty());
    }
}
