/*
 * Runs a one-tap guest account screen that shows an account name and password, then logs in with
 * them. If BTSDKConstants already holds a user name, that name and its password are shown again.
 * Otherwise a six-digit password is made locally and the server is asked to create an account. The
 * account and pwd fields carry these credentials to the run button's user-name login. Both
 * requests return through onSuccess/onError, told apart by the ONEPLAY and LOGIN codes. A
 * successful login saves the profile, notifies CallbackManager.loginCallback, may open one
 * follow-up dialog and closes the host dialog.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.CyreLia;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ErrorMessage;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.OnePlayResultDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.OnePlayResultView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint("DefaultLocale") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OnePlayResultPresenter implements RequestCallback {

	private Context mContext;
	private OnePlayResultView onePlayResultView;
	private OnePlayResultDialog dialog;
	private ReflectResource resource;
	private View rootView;

	/**
	 * Stays null until initView finds a stored name or doOneKeyResult receives one; the run button
	 * will not log in while it is empty.
	 */
	private String account;
	/**
	 * Both branches of initView overwrite this, so the initial value only lasts if initView is
	 * never called.
	 */
	private String pwd = "123456";
	/**
	 * Request codes passed to HttpManager and handed back to onSuccess to tell the
	 * account-creation response from the login response.
	 */
	private final static int ONEPLAY = 0;
	private final static int LOGIN = 1;


	BtWanSharedPreferencesUtl preferencesUtl;

	ViewManager viewManager;



	public OnePlayResultPresenter(Context context,OnePlayResultView view,OnePlayResultDialog dialog,View rootView){
		mContext = context;
		onePlayResultView = view;
		this.dialog = dialog;
		resource = ReflectResource.getInstance(mContext);
		this.rootView = rootView;
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		viewManager = ViewManager.getInstance();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// A stored name means an earlier one-tap result, which doOneKeyResult saves, so reopening
		// the screen shows the same credentials instead of creating another account.
		if(!TextUtils.isEmpty(BTSDKConstants.getUserName())) {
			account = BTSDKConstants.getUserName();
			pwd = BTSDKConstants.getPwd();
			accountTv().setText(resource.getString("your_account") + account);
			pwdTv().setText(resource.getString("your_pwd")  + pwd);
		} else {
			// The password is generated here and sent with the request; the response only supplies
			// the user name, so this pwd is what the later login and account save use.
			pwd = CharUtil.getRandomNum(6);
			HttpManager.oneKeyPlay(ONEPLAY, mContext, this, pwd,
					BTSDKConstants.appId, BTSDKConstants.appKey, BTSDKConstants.channelId,
					TelephoneUtl.getImei(mContext),TelephoneUtl.getDeviceBrand(),TelephoneUtl.getSystemModel(),TelephoneUtl.getSystemVersion());
		}
		// throttleFirst keeps the first click and drops any others within 100 ms, so a double tap
		// runs the action once.
		RxView.clicks(cutTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
			.subscribe(new Action1<Void>() {

				@Override
				public void call(Void arg0) {
					FileUtl.cutScreen(mContext, rootView);
				}
			});
		RxView.clicks(runTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				// The account request is asynchronous; until doOneKeyResult fills account, a tap
				// only shows a wait message.
				if (TextUtils.isEmpty(account))
					ToastUtls.getInstance().showToast(mContext, "系统正在为您分配账号,请稍候");
				else
					HttpManager.loginByUserNameRequest(LOGIN, mContext, OnePlayResultPresenter.this, account, pwd,
							BTSDKConstants.appId, BTSDKConstants.appKey, BTSDKConstants.channelId, TelephoneUtl.getImei(mContext));
			}
		});
		// Registration is offered only while BTSDKConstants.isNew() is true; doLoginResult clears
		// that flag.
		registerTv().setVisibility(BTSDKConstants.isNew() ? View.VISIBLE : View.GONE);
		RxView.clicks(backTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				DialogUtl.showLoginDialog(mContext);
				dismiss();
			}
		});
		RxView.clicks(registerTv()).throttleFirst(100, TimeUnit.MILLISECONDS)
		.subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				DialogUtl.showAccountRegisterDialog(mContext);
				dismiss();
			}
		});
	}


	private TextView accountTv() {
		return onePlayResultView.accountTv();
	}
	private TextView pwdTv() {
		return onePlayResultView.pwdTv();
	}
	private TextView cutTv() {
		return onePlayResultView.cutTv();
	}
	private TextView runTv() {
		return onePlayResultView.runTv();
	}
	private TextView backTv() {
		return onePlayResultView.backTv();
	}
	private TextView registerTv() {
		return onePlayResultView.registerTv();
	}
	
	/**
	 * The null and isHidden checks let the back, register and login paths call this without
	 * closing an already hidden dialog.
	 */
	private void dismiss() {
		if(null != dialog && !dialog.isHidden())
			dialog.dismiss();
	}
	@Override
	public void onSuccess(int requestType, ResultItem result) {
		// A status of 1 means success; any other status is shown as an error message for that
		// code, and a failed login is also passed to loginCallback.onFail.
		switch (requestType) {
		case ONEPLAY:
			if (1 == result.getIntValue("status")) {
				doOneKeyResult(result.getItem("data"));
			} else {
				ToastUtls.getInstance().showErrorMessage(mContext,result.getIntValue("status"));
			}
			break;
		case LOGIN:
			if (1 == result.getIntValue("status")) {
				doLoginResult(result.getItem("data"));
			} else {
				CallbackManager.loginCallback.onFail(ErrorMessage.getInstance().getErrorMessage(mContext,
						result.getIntValue("status")));
				ToastUtls.getInstance().showErrorMessage(mContext,result.getIntValue("status"));
			}			
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int requestType, String errorMsg) {
		ToastUtls.getInstance().showToast(mContext, errorMsg);
		// Any transport failure, for either request, leaves the user marked as logged out.
		BTSDKConstants.setLogin(false);
	}

	/**
	 * Saves the logged-in profile, records login style 0, then sets the logged-in flag last.
	 */
	private void setSP(String name, String phone, String userId,String IDno,String IDnoName,String iconUrl, String pwd) {
		preferencesUtl.setUserName(name);
		preferencesUtl.setPwd(pwd);
		preferencesUtl.setPhone(phone);
		preferencesUtl.setUserId(userId);
		preferencesUtl.setIDno(IDno);
		preferencesUtl.setIDnoName(IDnoName);
		preferencesUtl.setIconUrl(iconUrl);
		preferencesUtl.setLoginStyle(0);
		BTSDKConstants.setLogin(true);
	}

	private void doOneKeyResult(ResultItem resultItem) {
		// Writing the name and password into BTSDKConstants is what lets initView take the reuse
		// branch next time.
		account = resultItem.getString("username");
		accountTv().setText(resource.getString("your_account") + account);
		pwdTv().setText(resource.getString("your_pwd")  + pwd);
		BTSDKConstants.setUserName(account);
		BTSDKConstants.setPwd(pwd);
	}
	
	private void doLoginResult(ResultItem resultItem) {
		final String name = resultItem.getString("username");
		String token = resultItem.getString("token");
		final String phone = resultItem.getString("mobile");
		final String userId = resultItem.getString("id");
		final String iconUrl = resultItem.getString("icon_url");
		String IDno = resultItem.getString("id_card");
		String IDnoName = resultItem.getString("id_name");
		BTSDKConstants.setQuestionContractEnabled(resultItem.getBooleanValue("question_contract_enabled",1));
		final int speed = resultItem.getIntValue("max_speed");
		final int platformMoney = resultItem.getIntValue("platform_money");
		// The account file is written on a separate thread so the UI thread does not wait; it
		// reads the pwd field when it runs.
		new Thread(){
			@Override
			public void run() {
				FileUtl.saveAccount(mContext, name, pwd, phone, userId);
			}
		}.start();
		BTSDKConstants.setPlatformCoin(platformMoney);
		// The stored speed can only be kept or lowered: server 4 with stored 8 saves 4, while
		// server 4 with stored 2 keeps 2.
		int oldSpeed = preferencesUtl.getSpeed();
		preferencesUtl.setSpeed(Math.min(speed, oldSpeed));
		// The speed is applied only when getBtwanJNI() returns an object; an exception turns the
		// speed flag off instead of failing the login.
		if(null != CyreLia.getInstance().getBtwanJNI()) {
			try {
				CyreLia.getInstance().getBtwanJNI().speed(preferencesUtl.getSpeed());
			} catch (Exception e) {
				BTSDKConstants.setSpeed(false);
			}
		}
		// The profile is stored and the logged-in flag set before the login callback is told of
		// success.
		setSP(name, phone, userId, IDno, IDnoName,iconUrl, pwd);
		CallbackManager.loginCallback.onSuccess(name, token);
		BTSDKConstants.setNew(false);
		// The floating ball is placed at x 0 and half the screen height.
		if(preferencesUtl.getShowFloat()) {
			viewManager.showSuspensionBall(mContext,0,ScreenUtl.getInstance(mContext).getScreenHeight()/2);
		}
		// At most one follow-up dialog opens: the announcement first, else a bind-mobile prompt
		// when no phone is set, else authentication when no ID number is set, each only when its
		// setting is on.
		if(null != BTSDKConstants.getAnnouncementData()) {
			DialogUtl.showSystemMessageDialog(mContext,BTSDKConstants.getAnnouncementData());
		} else if(TextUtils.isEmpty(phone) && BTSDKConstants.isShowBindMobile()) {
			DialogUtl.showBindMobileDialg(mContext);
		} else if(TextUtils.isEmpty(IDno) && BTSDKConstants.isShowAuthentication()) {
			DialogUtl.showAuthenticationDialog(mContext,0);
		}
		dismiss();
	}

}
