/*
 * Turns the settings dialog's rows into shortcuts to other dialogs: a click on the phone,
 * password, verification or avatar row opens a dialog through DialogUtl and then closes this one.
 * The phone and verification rows choose between two dialogs by whether the value stored in the
 * shared-preferences singleton is empty. initView must run once the view's widgets exist. It also
 * registers this presenter as the dialog's key listener and ties the auto-login switch to its
 * stored flag.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.view.SettingView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class SettingPresenter implements DialogInterface.OnKeyListener{

	private Context mContext;
	private SettingView settingView;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	private SettingDialog dialog;

	public SettingPresenter(SettingView settingView,SettingDialog dialog,Context context){
		this.dialog = dialog;
		this.mContext = context;
		this.settingView = settingView;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}
	
	public void initView(){

		// throttleFirst keeps the first click and drops any others within the next 100 ms, so a
		// double tap opens only one dialog.
		RxView.clicks(bindPhone()).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				// A stored phone number opens the phone details dialog; an empty or missing one
				// opens the binding dialog instead.
				boolean noPhone = TextUtils.isEmpty(sharedPreferencesUtl.getPhone());
				if (!noPhone){
					DialogUtl.showPhoneDialog(mContext);
				}else {
					DialogUtl.showBindPhoneDialog(mContext,1);
				}									
				dismiss();
			}
		});

		RxView.clicks(changePwd()).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				DialogUtl.showChangePwdDialog(mContext);
				dismiss();
			}
		});
		
		RxView.clicks(authentication()).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				// Like the phone row, a stored ID number leads to the details dialog and an empty
				// one to the entry dialog.
				boolean noIdNo = TextUtils.isEmpty(sharedPreferencesUtl.getIDno());
				if (!noIdNo){
					DialogUtl.showAuthenticationDetailsDialog(mContext);
				}else{
					DialogUtl.showAuthenticationDialog(mContext,1);
				}
				dismiss();
			}
		});

		RxView.clicks(imageView()).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				DialogUtl.showUserCenterDialog(mContext);
				dismiss();
			}
		});
		
		dialog.getDialog().setOnKeyListener(this);
		// The switch is set from preferences before subscribing. checkedChanges emits the current
		// state on subscribe, so the stored value is written back unchanged, and later toggles are
		// saved as they happen.
		autoLoginSwitch().setChecked(sharedPreferencesUtl.getAutoLogin());
		RxCompoundButton.checkedChanges(autoLoginSwitch()).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Boolean>() {
			
			@Override
			public void call(Boolean isChecked) {
				sharedPreferencesUtl.setAutoLogin(isChecked);
			}
		});
	}
	
	private ImageView imageView(){
		return settingView.imageView();
	}
	
	private Switch autoLoginSwitch(){
		return settingView.autoLoginSwitch();
	}
	
	private RelativeLayout bindPhone(){
		return settingView.bindPhone();
	}
	
	private RelativeLayout changePwd(){
		return settingView.changePwd();
	}
	
	private RelativeLayout authentication(){
		return settingView.authentication();
	}
	
	private void dismiss(){
		// The reference is cleared after dismissing, so later calls from another click or a Back
		// press find null and do nothing.
		if ( null != dialog && !dialog.isHidden()){
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first, unrepeated Back press acts, and only on its release, so one press opens
		// the user center once. Both paths return false, leaving the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				DialogUtl.showUserCenterDialog(mContext);
				dismiss();
				return false;
			}
		}
		return false;
	}
}
