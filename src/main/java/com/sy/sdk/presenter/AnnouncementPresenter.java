/*
 * Lists announcements in a dialog, page by page. initView links the adapter to the shared models
 * list and requests page 1 as REFRESH; the scroll listener requests the next page as LOAD once
 * scrolling stops on the last row. onSuccess clears the list on REFRESH and passes the raw items
 * to AnnouncementBiz with this as its callback, and onStructure appends the built models and
 * redraws. Tapping a row opens that announcement's details, the close button and the back key
 * return to the user center, and dismiss nulls the list, which later replies check.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.AnnouncementModelStructureCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.AnnouncementListViewAdapter;
import com.sy.sdk.biz.AnnouncementBiz;
import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AnnouncementDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AnnouncementView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class AnnouncementPresenter implements RequestCallback,
		AnnouncementModelStructureCallback, DialogInterface.OnKeyListener, AdapterView.OnItemClickListener {
	private AnnouncementView view;
	private Context mContext;
	private AnnouncementDialog dialog;
	private AnnouncementListViewAdapter adapter;
	/**
	 * Shared with the adapter and onItemClick, so list positions map to entries here; it is null
	 * after destory.
	 */
	private ArrayList<AnnouncementModel> models = new ArrayList<AnnouncementModel>();
	private static final int REFRESH = 0;
	private static final int LOAD = 1;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	/**
	 * Page number of the last request; it starts at 1 and only goes up.
	 */
	private int page = 1;
	private int lastVisibleItemPosition;
	/**
	 * Index at which the previous LOAD was sent; a load fires only when the last visible row is
	 * past it, so resting on the same last row does not repeat the request.
	 */
	private int oldVisibleIndex = -1;
	/**
	 * Set false when a page comes back empty, which stops further loads.
	 */
	private boolean isHaveAnnouncement = true;
	/**
	 * True while the first-page request is pending; onSuccess and onError reset it.
	 */
	private boolean isRequest = false;
	private AnnouncementBiz biz;

	public AnnouncementPresenter(AnnouncementView view, Context mContext,
			AnnouncementDialog dialog) {
		this.dialog = dialog;
		this.mContext = mContext;
		this.view = view;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		biz = new AnnouncementBiz();
	}

	public void initView() {
		RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showUserCenterDialog(mContext);
						dismiss();
					}
				});

		adapter = new AnnouncementListViewAdapter(mContext, models);
		listView().setAdapter(adapter);
		listView().setOnItemClickListener(this);
		// The empty image shows while the adapter has no rows.
		listView().setEmptyView(emptyImageView());
		HttpManager.noticeList(REFRESH, mContext, this, BTSDKConstants.appId,
				BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(),
				page,BTSDKConstants.appKey);
		isRequest = true;
		listView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// With 11 loaded rows lastIndex is 10; if onScroll saw first row 7 with 4 visible,
				// lastVisibleItemPosition is 10, and with oldVisibleIndex below 10 page 2 is
				// requested.
				int lastIndex = adapter.getCount() - 1;
				// Load the next page once scrolling stops at the last item
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleItemPosition == lastIndex
						&& oldVisibleIndex < lastVisibleItemPosition
						&& isHaveAnnouncement && !isRequest) {
					page++;
					HttpManager.noticeList(LOAD, mContext,
							AnnouncementPresenter.this,
							BTSDKConstants.appId,BTSDKConstants.channelId, 
							sharedPreferencesUtl.getUserId(),page, BTSDKConstants.appKey);
					oldVisibleIndex = lastVisibleItemPosition;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// First visible row 7 with 4 rows visible gives 10.
				lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
			}
		});
		dialog.getDialog().setOnKeyListener(this);
	}

	private ImageView imageView() {
		return view.imageView();
	}

	private ListView listView() {
		return view.listView();
	}

	private ImageView emptyImageView() {
		return view.emptyImageView();
	}

	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
			// Runs after the dialog closes and nulls models, which onSuccess checks so it can drop
			// late replies.
			destory();
		}
	}

	@Override
	public void onSuccess(int type, ResultItem result) {
		isRequest = false;
		// 公告弹窗关闭后才到的回复不再处理
		if (models == null)
			return;
		if(1 == result.getIntValue("status")) {
			ResultItem item = result.getItem("data");
			// REFRESH replaces the list, while LOAD replies add to it.
			if (type == REFRESH)
				models.clear();
			if (item.getItems("list") == null
					|| item.getItems("list").isEmpty()) {
				isHaveAnnouncement = false;
			} else {
				// The models are appended in onStructure, not here.
				biz.structure(item.getItems("list"), this);
			}
		} else {
			ToastUtls.getInstance().showErrorMessage(mContext,result.getIntValue("status"));
		}
	}

	@Override
	public void onError(int type, String error) {
		isRequest = false;
		ToastUtls.getInstance().showToast(mContext,error);
	}

	@Override
	public void onStructure(List<AnnouncementModel> m) {
		models.addAll(m);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					DialogUtl.showUserCenterDialog(mContext);
					dismiss();
				}
			}
		}
		return false;
	}

	private void destory() {
		models.clear();
		models = null;
		adapter = null;
		sharedPreferencesUtl = null;
		dialog = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes models directly, which matches the adapter rows built from the same
		// list.
		DialogUtl.showAnnouncementDetailsDialog(mContext,models.get(position).getId());
		dismiss();
	}
}
