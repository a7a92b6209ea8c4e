/*
 * Shows a dialog listing the user's feedback questions, fetched through HttpManager and displayed
 * by a FeedbackListAdapter built over the models list. onCreateView registers the dialog with
 * DialogManager, styles the window, and initView wires the views and listeners and sends the first
 * request for page 1. Replies arrive in onSuccess or onError. A reply with status 1 to request 16
 * clears models, doResult refills it, and the adapter is then notified. A swipe refresh or an
 * onDataChange callback repeats the same request, tapping a row opens QuestionDetailsActivity for
 * that row, and dismiss undoes both registrations before closing.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.OnDataChangeListener;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.FeedbackListAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.FeedbackModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.activity.FeedbackInputActivity;
import com.sy.sdk.ui.activity.QuestionDetailsActivity;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 功能描述：反馈弹框
 **/

@SuppressLint("NewApi")
public class FeedbackDialog extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener, RequestCallback, OnDataChangeListener, AdapterView.OnItemClickListener {

    /**
     * Host activity set in init; used for intents, toasts, the user center dialog and resource
     * lookups.
     */
    private Context mContext;
    /**
     * Resolves layouts, views and drawables by their names; init must set it before onCreateView
     * uses it.
     */
    private ReflectResource resource;
    private ImageView closeIv;
    private TextView inputTv;
    private View headView;
    private ListView listView;
    private FeedbackListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Filled in place by doResult and cleared by onSuccess; this same instance is the one handed
     * to the adapter in initView.
     */
    private List<FeedbackModel> models = new ArrayList<>();
    /**
     * Page number sent with each request; refresh and data-change callbacks reset it to 1.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first, because every later step uses resource.
        init(getActivity());
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_feedback");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Takes effect because DialogFragment sets the dialog's content only after onCreateView
        // returns, and a window feature must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        closeIv = (ImageView) resource.getWidgetView(view, "id_feedback_close");
        listView = (ListView) resource.getWidgetView(view, "id_feedback_list");
        inputTv = (TextView) resource.getWidgetView(view, "id_feedback_input");
        headView = resource.getLayoutView("item_feedback_list");
        View headLayout = resource.getWidgetView(headView, "id_feedback_list_layout");
        // Gives the header row its own background colour so it stands apart from the data rows.
        headLayout.setBackgroundColor(Color.parseColor("#f7f5f7"));
        refreshLayout = (SwipeRefreshLayout) resource.getWidgetView(view, "id_feedback_refresh");
        // The header is added before setAdapter and takes position 0, which shifts every data row
        // by one.
        listView.addHeaderView(headView);
        adapter = new FeedbackListAdapter(mContext, models);
        listView.setAdapter(adapter);
        // throttleFirst lets only the first click in each 1000 ms window through, so a quick
        // double tap opens the user center dialog once.
        RxView.clicks(closeIv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                DialogUtl.showUserCenterDialog(mContext);
                dismiss();
            }
        });
        // Same one-second throttle, so a double tap starts only one FeedbackInputActivity.
        RxView.clicks(inputTv).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, FeedbackInputActivity.class));
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Acts only on the first ACTION_UP of a back press, so key repeats and the down
                // event do not reopen the user center dialog. Returning false leaves the dialog's
                // default key handling to run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && keyEvent.getRepeatCount() == 0
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    DialogUtl.showUserCenterDialog(mContext);
                    dismiss();
                }
                return false;
            }
        });
        // Listeners are attached before the first load, so a data-change callback or swipe during
        // that load is handled.
        initListener();
        request(16, page);
        // Stores the host activity's requested orientation in BTSDKConstants.
        BTSDKConstants.setRequestedOrientation(getActivity().getRequestedOrientation());
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        CallbackManager.registerOnDataChangeListener(this);
    }

    /**
     * what is passed along and comes back in onSuccess or onError; 16 is the only code this dialog
     * sends.
     */
    private void request(int what, int page) {
        HttpManager.getQuestion(what, mContext, this, page);
    }

    @Override
    public void dismiss() {
        DialogManager.getInstance().removeDialog(this);
        // Registers null when closing, undoing the registration made in initListener.
        CallbackManager.registerOnDataChangeListener(null);
        super.dismiss();
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1. The reply to request 16 clears the old rows in onSuccess before
        // new ones are added.
        page = 1;
        request(16, page);
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Stops the spinner whether the load came from a swipe or from the first request.
        refreshLayout.setRefreshing(false);
        // Status 1 means success. Any other status shows the server's msg and leaves the current
        // rows untouched.
        if (1 == resultItem.getIntValue("status")) {
            if (16 == what) {
                models.clear();
            }
            doResult(resultItem.getItem("data"));
        }else{
            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        // A failed request keeps the list as it is and only shows the error text.
        refreshLayout.setRefreshing(false);
        ToastUtls.getInstance().showToast(mContext, error);
    }

    private void doResult(ResultItem data) {
        // The adapter is notified even when data or its list is missing, so a cleared list then
        // shows as empty.
        if (null != data) {
            List<ResultItem> list = data.getItems("list");
            if (null != list) {
                for (ResultItem r : list) {
                    FeedbackModel model = new FeedbackModel();
                    // Copies each entry's status, time, title, id and order id into a model and
                    // appends it in server order.
                    model.setState(r.getIntValue("status"));
                    model.setTime(r.getString("modify_time"));
                    model.setTitle(r.getString("title"));
                    model.setId(r.getIntValue("id"));
                    model.setOrderNum(r.getString("order_id"));
                    models.add(model);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChange() {
        // Reached through the CallbackManager registration; reloads from page 1 the same way as a
        // swipe refresh.
        page = 1;
        request(16, page);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header view, so item position maps to models.get(position - 1). For
        // example, tapping position 3 opens models[2].
        if (position > 0) {
            startActivity(new Intent(mContext, QuestionDetailsActivity.class)
                    .putExtra("questionId", models.get(position - 1).getId())
                    .putExtra("questionState", models.get(position - 1).getState()));
        }
    }
}
