/*
 * Shows one announcement in a dialog: initView requests its details by id, and the reply in
 * onSuccess fills the title, time, intro and content views. The close button and the back key both
 * return to the announcement list dialog and close this one.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AnnouncementDetailsDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AnnouncementDetailsView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class AnnouncementDetailsPresenter implements RequestCallback,
		DialogInterface.OnKeyListener {
	private Context mContext;
	private AnnouncementDetailsDialog dialog;
	private AnnouncementDetailsView view;
	/**
	 * Id of the announcement to fetch, sent with the detail request.
	 */
	private int announcementId;

	public AnnouncementDetailsPresenter(Context cxt,
			AnnouncementDetailsDialog d, AnnouncementDetailsView v, int id) {
		mContext = cxt;
		dialog = d;
		view = v;
		announcementId = id;
	}

	public void initView() {
		// onSuccess does not check the request type 1 and reads the fields from the top level of
		// the reply.
		HttpManager.noticeDetaile(1, mContext, this, BTSDKConstants.appId,
				announcementId,BTSDKConstants.appKey);
		// A click that comes within one second of an accepted one is ignored.
		RxView.clicks(closeView()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void arg0) {
						DialogUtl.showAnnouncementDialog(mContext);
						dismiss();
					}
				});
		dialog.getDialog().setOnKeyListener(this);
	}

	private TextView titleTv() {
		return view.titleTv();
	}

	private TextView timeTv() {
		return view.timeTv();
	}

	private TextView introTv() {
		return view.introTv();
	}

	private TextView contentTv() {
		return view.contentTv();
	}

	private ImageView closeView() {
		return view.closeView();
	}

	/**
	 * dialog is cleared after closing, so a second call, such as from the button and the back key
	 * together, does nothing.
	 */
	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onSuccess(int type, ResultItem result) {
		if(1 == result.getIntValue("status")) {
			String title = result.getString("title");
			String time = result.getString("add_time");
			String intro = result.getString("desc");
			String content = result.getString("content");
			setView(title, time, intro, content);
		} else {
			ToastUtls.getInstance().showErrorMessage(mContext,result.getIntValue("status"));
		}
	}

	private void setView(String title, String time, String intro, String content) {
		titleTv().setText(title);
		introTv().setText(intro);
		contentTv().setText(content);
		// add_time is in seconds and is multiplied by 1000 to give BeanUtl milliseconds, so 1500
		// becomes 1500000; an empty value is shown as it is.
		if(!TextUtils.isEmpty(time)){
			long millis = Long.parseLong(time) * 1000L;
			time = BeanUtl.formatDateMin(millis);
		}
		timeTv().setText(time);
	}

	@Override
	public void onError(int type, String error) {
		ToastUtls.getInstance().showToast(mContext,error);
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Acts once per press, on key release, and returns false so the dialog still handles the
		// key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					DialogUtl.showAnnouncementDialog(mContext);
					dismiss();
				}
			}
		}
		return false;
	}
}
