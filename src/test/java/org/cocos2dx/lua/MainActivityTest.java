/*
 * Builds the intro-video activity and checks both ways it ends: the skip button with a Lua handler
 * id set, and video completion with none. Lua calls are observed as printed lines, so System.out
 * is captured before each test and restored after, along with the static handler. In both cases
 * the activity must be finishing and must have started AppActivity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.VideoView;

import com.belrelor.TankCaptain.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** 引导视频：跳过或播放完毕时通知Lua、关闭自身并启动游戏界面 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the printed output; the PrintStream flushes on each println, so text is readable right
     * after the click.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;

    @Before
    public void captureOutput() {
        original = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restore() {
        System.setOut(original);
        // Resets the static handler so a value set by one test does not carry into the next.
        AppActivity.m_videoEndHandler = 0;
    }

    private void assertLeftForGame(MainActivity activity) {
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void playsIntroAndSkipTellsLuaAndStartsGame() {
        // The printed Lua line must name this id.
        AppActivity.m_videoEndHandler = 7;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoview));
        assertEquals("android.resource://com.belrelor.TankCaptain/" + R.raw.cg, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        Button skip = activity.findViewById(R.id.skip_btn);
        assertEquals("跳过", skip.getText().toString());

        skip.performClick();

        assertTrue(out.toString().contains("Lua function 7 called"));
        assertLeftForGame(activity);
    }

    @Test
    public void completionWithoutHandlerStartsGameWithoutTellingLua() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoview));

        // Fires the completion listener directly with a null player, since the shadow view does
        // not play the video to its end.
        video.getOnCompletionListener().onCompletion(null);

        assertFalse(out.toString().contains("Lua function"));
        assertLeftForGame(activity);
    }
}
