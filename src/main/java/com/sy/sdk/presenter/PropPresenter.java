/*
 * Fetches the prop list for gearId from the server and shows it in the view's list. A tap on a row
 * hands that row's id and name to the callback, and both a row tap and the close image dismiss the
 * dialog. The adapter and the presenter share one items list, so each successful reply is shown by
 * refilling that list in place and notifying the adapter. A reply with a status other than 1, or a
 * failed request, only shows a toast.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.PropAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.PropDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.view.PropView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a prop picker dialog: loads the list for gearId, reports the tapped prop through the
 * callback and closes the dialog.
 */
@SuppressLint("NewApi") public class PropPresenter extends BasePrsenter implements View.OnClickListener,AdapterView.OnItemClickListener, RequestCallback {
    private PropView propView;
    /**
     * Shared with the adapter built in init; it is changed in place and never replaced, so the
     * adapter keeps seeing the current rows.
     */
    private List<ResultItem> items = new ArrayList<ResultItem>();
    private Context mContext;
    private PropAdapter adapter;
    private String gearId;
    private PropCheckCallback callback;
    private PropDialog dialog;//道具列表对话框

    public PropPresenter(Context cxt,PropView v,String id,PropCheckCallback callback,PropDialog d)
    {
        mContext = cxt;
        propView  = v;
        gearId = id;
        this.callback = callback;
        dialog = d;
    }
    
    public void init()
    {
       HttpManager.get_prop(0,mContext,this, gearId, BTSDKConstants.appId, BTSDKConstants.appKey); 
       adapter = new PropAdapter(mContext,items);
       listView().setAdapter(adapter);
       imageView().setOnClickListener(this);
       listView().setOnItemClickListener(this);
    }
    
    private ImageView imageView()
    {
        return propView.imageView();
    }
    
    
    private ListView listView()
    {
        return propView.listView();
    }
    

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the list whose adapter is backed by items, so it indexes the same
        // rows; the dialog closes whether or not a callback was given.
        if(callback != null)
        {
            //回调选择的道具
            callback.onPropCheck(items.get(position).getString("id"),items.get(position).getString("name"));
        }
        dialog.dismiss();
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        if (1 == resultItem.getIntValue("status"))
        {
            items.clear();
            items.addAll(resultItem.getItems("data"));
            adapter.notifyDataSetChanged();
        }else
        {
            showToast(mContext, resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {     
        showToast(mContext, error);
    }
}
