/*
 * Drives the username registration dialog: the register button checks the username and password,
 * sends a register request, and on success logs in at once with the same credentials, then stores
 * the account and reports to the login callback. Both requests answer through onSuccess or
 * onError, and the request type, REGIST or LOGIN, picks the branch. The password typed at click
 * time is kept in a field because the follow-up login and the saved account both read it later.
 * dismiss nulls the preferences, resource and view manager helpers, and onSuccess treats a null
 * preferences field as a closed dialog.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.CyreLia;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.AccountRegisterDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ScreenUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AccountRegisterView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class AccountRegistPresenter implements RequestCallback ,
		DialogInterface.OnKeyListener{
	private AccountRegisterView registerView;
	private Context mContext;
	// Set on each register click after the username passes its checks; doRegistResult and setSP
	// read it later, so it must still hold the submitted password when the login reply arrives.
	private String password;
	private ReflectResource resource;
	private BtWanSharedPreferencesUtl sharedPreferencesUtl;
	// Request type tags passed to HttpManager and handed back as the type argument, so onSuccess
	// and onError know which reply they hold.
	public static final int REGIST = 1;
	public static final int LOGIN = 2;
	private ViewManager viewManager;
	private AccountRegisterDialog dialog;

	// Runs when the dialog closes; onSuccess takes sharedPreferencesUtl == null as its sign that
	// the dialog is gone, so nothing that runs after this may use these helpers.
	private void destory() {
		sharedPreferencesUtl = null;
		resource = null;
		viewManager = null;
	}

	public AccountRegistPresenter(Context cxt, AccountRegisterView view,
			AccountRegisterDialog dialog) {
		this.dialog = dialog;
		this.mContext = cxt;
		this.registerView = view;
		sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		resource = ReflectResource.getInstance(mContext);
		viewManager = ViewManager.getInstance();
	}

	public void initView() {
		registerStytleTv().setText(resource.getString("phone_register"));
		// A click that comes within 100 ms of an accepted click is dropped, so a fast double tap
		// sends one register request.
		RxView.clicks(registerBt())
				.throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						String userName = accountET().getText().toString();
						if(TextUtils.isEmpty(userName)) {
							ToastUtls.getInstance().showToast(mContext,"请输入用户名");
						} else {
							// Accepts 6 to 16 ASCII letters or digits and rejects names that start
							// with SY or are all digits: abc123 passes, 123456 fails the digit
							// rule and SYabc1 fails the prefix rule.
							String regex = "^(?!SY)(?![0-9]+$)[0-9A-Za-z]{6,16}$";
				            Pattern p = Pattern.compile(regex);
				            Matcher m = p.matcher(userName);
				            if(!m.matches()) {
				            	ToastUtls.getInstance().showToast(mContext,"用户名不规范");
				            } else {
				            	password = pwdET().getText().toString();
								if(TextUtils.isEmpty(password)) {
									ToastUtls.getInstance().showToast(mContext,"请输入密码");
								} else {
									// Only the length is checked, 6 to 16 characters inclusive;
									// any characters are allowed.
									if(6 <= password.length() && 16 >= password.length()) {
										String deviceID = TelephoneUtl.getImei(mContext);
										String deviceMaker= TelephoneUtl.getDeviceBrand();
							        	String deviceModel = TelephoneUtl.getSystemModel();
							        	String systemVersion = TelephoneUtl.getSystemVersion();
							        	// Models longer than 40 characters are cut to their first
							        	// 39, so a 45-character model is sent as 39 characters.
							        	if(deviceModel.length() > 40)
												deviceModel = deviceModel.substring(0,39);
										// The reply comes back through onSuccess or onError with
										// type REGIST.
										HttpManager.registerByUsername(REGIST,mContext,AccountRegistPresenter.this,userName,password,BTSDKConstants.appId,
												BTSDKConstants.channelId,BTSDKConstants.appKey,deviceID,deviceMaker,deviceModel,systemVersion);
									} else {
										ToastUtls.getInstance().showToast(mContext,"请设置6~16位的密码");
									}
								}
				            }
						}

					}
				});
		RxView.clicks(registerStytleTv())
				.throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Switching to phone registration records login style 1 before this dialog
						// closes.
						DialogUtl.showPhoneRegisterDialog(mContext);
						sharedPreferencesUtl.setLoginStyle(1);
						dismiss();
					}
				});
		RxView.clicks(backTv())
				.throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// New users go back to the one-key play dialog, others to the login
						// dialog.
						if(BTSDKConstants.isNew())
							DialogUtl.showOneKeyPlayDialog(mContext);
						else
							DialogUtl.showLoginDialog(mContext);
						dismiss();
					}
				});
		RxView.clicks(oneKeyPlayTv())
				.throttleFirst(100, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						DialogUtl.showOneKeyPlayDialog(mContext);
						dismiss();
					}
				});
		// Sends key events for this dialog to onKey.
		dialog.getDialog().setOnKeyListener(this);
		// Next on the account field moves focus on, and Done ends input on the password field.
		accountET().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private EditText accountET() {
		return registerView.accountET();
	}

	private EditText pwdET() {
		return registerView.pwdET();
	}

	private Button registerBt() {
		return registerView.registerBt();
	}

	private TextView registerStytleTv() {
		return registerView.registerStytleTv();
	}

	private TextView backTv() {
		return registerView.backTv();
	}

	private TextView oneKeyPlayTv() {
		return registerView.oneKeyPlayTv();
	}

	private void dismiss() {
		if (dialog != null && !dialog.isHidden()) {
			destory();
			dialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int type, ResultItem result) {
		// 注册弹窗关闭后才到的回复不再处理
		if (sharedPreferencesUtl == null)
			return;
		// Only status 1 counts as success; any other status becomes an error message through
		// ToastUtls, and neither result handler runs.
		if(1 == result.getIntValue("status")) {
			ResultItem item = result.getItem("data");
			switch(type) {
			case REGIST:
				doRegistResult( item);
				break;
			case LOGIN:
				doLoginResult(item);
				break;
			default:
				break;
			}
		} else {
			ToastUtls.getInstance().showErrorMessage(mContext,
					result.getIntValue("status"));
		}
	}

	@Override
	public void onError(int type, String error) {
		ToastUtls.getInstance().showToast(mContext, error);
		// Only a failed login also clears the login flag and reports the failure to the login
		// callback; a failed registration just shows the toast.
		if (LOGIN == type) {
			BTSDKConstants.setLogin(false);
			CallbackManager.loginCallback.onFail(error);
		}
	}

	private void doLoginResult(ResultItem result) {
		String userName = result.getString("username");
		String token = result.getString("token");
		String mobile = result.getString("mobile");
		String uid = result.getString("id");
		String IDno = result.getString("id_card");
		String IDname = result.getString("id_name");
		String iconUrl  = result.getString("icon_url");
		BTSDKConstants.setQuestionContractEnabled(result.getBooleanValue("question_contract_enabled", 1));
		int platform =  result.getIntValue("platform_money");
		BTSDKConstants.setPlatformCoin(platform);
		// Keeps the lower of the stored speed and the server's maximum: stored 5 with max 3 stores
		// 3, and stored 2 with max 3 keeps 2.
		int maxSpeed = result.getIntValue("max_speed");
		int oldSpeed = sharedPreferencesUtl.getSpeed();
		sharedPreferencesUtl.setSpeed((oldSpeed<maxSpeed)?oldSpeed:maxSpeed);
		// Must run before the dismiss at the end, because dismiss nulls sharedPreferencesUtl and
		// viewManager.
		setSP( userName, mobile, uid,
				IDno, IDname,iconUrl);
		BTSDKConstants.setNew(false);
		CallbackManager.loginCallback.onSuccess(userName, token);
		// Applies the stored speed to the native component when one exists; if that throws, the
		// speed feature is marked off and the login still completes.
		if(CyreLia.getInstance().getBtwanJNI() != null) {
			try{
				CyreLia.getInstance().getBtwanJNI().speed(sharedPreferencesUtl.getSpeed());
			}catch(Exception e) {
				BTSDKConstants.setSpeed(false);
			}
		}
		// The suspension ball is placed at the left edge, halfway down the screen.
		if(sharedPreferencesUtl.getShowFloat())
			viewManager.showSuspensionBall(mContext, 0, ScreenUtl.getInstance(mContext).getScreenHeight() / 2);
		// A pending announcement comes first; otherwise mobile binding comes before identity
		// authentication, so at most one of these dialogs opens.
		if(null != BTSDKConstants.getAnnouncementData()){
			DialogUtl.showSystemMessageDialog(mContext,BTSDKConstants.getAnnouncementData());
		} else {
			if (TextUtils.isEmpty(mobile) && BTSDKConstants.isShowBindMobile())
					DialogUtl.showBindMobileDialg(mContext);
			else if (TextUtils.isEmpty(IDno) && BTSDKConstants.isShowAuthentication())
					DialogUtl.showAuthenticationDialog(mContext,0);
		}
		// Closing last also frees the helpers, so onSuccess ignores any later reply.
		dismiss();
	}

	private void doRegistResult(ResultItem result) {
		String userName = result.getString("username");
		// Logs in with the new username and the password kept from the register click; the reply
		// arrives as type LOGIN.
		HttpManager.loginByUserNameRequest(LOGIN, mContext, AccountRegistPresenter.this,
				userName, password,BTSDKConstants.appId, BTSDKConstants.appKey, BTSDKConstants.channelId
				,TelephoneUtl.getImei(mContext));
	}

	// Writes the account to preferences and sets the global login flag; the file write runs on its
	// own thread and reads the password field when it runs.
	private void setSP( String userName, String phone,
			final String uid, String IDno, String IDName,String iconUrl) {
		sharedPreferencesUtl.setUserName(userName);
		sharedPreferencesUtl.setPwd(password);
		sharedPreferencesUtl.setPhone(phone);

		// Persist the account to a file off the UI thread
		new Thread(){
            @Override
            public void run() {
            	FileUtl.saveAccount(mContext, userName, password, phone, uid);
            }
		}.start();
		sharedPreferencesUtl.setUserId(uid);
		sharedPreferencesUtl.setIDno(IDno);
		sharedPreferencesUtl.setIDnoName(IDName);
		sharedPreferencesUtl.setIconUrl(iconUrl);
		BTSDKConstants.setLogin(true);
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		// Back is handled once, on release of a press that is not a repeat: it reopens the login
		// dialog and closes this one, and returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					DialogUtl.showLoginDialog(mContext);
					dismiss();
				}
			}
		}
		return false;
	}
}
