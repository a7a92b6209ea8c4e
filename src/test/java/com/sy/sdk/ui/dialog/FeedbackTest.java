/*
 * Covers customer feedback from the question list to a staff reply. The feedback dialog starts
 * FeedbackInputActivity, which is built from the recorded intent. That screen checks the type,
 * title, description and contact in order and refuses the first missing one with a toast. After a
 * successful submit the dialog's list reloads with the new question. A staff reply followed by a
 * pull-to-refresh changes its state.
 */
package com.sy.sdk.ui.dialog;

import static com.sy.sdk.SdkRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.*;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.ui.activity.FeedbackInputActivity;
import com.sy.sdk.utls.DialogUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** 客服反馈：问题列表，我要提问（类型、标题、描述、联系方式的检查），提交后列表刷新，下拉刷新看到已回复 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void askQuestionListRefreshes() throws Exception {
        String uid = server.addUser("fankui", "123456", null);
        Activity game = loginAs("fankui", "123456");
        // This makes contact information required, which gives the fourth refusal below.
        BTSDKConstants.setQuestionContractEnabled(true);

        DialogUtl.showFeedbackDialog(game);
        DialogFragment feedback = waitDialog(game, "Feedback");
        ListView lv = view(feedback, "id_feedback_list");
        click(feedback, "id_feedback_input");
        // The click records an intent instead of launching the activity, so the test builds
        // FeedbackInputActivity itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FeedbackInputActivity.class.getName(), intent.getComponent().getClassName());
        Activity input = Robolectric.buildActivity(FeedbackInputActivity.class, intent).setup().get();
        View root = input.getWindow().getDecorView();
        RadioGroup types = (RadioGroup) find(root, "id_feedback_input_type");
        // The type buttons are added asynchronously, so the test waits for all four before it
        // clicks one.
        waitFor(() -> types.getChildCount() == 4, "question types");

        // Each submit with a field missing names the first one missing; fill() sets one more field
        // and submits again.
        assertEquals("请选择问题类型", submit(root));
        types.getChildAt(1).performClick();
        assertEquals("请输入问题标题", submit(root));
        assertEquals("请输入问题描述", fill(root, "titleEt", "充值未到账"));
        assertEquals("请输入联系方式", fill(root, "descEt", "充值6元没有收到金币"));
        fill(root, "contactEt", "13800000000");
        // Success both shows the toast and finishes the input activity.
        waitFor(() -> "提交成功".equals(lastToast()) && input.isFinishing(), "question added");

        // 数据变化监听让列表重新请求（表头占第0行）
        waitFor(() -> lv.getAdapter().getCount() == 2, "list refreshed");
        show("问题列表", feedback.getDialog().getWindow().getDecorView());
        // Row 1 is the new question, still pending before any reply.
        assertEquals("充值未到账 待处理", row(lv, 1));

        server.replyQuestion(1, "已为您补发");
        SwipeRefreshLayout refresh = view(feedback, "id_feedback_refresh");
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing(), "pull to refresh");
        assertEquals("充值未到账 已回复", row(lv, 1));
    }

    /**
     * field is the suffix after id_feedback_input_. The method returns the toast produced by the
     * submit that follows.
     */
    private static String fill(View root, String field, String text) {
        ((TextView) find(root, "id_feedback_input_" + field)).setText(text);
        return submit(root);
    }

    private static String submit(View root) {
        find(root, "id_feedback_input_submit").performClick();
        // Validation toasts appear during the click itself, so reading the last toast at once is
        // enough.
        return lastToast();
    }

    /**
     * Joins a row's title and state, e.g. "充值未到账 待处理".
     */
    private static String row(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        return ((TextView) find(v, "id_feedback_list_title")).getText() + " " + ((TextView) find(v, "id_feedback_list_state")).getText();
    }
}
