/*
 * Sends one GET for the URL map with an anonymous callback that nothing else references. It waits
 * until the reply is queued on the main looper, forces garbage collection, then runs the queue and
 * expects status 1 to be recorded.
 */
package com.sy.sdk.utls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sy.sdk.SdkRun;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 回复在主线程排队时，只有请求持有的匿名回调也能收到它（如初始化取接口地址） */
@RunWith(RobolectricTestRunner.class)
public class HttpUtlTest {
    /**
     * Static, so the callback writes where the test can still read it. A value of 0 means no reply
     * and -1 means an error.
     */
    private static final int[] replies = new int[1];

    @Test
    public void queuedReplyReachesAnonymousCallbackAfterGc() throws InterruptedException {
        HttpUtl.getHttp(RuntimeEnvironment.getApplication(), 1, SdkRun.server.urlMapUrl(), new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem json) {
                replies[0] = json.getIntValue("status");
            }

            @Override
            public void onError(int what, String error) {
                replies[0] = -1;
            }
        });
        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 seconds while the main looper is idle, so the collection below
        // happens with the reply already waiting.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        System.gc();
        SdkRun.idle();
        assertEquals(1, replies[0]);
    }
}
