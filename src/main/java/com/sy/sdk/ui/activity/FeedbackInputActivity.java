/*
 * Shows a form for submitting a new feedback question. It inflates its layout through
 * ReflectResource, requests the question types and turns the reply into radio buttons whose tags
 * hold each type id. Both network calls report back through onSuccess and onError, told apart by
 * the request codes TYPE and ADD. Submit checks type, title, description and, when contact entry
 * is enabled in BTSDKConstants, the contact field. A successful add notifies CallbackManager and
 * closes the activity.
 */
package com.sy.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.ToastUtls;

import java.util.List;

/**
 * 提交新问题
 *
 */
public class FeedbackInputActivity extends Activity implements
        RequestCallback, View.OnClickListener {
    /**
     * Request codes: 0 question types, 1 question sent.
     */
    private static final int TYPE = 0;
    /**
     * onSuccess switches on these codes, so the two values only need to differ from each other.
     */
    private static final int ADD = 1;
    private ReflectResource resource;
    private ImageView imageView;
    private RadioGroup typeGroup;
    private EditText titleEt, descEt, contactEt;
    private TextView submitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the application context, not this activity.
        resource = ReflectResource.getInstance(getApplicationContext());
        View view = resource
                .getLayoutView("activity_feedback_input");
        setContentView(view);
        // Runs after setContentView; it finds the widgets, wires the listeners and starts the type
        // request.
        initView(view);
    }

    /**
     * 界面初始化
     */
    private void initView(View view) {
        imageView = (ImageView) resource
                .getWidgetView(view, "id_feedback_input_close");
        typeGroup = (RadioGroup) resource
                .getWidgetView(view, "id_feedback_input_type");
        titleEt = (EditText) resource
                .getWidgetView(view, "id_feedback_input_titleEt");
        descEt = (EditText) resource
                .getWidgetView(view, "id_feedback_input_descEt");
        contactEt = (EditText) resource
                .getWidgetView(view, "id_feedback_input_contactEt");
        submitTv = (TextView) resource
                .getWidgetView(view, "id_feedback_input_submit");
        // 联系方式只在开启时填写
        contactEt.setVisibility(BTSDKConstants.isQuestionContractEnabled() ? View.VISIBLE : View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitTv.setOnClickListener(this);
        // This activity serves as both the context and the callback; the reply comes back to
        // onSuccess with what equal to TYPE.
        HttpManager.getQuestionType(TYPE, this, this);
    }

    /**
     * 填充问题类型，每个类型一个RadioButton，tag为类型id
     */
    private void setTypes(List<ResultItem> items) {
        // Clears earlier buttons, so a repeated type reply replaces the list instead of appending
        // to it.
        typeGroup.removeAllViews();
        for (ResultItem item : items) {
            RadioButton button = new RadioButton(this);
            // Each button needs a unique id so RadioGroup can report it through
            // getCheckedRadioButtonId, which onClick then uses to find the button again.
            button.setId(View.generateViewId());
            button.setText(item.getString("name"));
            button.setTextColor(0xFF333333);
            // The tag holds the type id as an autoboxed Integer; for an item with id 3, the tag is
            // 3, and onClick casts it back.
            button.setTag(item.getIntValue("id"));
            typeGroup.addView(button);
        }
    }

    @Override
    protected void onDestroy() {
        // 关闭时恢复FeedbackDialog保存的屏幕方向
        setRequestedOrientation(BTSDKConstants.getRequestedOrientation());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String title = titleEt.getText().toString();
        String desc = descEt.getText().toString();
        String contact = contactEt.getText().toString();
        // The result is NO_ID when nothing is checked, including while the type list has not yet
        // arrived.
        int checkedId = typeGroup.getCheckedRadioButtonId();
        if (View.NO_ID == checkedId) {
            ToastUtls.getInstance().showToast(this, "请选择问题类型");
        } else if (TextUtils.isEmpty(title)) {
            ToastUtls.getInstance().showToast(this, "请输入问题标题");
        } else if (TextUtils.isEmpty(desc)) {
            ToastUtls.getInstance().showToast(this, "请输入问题描述");
        } else if (BTSDKConstants.isQuestionContractEnabled() && TextUtils.isEmpty(contact)) {
            ToastUtls.getInstance().showToast(this, "请输入联系方式");
        } else {
            // The checked id belongs to a button made in setTypes, so its tag is the Integer type
            // id; checking the button tagged 3 sends type 3.
            int type = (Integer) typeGroup.findViewById(checkedId).getTag();
            // When the flag is off, contact is sent empty, whatever the field holds.
            if (!BTSDKConstants.isQuestionContractEnabled()) {
                contact = "";
            }
            HttpManager.addQuestion(ADD, this, this, title, desc, contact, type);
        }
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Only status 1 counts as success; any other status shows the server's msg for either
        // request.
        if (1 == resultItem.getIntValue("status")) {
            switch (what) {
                case TYPE:
                    // data为类型数组，每项有id和name
                    List<ResultItem> types = resultItem.getItems("data");
                    // A missing data array leaves the group unchanged.
                    if (types != null) {
                        setTypes(types);
                    }
                    break;
                case ADD:
                    ToastUtls.getInstance().showToast(this, "提交成功");
                    // 通知问题列表刷新
                    CallbackManager.onDataChange();
                    finish();
                    break;
            }
        } else {
            ToastUtls.getInstance().showToast(this, resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        // Errors from both requests are only shown as a toast, and the form stays open.
        ToastUtls.getInstance().showToast(this, error);
    }
}
