/*
 * Exercises the announcement dialog opened for a logged-in user. Ten notices are added on top of
 * the two already in the server's seed data, and paging must reach twelve rows. Position 1 opens
 * the details dialog. The back key is then pressed on the details and on the list, and the user
 * center dialog must come back.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.sy.sdk.utls.DialogUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 公告：用户中心打开公告列表（分页），点开详情，返回键回到列表，再回到用户中心 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @Test
    public void listPagesDetailsAndBack() {
        String uid = server.addUser("gonggao", "123456", null);
        // Ten notices fill the first page exactly, so the second page holds only the two seeded
        // ones.
        for (int i = 1; i <= 10; i++) server.addNotice("活动" + i, "简介" + i, "内容" + i);
        Activity game = loginAs("gonggao", "123456");

        DialogUtl.showAnnouncementDialog(game);
        DialogFragment list = waitDialog(game, "Announcement");
        ListView lv = view(list, "id_announcement_list");
        waitFor(() -> lv.getAdapter().getCount() == 10, "first page");
        // 滑到底停下：加载第二页（种子里的两条公告）
        shadowOf(lv).getOnScrollListener().onScroll(lv, 6, 4, 10);
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> lv.getAdapter().getCount() == 12, "second page");
        show("公告列表", list.getDialog().getWindow().getDecorView());
        // Row 11, the last of twelve, holds a seeded notice.
        assertEquals("开服公告", text(lv.getAdapter().getView(11, null, lv), "id_item_announcement_title"));

        // The details checked below are 活动9, so the list runs newest first and position 1 is the
        // second newest.
        shadowOf(lv).performItemClick(1);
        DialogFragment details = waitDialog(game, "AnnouncementDetails");
        View root = details.getDialog().getWindow().getDecorView();
        waitFor(() -> !text(root, "id_announcement_details_content").isEmpty(), "details");
        show("公告详情", root);
        assertEquals("活动9 简介9 内容9", text(root, "id_announcement_details_title") + " "
                + text(root, "id_announcement_details_intro") + " " + text(root, "id_announcement_details_content"));
        // The time is matched only by its yyyy-MM-dd HH:mm pattern, not by value.
        assertTrue(text(root, "id_announcement_details_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        back(details);
        assertNull(dialog(game, "AnnouncementDetails"));
        back(waitDialog(game, "Announcement"));
        assertNull(dialog(game, "Announcement"));
        // The user center dialog is shown again once the list is gone.
        waitDialog(game, "UserCenter");
    }

    private static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /**
     * Sends the back key as a full down and up pair, like a real press. idle() runs afterwards so
     * the dismissals have happened before the caller checks dialogs.
     */
    private static void back(DialogFragment d) {
        d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
