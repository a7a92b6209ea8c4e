/*
 * Shows the user's recharge records page by page: initView requests page 1 as a refresh, and
 * scrolling to the bottom of the list requests the following pages, which are appended. Each
 * successful reply passes its list to RechargeBiz, which hands the parsed records back through
 * onStructure into the models list shared with the adapter. The back image and the Back key both
 * reopen the user centre and dismiss. Dismissal schedules destory, after which late replies are
 * dropped because models is null.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RechargeStructreCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.RechargeListViewAdapter;
import com.sy.sdk.biz.RechargeBiz;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.RechargeModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.RechargeDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.RechargeView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 充值记录Presenter
 */
@SuppressLint("NewApi") public class RechargePresenter implements DialogInterface.OnKeyListener,RequestCallback,RechargeStructreCallback
{
    private static final int REFRESH = 0;
    private RechargeView view;
    private RechargeDialog dialog;//充值记录对话框
    private Context mContext;
    private RechargeListViewAdapter adapter;
    private ArrayList<RechargeModel> models = new ArrayList<RechargeModel>();//充值记录集合
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    /**
     * Becomes false once a successful reply carries no list, which stops further page loads.
     */
    private boolean isHaveRecharge = true;
    private RechargeBiz biz;
    /**
     * Set after the first request and cleared by every reply, success or error; the scroll
     * listener loads a page only while it is false.
     */
    private boolean isRequest = false;
    /**
     * Last visible position at which a page load was fired. A new load needs the list end to be
     * past it, so resting at the same end does not fire twice.
     */
    private int oldVisibleIndex = -1;
    private int page = 1;
    private int lastVisibleItemPosition;//最后一个可见项的索引
    
    public RechargePresenter(RechargeView view,Context mContext,RechargeDialog dialog)
    {
        this.dialog = dialog;
        this.mContext = mContext;
        this.view = view;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        biz = new RechargeBiz();
    }
    
    /**
     * 初始化视图
     */
    public void initView()
    {
        //解决多次点击
        RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void arg0) {
                //返回用户中心
                DialogUtl.showUserCenterDialog(mContext);
                dismiss();
            }
        });
        adapter = new RechargeListViewAdapter(mContext, models);
        // The empty image shows while the adapter has no rows, including before the first reply
        // arrives.
        listView().setEmptyView(emptyImageView());
        listView().setAdapter(adapter);
        HttpManager.payDetaile(REFRESH, mContext, this, BTSDKConstants.appId, sharedPreferencesUtl.getUserId(),page,BTSDKConstants.appKey);
        isRequest = true;
        listView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastIndex = adapter.getCount() - 1;  //数据集最后一项的索引
                // Fires only when scrolling stops with the last visible row at the adapter's last
                // index. For example, with 20 rows loaded, firstVisibleItem 14 and 6 visible rows
                // give position 19, so page goes from 1 to 2 if oldVisibleIndex is below 19.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&& lastVisibleItemPosition == lastIndex && oldVisibleIndex<lastVisibleItemPosition) 
                {
                    if(isHaveRecharge && !isRequest)
                    {
                        page += 1;
                        // what is 1, not REFRESH, so onSuccess appends this page instead of
                        // clearing the list.
                        HttpManager.payDetaile(1,mContext,RechargePresenter.this,BTSDKConstants.appId,sharedPreferencesUtl.getUserId(),page, BTSDKConstants.appKey);
                        oldVisibleIndex = lastVisibleItemPosition;
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                  // Kept for onScrollStateChanged, which gets no positions of its own.
                  lastVisibleItemPosition = firstVisibleItem+visibleItemCount-1;
            }
        });
        dialog.getDialog().setOnKeyListener(this);
    }
    
    /**
     * 功能描述               :返回按钮
     */
    private ImageView imageView()
    {
        return view.imageView();
    }
    
    /**
     * 功能描述               :空数据时存在的ImageView
     */
    private ImageView emptyImageView()
    {
        return view.emptyImageView();
    }
    
    /**
     * 功能描述               :充值记录列表视图
     */
    private ListView listView()
    {
        return view.listView();
    }
    
    /** 
    * <p>方法描述：关闭对话框</p> 
    */ 
    private void dismiss()
    {
        // dialog is nulled after the first dismissal, so the click and the Back key cannot dismiss
        // or clean up twice.
        if(dialog != null && !dialog.isHidden())
        {
            dialog.dismiss();
            destory();
            dialog = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts once per press, on the key-up of a non-repeated Back; returning false leaves the
        // event to the dialog's default handling too.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0 && KeyEvent.ACTION_UP ==event.getAction()) {
            //返回用户中心
            DialogUtl.showUserCenterDialog(mContext);
            dismiss();
        }
        return false;
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        isRequest = false;
        //对话框关闭后才到的回复不再处理
        if(models == null)
        {
            return;
        }
        if(1 == resultItem.getIntValue("status"))
        {
            // A refresh replaces the records; any other request code appends to them.
            if(what == REFRESH)
            {
                models.clear();
            }
            ResultItem item = resultItem.getItem("data");
            if(item != null)
            {
                String appName = item.getString("app_name");
                if(item != null && item.getItems("list") != null)
                {
                    //开始解析充值记录
                    biz.structure(item.getItems("list"),this,appName);
                }else
                {
                    // No list in the data means there are no more records to page through.
                    isHaveRecharge = false;
                }
            }
        }else
        {
            ToastUtls.getInstance().showErrorMessage(mContext,resultItem.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        isRequest = false;
        ToastUtls.getInstance().showToast(mContext,error);
    }

    @Override
    public void onStructure(List<RechargeModel> m) {
        models.addAll(m);
        adapter.notifyDataSetChanged();
    }
    
    /** 
    * <p>方法描述：释放资源</p> 
    */ 
    private void destory()
    {
        // Clears and nulls the fields on the main thread, where the list is read, after the
        // dismiss; a callback that arrives later finds models null and is dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override public void run()
            {
                models.clear();
                models = null;
                sharedPreferencesUtl = null;
                adapter = null;
            }
        });
    }
}
