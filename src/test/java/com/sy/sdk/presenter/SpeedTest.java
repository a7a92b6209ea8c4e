/*
 * Steps the speed page down to its floor and up to the server's max_speed of 2. It checks the
 * label, the stored value and the refusal toast; taps are spaced so that the button guard accepts
 * each one.
 */
package com.sy.sdk.presenter;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.widget.TextView;

import com.sy.sdk.CyreLia;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;

import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 加速页：速度在0（x0.5）到max_speed之间，存下并交给原生加速库 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest {

    @Test
    public void speedPage() {
        server.setMaxSpeed(2);
        Activity game = UserCentreTest.startAndLogin("racer", "13900000002");
        // The native speed bridge must exist after login.
        assertNotNull(CyreLia.getInstance().getBtwanJNI());
        DialogFragment centre = UserCentreTest.tapBall(game);
        click(centre, "id_index_speed");
        waitFor(() -> view(centre, "id_speed_speed") != null, "speed page");
        TextView speed = view(centre, "id_speed_speed");
        assertEquals("x1", speed.getText().toString());
        tap(centre, "id_speed_sub");
        tap(centre, "id_speed_sub");
        // Two steps down from x1 reach the floor x0.5, which is stored as 0.
        assertEquals("x0.5", speed.getText().toString());
        assertEquals(0, BtWanSharedPreferencesUtl.getInstance().getSpeed());
        // Keeps tapping add until the label reads x1 again; the retry covers a max_speed reply
        // that may arrive later than the page.
        waitFor(() -> tap(centre, "id_speed_add") && "x1".contentEquals(speed.getText()), "max_speed");
        tap(centre, "id_speed_add");
        tap(centre, "id_speed_add");
        assertEquals("充值满100元，即可开启超级加速", lastToast());
        // After two more adds the label reads x2, the configured max, and the refusal toast has
        // been shown.
        assertEquals("x2", speed.getText().toString());
        assertEquals(2, BtWanSharedPreferencesUtl.getInstance().getSpeed());
    }

    /** 按钮有100毫秒的防连点 */
    private static boolean tap(DialogFragment centre, String id) {
        // A 150 ms real-time pause clears the 100 ms guard. Returning true lets the tap sit inside
        // a waitFor condition.
        LockSupport.parkNanos(150_000_000L);
        click(centre, id);
        return true;
    }
}
