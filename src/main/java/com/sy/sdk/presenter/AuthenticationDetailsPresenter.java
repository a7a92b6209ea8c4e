/*
 * Shows the stored real-name details: the name and ID number are read from shared preferences and
 * passed through CharUtil before display. The close button and the back key both open the settings
 * dialog and close this one.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.ui.dialog.AuthenticationDetailsDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.AuthenticationDetailsView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AuthenticationDetailsPresenter implements
		DialogInterface.OnKeyListener {
	private AuthenticationDetailsDialog dialog;
	private Context mContext;
	private AuthenticationDetailsView view;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;

	public AuthenticationDetailsPresenter(AuthenticationDetailsView v,
			AuthenticationDetailsDialog d, Context cxt) {
		dialog = d;
		mContext = cxt;
		view = v;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}

	public void initView() {
		// The values come from preferences written at login, not from a request.
		nameTv().setText("姓名:" + CharUtil.getVisibilyName( sharedPreferencesUtl.getIDnoName()));
		numTv().setText("证件号:" + CharUtil.getVisibilyIDNo(sharedPreferencesUtl.getIDno()));
		RxView.clicks(imageView()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showSettingDialog(mContext);
						dismiss();
					}
				});
		dialog.getDialog().setOnKeyListener(this);
	}

	private TextView nameTv() {
		return view.nameTv();
	}

	private TextView numTv() {
		return view.numTv();
	}

	private ImageView imageView() {
		return view.imageView();
	}

	private void dismiss() {
		// Only closes a dialog that is still showing, and keeps the dialog reference.
		if (dialog != null && !dialog.isHidden()) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
		// Runs once per press, on key release, and returns false so the key is not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					DialogUtl.showSettingDialog(mContext);
					dismiss();
				}
			}
		}
		return false;
	}
}
