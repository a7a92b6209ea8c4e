/*
 * Drives the question-details screen against the local test server. A user and a question with one
 * staff reply are seeded, and the question is opened from the feedback dialog.
 * QuestionDetailsActivity is then rebuilt several times from the same captured intent, and each
 * new screen loads its rows from the server. Newer replies load when the list is scrolled to the
 * bottom, and older ones when onRefresh is called; the test calls both listener methods directly.
 */
package com.sy.sdk.ui.activity;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.sy.sdk.utls.DialogUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** 问题详情：从反馈列表点开问题，看到问题和客服回复；发出的回复显示出来，也存到了服务器 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsTest {

    @Test
    public void detailsAndComment() throws Exception {
        String uid = server.addUser("xiangqing", "123456", null);
        Activity game = loginAs("xiangqing", "123456");
        // The question is posted straight to the API. replyQuestion(1, ...) addresses it by id 1,
        // and the type=3 value appears as the type label asserted further down.
        post("m=question&a=add_question", "uid=" + uid + "&type=3&title=卡在第三关&desc=第三关打不过去&contract=qq123");
        server.replyQuestion(1, "请提供角色名");

        DialogUtl.showFeedbackDialog(game);
        DialogFragment feedback = waitDialog(game, "Feedback");
        ListView questions = view(feedback, "id_feedback_list");
        // The count of 2 includes a header row at position 0, so the one question sits at position
        // 1, which is the item clicked next.
        waitFor(() -> questions.getAdapter().getCount() == 2, "question list");
        shadowOf(questions).performItemClick(1);
        // Robolectric records the started intent instead of launching it, so the test builds the
        // details activity from that intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        ListView replies = (ListView) find(root, "id_feedback_list");
        // Only the seeded staff reply is a row; the question itself fills the header fields read
        // by text().
        waitFor(() -> replies.getAdapter().getCount() == 1, "question info");
        show("问题详情", root);
        assertEquals("标题 :卡在第三关 游戏问题 第三关打不过去", text(root, "titleTv") + " " + text(root, "titleType") + " " + text(root, "detailsTv"));
        assertEquals("客服 请提供角色名", row(replies, 0));

        View send = find(root, "id_question_details_revertTv");
        send.performClick();
        // An empty reply is rejected with a toast that is already present right after the click.
        assertEquals("请输入回复内容", lastToast());
        ((TextView) find(root, "id_question_details_revertEt")).setText("角色名小明");
        send.performClick();
        waitFor(() -> "回复成功".equals(lastToast()), "comment added");
        assertEquals("我 角色名小明", row(replies, 1));
        // text() adds the id_question_details_ prefix, so this reads the reply input, which a
        // successful send leaves empty.
        assertEquals("", text(root, "revertEt"));

        // A fresh activity loads from the server, so finding the reply here shows it was stored
        // and not only appended to the first screen's list.
        Activity again = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
        ListView stored = (ListView) find(again.getWindow().getDecorView(), "id_feedback_list");
        waitFor(() -> stored.getAdapter().getCount() == 2, "comment stored");
        assertEquals("我 角色名小明", row(stored, 1));

        // 客服又回复了：拉到底部刷新，新回复出现，刚发出的回复不重复
        later();
        server.replyQuestion(1, "已补发");
        QuestionDetailsActivity screen = (QuestionDetailsActivity) details;
        // The scroll arguments (first 0, 2 visible, 2 total) put the last row on screen, and going
        // idle there loads newer replies. A count of 3 rather than 4 shows the reply just sent is
        // not added twice.
        screen.onScroll(replies, 0, 2, 2);
        screen.onScrollStateChanged(replies, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> replies.getAdapter().getCount() == 3, "new reply");
        assertEquals("我 角色名小明 客服 已补发", row(replies, 1) + " " + row(replies, 2));

        // 共11条：打开时显示最新的10条，下拉加载更早的一页（只有1条）
        for (int i = 0; i < 8; i++) server.replyQuestion(1, "补充" + i);
        QuestionDetailsActivity third = Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
        ListView all = (ListView) find(third.getWindow().getDecorView(), "id_feedback_list");
        waitFor(() -> all.getAdapter().getCount() == 10, "newest page");
        // The older page holds only the oldest entry, so the first staff reply moves to position
        // 0.
        third.onRefresh();
        waitFor(() -> all.getAdapter().getCount() == 11, "older page");
        assertEquals("客服 请提供角色名", row(all, 0));
    }

    /**
     * id is the part of the view id after id_question_details_.
     */
    private static String text(View root, String id) {
        return ((TextView) find(root, "id_question_details_" + id)).getText().toString();
    }

    /**
     * Builds row i through the adapter, so the list does not need to be laid out. It joins the
     * sender and content with a space, e.g. "客服 请提供角色名".
     */
    private static String row(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        return ((TextView) find(v, "id_item_message_name")).getText() + " " + ((TextView) find(v, "id_item_message_content")).getText();
    }

}
