/*
 * Shows one feedback question with its reply thread and lets the user post a reply. Every server
 * call goes through HttpManager with this activity as its callback, and the request code picks the
 * branch in onSuccess. Code 0 is the first load of page 1, and 1 is a pull-to-refresh that fetches
 * the next page and prepends it. Code 2 reloads page 1 when the list is scrolled to its end and
 * appends only unseen replies, and 3 is a posted reply. isRequest and isLoad keep these requests
 * from overlapping.
 */
package com.sy.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.MessageAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.MessageModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ToastUtls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 问题详情
 *
 */
public class QuestionDetailsActivity extends Activity implements
        RequestCallback, SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, View.OnClickListener {
    private ReflectResource resource;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page last requested by pull-to-refresh. onRefresh raises it before asking, and a failed
     * request 1 lowers it again, so the next pull retries the same page.
     */
    private int page = 1;
    private TextView reverTv;
    private EditText editText;
    /**
     * Text of the reply being posted, kept so the success branch for request 3 can add it to the
     * list.
     */
    private String comment;
    private ListView listView;
    private MessageAdapter adapter;
    private int lastVisibleItemPosition;
    /**
     * Last-visible position at which a scroll reload last started; a new one starts only once the
     * list has grown past it. Example: with 10 rows, the trigger at position 9 sets this to 9, so
     * scrolling to 9 again does nothing. After two new rows, position 11 triggers again.
     */
    private int oldVisibleIndex = -1;
    /**
     * Starts true, so scroll reloads stay off until the first load answers; onRefresh sets it
     * again while its request is in flight.
     */
    private boolean isRequest = true;
    /**
     * True while a scroll reload (request 2) is in flight, and onRefresh does nothing then.
     */
    private boolean isLoad = false;
    private TextView titleTv,typeTv, detailsTv;
    private int questionId;
    /**
     * Backs the adapter directly, so each change is followed by notifyDataSetChanged.
     */
    private List<MessageModel> models = new ArrayList<MessageModel>();
    private int questionState;
    private ImageView closeIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resource = ReflectResource.getInstance(getApplicationContext());
        View view = resource
                .getLayoutView("activity_question_details");
        setContentView(view);
        // A missing questionState extra gives -1, which leaves the reply box visible.
        questionId = getIntent().getIntExtra("questionId", 0);
        questionState = getIntent().getIntExtra("questionState", -1);
        initView(view);
    }

    /**
     * 界面初始化
     */
    private void initView(View view) {
        closeIv = (ImageView) resource
                .getWidgetView(view,"id_question_details_close");
        titleTv = (TextView) resource
                .getWidgetView(view,"id_question_details_titleTv");
        reverTv = (TextView) resource
                .getWidgetView(view,"id_question_details_revertTv");
        typeTv = (TextView) resource.getWidgetView(view,"id_question_details_titleType");
        detailsTv = (TextView) resource.getWidgetView(view,
                "id_question_details_detailsTv");
        refreshLayout = (SwipeRefreshLayout) resource
                .getWidgetView(view,"id_feedback_refresh");
        listView = (ListView) resource
                .getWidgetView(view,"id_feedback_list");
        editText = (EditText) resource.getWidgetView(view,
                "id_question_details_revertEt");
        // Only a question state of 3 hides the reply field and its send button, so no reply can be
        // posted.
        if (-1 != questionState && 3 == questionState) {
            editText.setVisibility(View.GONE);
            reverTv.setVisibility(View.GONE);
        }
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        reverTv.setOnClickListener(this);
        adapter = new MessageAdapter(QuestionDetailsActivity.this, models);
        listView.setAdapter(adapter);
        HttpManager.getQuestionInfo(0,
                this, this, questionId, page);
    }

    /**
     * 填充数据
     */
    private void setData(ResultItem data) {
        ResultItem questionItem = data.getItem("question");
        if (questionItem != null) {
            titleTv.setText("标题 :" + questionItem.getString("title"));
            typeTv.setText(questionItem.getString("type"));
            detailsTv.setText(questionItem.getString("desc"));
        }
        ResultItem commentItem = data.getItem("question_list");
        if (commentItem != null) {
            List<ResultItem> items = commentItem.getItems("list");
            if (null != items && items.size() > 0) {
                // Walks the server list from last to first and appends, so rows show in the
                // reverse of the server's order; the other two fill methods keep the same
                // orientation.
                for (int i = items.size() - 1; i > -1; i--) {
                    ResultItem tempItem = items.get(i);
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessage(tempItem.getString("comment"));
                    messageModel.setType(tempItem.getIntValue("type"));
                    messageModel
                            .setMessageTime(tempItem.getString("create_time"));
                    models.add(messageModel);
                }
                adapter.notifyDataSetChanged();
                // Jumps to the last row so the most recently added reply is in view.
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    /**
     * 刷新添加数据
     */
    private void setRefreshData(ResultItem data) {
        ResultItem commentItem = data.getItem("question_list");
        if (commentItem != null) {
            List<ResultItem> items = commentItem.getItems("list");
            if (null != items && items.size() > 0) {
                // Same reverse walk as setData, so new items land at the bottom in the same order.
                for (int i = items.size() - 1; i > -1; i--) {
                    ResultItem tempItem = items.get(i);
                    String dateString = tempItem.getString("create_time");
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessage(tempItem.getString("comment"));
                    messageModel.setType(tempItem.getIntValue("type"));
                    messageModel.setMessageTime(dateString);
                    boolean itemIsAdd = true;
                    // Deduplicates by create_time. A locally added reply has no time yet; it is
                    // the server's copy when the text matches, which then gives it its time.
                    for (MessageModel model : models) {
                        if (TextUtils.isEmpty(model.getTime())) {
                            if (model.getMessage().equals(messageModel.getMessage())) {
                                model.setMessageTime(dateString);
                                itemIsAdd = false;
                                break;
                            }
                        } else {
                            if (model.getTime().equals(messageModel.getTime())) {
                                itemIsAdd = false;
                                break;
                            }
                        }
                    }
                    if (itemIsAdd)
                        models.add(messageModel);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载更多填充数据
     */
    private void setLoadData(ResultItem data) {
        ResultItem commentItem = data.getItem("question_list");
        if (commentItem != null) {
            List<ResultItem> items = commentItem.getItems("list");
            if (null != items && items.size() > 0) {
                List<MessageModel> tempList = new ArrayList<MessageModel>();
                for (int i = 0; i < items.size(); i++) {
                    ResultItem tempItem = items.get(i);
                    MessageModel messageModel = new MessageModel();
                    messageModel.setMessage(tempItem.getString("comment"));
                    messageModel.setType(tempItem.getIntValue("type"));
                    messageModel
                            .setMessageTime(tempItem.getString("create_time"));
                    tempList.add(messageModel);
                }
                if (tempList.size() > 0) {
                    // Reversing and then inserting at 0 gives the prepended block the same order
                    // setData would. Example: server list A, B, C becomes C, B, A ahead of the old
                    // rows.
                    Collections.reverse(tempList);
                    models.addAll(0, tempList);
                    adapter.notifyDataSetChanged();
                    // Selects the last inserted row, which sits just above the rows shown before,
                    // so the view does not jump to the top; with 3 new rows this is position 2.
                    listView.setSelection(tempList.size() - 1);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Restores the orientation stored in BTSDKConstants before the activity goes.
        setRequestedOrientation(BTSDKConstants.getRequestedOrientation());
        super.onDestroy();
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Any answer ends refreshing and clears both in-flight flags, whichever request it was.
        refreshLayout.setRefreshing(false);
        isRequest = false;
        isLoad=false;
        // Status 1 means success; otherwise the server's msg is shown, and a failed request 1
        // rolls page back.
        if (1 == resultItem.getIntValue("status")) {
            switch (what) {
                case 0:
                    ResultItem dataItem = resultItem.getItem("data");
                    if (dataItem != null) {
                        setData(dataItem);
                    }
                    break;
                case 1:
                    setLoadData(resultItem.getItem("data"));
                    break;
                case 2:
                    setRefreshData(resultItem.getItem("data"));
                    break;
                case 3:
                    ToastUtls.getInstance().showToast(this, "回复成功");
                    // The new row gets type 1 and no time. The missing time lets a later request 2
                    // match this row to the server's copy instead of adding a duplicate.
                    MessageModel model = new MessageModel();
                    model.setMessage(comment);
                    model.setType(1);
                    models.add(model);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                    editText.setText("");
                    break;
            }
        } else {
            if (1 == what) {
                page--;
            }
            ToastUtls
                    .getInstance()
                    .showToast(this, resultItem.getString("msg"));
        }

    }

    @Override
    public void onError(int what, String error) {
        isRequest = false;
        isLoad=false;
        // Only request 1 moved page forward, so only it is rolled back.
        if (1 == what) {
            page--;
        }
        ToastUtls.getInstance().showToast(this, error);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Skipped while a scroll reload runs; the spinner is then cleared when that reload
        // answers.
        if (!isLoad) {
            page++;
            isRequest = true;
            HttpManager.getQuestionInfo(1,
                    this, this, questionId, page);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A reload starts only when scrolling stops with the last row visible, no request is in
        // flight, and the list has grown since the last trigger. It always asks for page 1 to pick
        // up new replies.
        int lastIndex = adapter.getCount() - 1;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleItemPosition == lastIndex) {
            if (oldVisibleIndex < lastVisibleItemPosition && !isLoad
                    && !isRequest) {
                isLoad = true;
                HttpManager.getQuestionInfo(
                        2, this, this,
                        questionId, 1);
                oldVisibleIndex = lastVisibleItemPosition;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: first visible 5 with 6 rows on screen gives 10.
        lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onClick(View v) {
        // Only the send TextView uses this listener, since the close icon has its own. Empty text
        // shows a prompt and sends nothing.
        comment = editText.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastUtls.getInstance().showToast(this, "请输入回复内容");
        } else {
            HttpManager.addComment(3,
                    this, this, questionId, comment);
        }
    }

}
