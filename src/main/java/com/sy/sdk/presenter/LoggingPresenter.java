/*
 * Runs an automatic login behind a three-second countdown. initView picks the saved username or
 * phone according to the stored login style and starts a one-second countdown timer and a one-shot
 * login timer; when the login timer fires, it sends a message whose what value makes the handler
 * send either a username or a mobile login request. Tapping the switch-account layout before that
 * moment cancels the pending login and reopens the login dialog. The presenter is the request
 * callback: status 1 stores the returned profile and reports success, while other statuses and
 * errors turn auto-login off and reopen the login dialog. Each result path ends in dismiss, which
 * stops both timers and closes this dialog once.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.CyreLia;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.LoggingDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.LoggingView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class LoggingPresenter implements RequestCallback {
	private LoggingView view;
	private Context mContext;
	private Timer loginTimer;
	private TimerTask loginTask;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	private ViewManager viewManager;
	private String account;
	private String pwd;
	private Timer countdownTimer;
	private TimerTask countdownTask;
	private LoggingDialog dialog;
	/**
	 * Set by the login task just before the request message is sent; after that, switch-account
	 * clicks are ignored and only the request callbacks close the dialog.
	 */
	private boolean isRequest = false;
	/**
	 * Seconds shown on the switch-account label: starts at 3, drops once per countdown tick and is
	 * reset to 3 by dismiss.
	 */
	private int time = 3;
	/**
	 * True when the account came from the saved username; it decides whether message 0 (username
	 * login) or 1 (mobile login) is sent.
	 */
	private boolean isUserName = false;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			// The one-shot login task has already fired, so cancelling here just ends the login
			// timer's thread.
			if(loginTimer != null){
				loginTimer.cancel();
				
			}
			if(loginTask != null){
				loginTask.cancel();
				
			}
			
				// what 0 sends the username login with request code 0; any other value sends the
				// mobile login with code 1. onSuccess and onError do not look at that code.
				switch (msg.what) {
				case 0:
					HttpManager.loginByUserNameRequest(0, mContext, LoggingPresenter.this, account, pwd,
							BTSDKConstants.appId, BTSDKConstants.appKey, BTSDKConstants.channelId,
							TelephoneUtl.getImei(mContext));
					break;

				default:
					HttpManager.loginByMobileRequest(1, mContext, LoggingPresenter.this, account, pwd,
							BTSDKConstants.appId, BTSDKConstants.appKey, BTSDKConstants.channelId,
							TelephoneUtl.getImei(mContext));
					break;
				}
			
		}
		
	};
	
	public LoggingPresenter(LoggingView view,LoggingDialog dialog,Context context) {
		this.view = view;
		this.dialog = dialog;
		this.mContext = context;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		viewManager = ViewManager.getInstance();
	}
	
	public void initView(){
		 // Style 0 prefers the username and falls back to the phone; any other style prefers the
		 // phone and falls back to the username. For example, style 1 with an empty phone and a
		 // saved username "abc" gives account "abc", isUserName true, and message 0.
		 if(sharedPreferencesUtl.getLoginStyle() == 0){
			account =sharedPreferencesUtl.getUserName();
			isUserName = true;
			if(TextUtils.isEmpty(account)){
				 account =sharedPreferencesUtl.getPhone();
				 isUserName = false;
			 }
			 
		 }else{
			 account =sharedPreferencesUtl.getPhone();
			 isUserName = false;
			 if(TextUtils.isEmpty(account)){
				 account =sharedPreferencesUtl.getUserName();
				 isUserName = true;
			 }
			 
		 }
		 pwd = sharedPreferencesUtl.getPwd();
		accountTv().setText("正在登录账号:"+account);
		timeTv().setText("切换账号  ("+time+")");
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			
			@Override
			public void run() {
				// TimerTask.run executes on the Timer's own thread, so the decrement and label
				// update are posted to the handler.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						--time;
						timeTv().setText("切换账号  ("+time+")");
					}
				});
			}
		};
		// The first tick comes after 1000 ms and later ticks every 1000 ms; the login task at 3000
		// ms cancels this timer.
		countdownTimer.schedule(countdownTask, 1000, 1000);
		// throttleFirst passes the first click and drops any others within the next 1000 ms.
		RxView.clicks(changeLt())
		.throttleFirst(1000, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				if(!isRequest){
					if(loginTimer != null){
						loginTimer.cancel();
						
					}
					if(loginTask != null){
						loginTask.cancel();
					
					}
					DialogUtl.showLoginDialog(mContext);
					dismiss();
					
				}
				
			}
			
		});
		
		// Stops the countdown, marks the request as started, then hands the login off to the
		// handler.
		loginTask = new TimerTask() {
			
			@Override
			public void run() {
				if(countdownTimer != null){
					countdownTimer.cancel();
					
				}
				if(countdownTask != null){
					countdownTask.cancel();
					
				}
				isRequest = true;
				if(isUserName){
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
				
				
				
				
			}
		};
		loginTimer = new Timer();
		// The 3000 ms delay matches the countdown's starting value of 3.
		loginTimer.schedule(loginTask, 3000);
		
		
	}
	
	private TextView accountTv(){
		return view.accountTv();
	}
	private TextView timeTv(){
		return view.timeTv();
	}
	private LinearLayout changeLt(){
		return view.changeLt();
	}
	
	
	 /**
	  * Returns at once if the dialog is already hidden. Otherwise it cancels and clears all four
	  * timer objects and nulls the dialog, so later calls, such as onSuccess's call after
	  * doLoginResult, do nothing.
	  */
	 private void dismiss(){
		 if(dialog != null){
			if(dialog.isHidden()){
				return;
			}
			 if(countdownTask != null){
				 countdownTask.cancel();
				 countdownTask = null;
			 }
			 if(countdownTimer != null){
				 countdownTimer.cancel();
				 countdownTimer = null;
			 }
			 if(loginTask != null){
				 loginTask.cancel();
				 loginTask = null;
			 }
			 if(loginTimer != null){
				 loginTimer.cancel();
				 loginTimer = null;
			 }
			
			 time = 3;
			dialog.dismiss();
			BTSDKConstants.setLoginIsShow(false);
			dialog = null;
		 }
		
	 }
	
	

	@Override
	public void onSuccess(int what, ResultItem json) {
		// A status of 1 counts as success; any other status is shown as an error code, and the
		// user is sent back to the manual login dialog with auto-login off.
		if (1 == json.getIntValue("status")) {
			doLoginResult(json.getItem("data"));
			
		} else {
			ToastUtls.getInstance().showErrorMessage(mContext, json.getIntValue("status"));
			sharedPreferencesUtl.setAutoLogin(false);
			DialogUtl.showLoginDialog(mContext);
			
		}
		// On the success path doLoginResult has already dismissed and nulled the dialog, so this
		// call has no effect there.
		dismiss();
		
	}

	@Override
	public void onError(int what, String error) {
		BTSDKConstants.setLogin(false);
		ToastUtls.getInstance().showToast(mContext, error);
		sharedPreferencesUtl.setAutoLogin(false);
		DialogUtl.showLoginDialog(mContext);
		dismiss();
	}
	private void setSP(final String userName, final String mobile, final String uid, String IDno,
			String IDname,String iconUrl) {
		sharedPreferencesUtl.setUserName(userName);
		sharedPreferencesUtl.setPhone(mobile);
		new Thread(){
			public void run() {
				// The account file is written on a new thread, using the password field that was
				// loaded in initView.
				FileUtl.saveAccount(mContext, userName,pwd,mobile,uid);
			}
		}.start();
		sharedPreferencesUtl.setUserId(uid);
		sharedPreferencesUtl.setIDno(IDno);
		sharedPreferencesUtl.setIDnoName(IDname);
		sharedPreferencesUtl.setIconUrl(iconUrl);
		BTSDKConstants.setLogin(true);
		
	}
	
	private void doLoginResult(ResultItem json) {
		String userName = json.getString("username");
		String token = json.getString("token");
		String mobile = json.getString("mobile");
		String uid = json.getString("id");
		String IDno = json.getString("id_card");
		String IDname = json.getString("id_name");
		String iconUrl = json.getString("icon_url");
		int platformCoin = json.getIntValue("platform_money");
		BTSDKConstants.setPlatformCoin(platformCoin);
		BTSDKConstants.setNew(false);
		
		boolean questionContract = json.getBooleanValue("question_contract_enabled", 1);
		BTSDKConstants.setQuestionContractEnabled(questionContract);
		int maxSpeed = json.getIntValue("max_speed");
		int speed = sharedPreferencesUtl.getSpeed();
		// Caps the saved speed at the server maximum: a saved 5 with max_speed 3 is stored as 3.
		sharedPreferencesUtl.setSpeed(Math.min(maxSpeed, speed));
		if(CyreLia.getInstance().getBtwanJNI() != null){
			try {
				// Pushes the capped speed to the native object when one exists; any exception
				// clears the speed flag instead of failing the login.
				CyreLia.getInstance().getBtwanJNI().speed(sharedPreferencesUtl.getSpeed());
			} catch (Exception e) {
				BTSDKConstants.setSpeed(false);
			}
		}
		
		
		
		
		
		
		
		
		// The profile is saved and the logged-in flag set before the login callback runs.
		setSP(userName, mobile, uid, IDno, IDname, iconUrl);
		CallbackManager.loginCallback.onSuccess(userName, token);
		if(sharedPreferencesUtl.getShowFloat()){
			// The floating ball is placed at the left edge, halfway down the screen: a height of
			// 1920 gives y 960.
			viewManager.showSuspensionBall(mContext, 0, ScreenUtl.getInstance(mContext).getScreenHeight()/2);
		}
		// An announcement takes precedence; otherwise at most one prompt is shown, and binding a
		// mobile number comes before identity verification.
		if(BTSDKConstants.getAnnouncementData() != null){
			
			DialogUtl.showSystemMessageDialog(mContext,BTSDKConstants.getAnnouncementData());
			
		}else{
	//提示绑定手机号/实名认证
			if(TextUtils.isEmpty(mobile) && BTSDKConstants.isShowBindMobile()){
				DialogUtl.showBindMobileDialg(mContext);
			}else{
				if (TextUtils.isEmpty(IDno) && BTSDKConstants.isShowAuthentication()) {
					DialogUtl.showAuthenticationDialog(mContext, 0);
				}
			}
		}
		dismiss();
		
	}
	
}
