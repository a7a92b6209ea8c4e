package com.sy.sdk.presenter;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 礼包页：列表，滑到底加载下一页，领取礼包码，再点复制 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Test
    public void giftPage() {
        for (int i = 3; i <= 12; i++) server.addGift("礼包" + i, "内容" + i, "C" + i);
        Activity game = UserCentreTest.startAndLogin("gifter", "13900000001");
        DialogFragment centre = UserCentreTest.tapBall(game);
        click(centre, "id_index_gift");
        ListView list = view(centre, "id_fragment_gift_recycle");
        waitFor(() -> list.getCount() == 10, "package_list page 1");
        // Position 9 is the last row of the first page; reaching it triggers the next page
        // request.
        list.smoothScrollToPosition(9);
        waitFor(() -> list.getCount() == 12, "page 2 after scrolling to the end");

        list.setSelection(0);
        // The first row's button first requests a code, then shows it; a second click on the same
        // button copies it.
        find(list.getChildAt(0), "id_item_gift_button").performClick();
        waitFor(() -> "礼包码为: XS0001".equals(lastToast()), "get_package_code");
        // Found again after the request, since the row's child views may have been rebound.
        TextView button = (TextView) find(list.getChildAt(0), "id_item_gift_button");
        assertEquals("XS0001", button.getText().toString());
        button.performClick();
        assertEquals("已复制到剪切板,请尽快使用", lastToast());
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XS0001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
