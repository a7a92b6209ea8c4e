/*
 * Wires up the manual login dialog. initView fills the account field from the saved username or
 * phone according to the stored login style, then subscribes handlers for register, one-key play,
 * login, forgot password, login-style switching and the auto-login checkbox. Each navigation click
 * opens another dialog through DialogUtl and then dismisses this one. The login click checks the
 * fields, saves the account and password to shared preferences and opens the logging dialog, which
 * reads them back from preferences to log in. The style switch toggles the stored style between 0
 * (username) and 1 (phone) and refills the fields to match.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.LoginView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@SuppressLint({ "NewApi", "DefaultLocale" })
public class LoginPresenter {
	private Context context;
	private ReflectResource resource;
	private LoginView loginView;
	private BtWanSharedPreferencesUtl preferencesUtl;

	public LoginPresenter(Context context, LoginView loginView) {
		super();
		this.context = context;
		this.loginView = loginView;
		resource = ReflectResource.getInstance(this.context);
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
	}

	public void initView() {
		initLoginStyle();
		// throttleFirst keeps the first click and drops repeats within 1000 ms, so one tap cannot
		// open two dialogs.
		RxView.clicks(registerBT()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {
						DialogUtl.showAccountRegisterDialog(context);
						dismiss();

					}
				});
		RxView.clicks(oneKPBT()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {

						DialogUtl.showOneKeyPlayDialog(context);
						dismiss();
					}
				});
		RxView.clicks(loginBT()).throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {

					@Override
					public void call(Void arg0) {

						String user = accountET().getText().toString();
						// Style 0 saves the text as the username and style 1 as the phone. An
						// empty field shows a prompt and stops before the password is checked,
						// while a non-empty account is saved even if the password then turns out
						// to be empty.
						if (preferencesUtl.getLoginStyle() == 0) {
							if (TextUtils.isEmpty(user)) {
								ToastUtls.getInstance().showToast(context, "请输入用户名");
								return;
							} else {
								preferencesUtl.setUserName(user);
							}
						} else {
							if (TextUtils.isEmpty(user)) {
								ToastUtls.getInstance().showToast(context, "请输入手机号");
								return;
							} else {
								preferencesUtl.setPhone(user);
							}
						}
						String pwd = pwdET().getText().toString();
						if (TextUtils.isEmpty(pwd)) {
							ToastUtls.getInstance().showToast(context, "请输入密码");
						} else {
							// The logging dialog opened next reads the account and this password
							// from preferences, so they must be saved before it is shown.
							preferencesUtl.setPwd(pwd);
							DialogUtl.showLoggingDialog(context);
							dismiss();
						}

					}
				});
		// Unlike the other buttons, forgot-password and style-switch clicks are not throttled.
		RxView.clicks(forgetPBT()).subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				DialogUtl.showForgetPwdDialog(context);
				dismiss();
			}
		});
		RxView.clicks(phoneLogin()).subscribe(new Action1<Void>() {

			@Override
			public void call(Void arg0) {
				String userName = preferencesUtl.getUserName();
				String pwd = preferencesUtl.getPwd();
				String phone = preferencesUtl.getPhone();
				// The saved values are read from preferences, not from the fields, so clearing the
				// fields first loses nothing and leaves no text from the previous mode when the
				// saved value is empty.
				resetEt();
				String switchText = null;
				String hint = null;
				// Flips the mode: style 0 moves to phone entry and stores 1, and style 1 moves to
				// text entry and stores 0. The switch label then offers the other mode. For any
				// other stored value, switchText and hint stay null.
				switch (preferencesUtl.getLoginStyle()) {
				case 0:
					switchText = resource.getString("account_login");
					hint = resource.getString("phone_hint");
					preferencesUtl.setLoginStyle(1);
					accountET().setInputType(InputType.TYPE_CLASS_PHONE);
					if (!TextUtils.isEmpty(phone)) {
						accountET().setText(phone);
						accountET().setSelection(phone.length());
						// With no saved password, focus moves to the password field; otherwise the
						// field is filled with the cursor at the end.
						if (TextUtils.isEmpty(pwd)) {
							pwdET().requestFocus();
						} else {
							pwdET().setText(pwd);
							pwdET().setSelection(pwd.length());
						}
					}
					break;
				case 1:
					switchText = resource.getString("phone_login");
					hint = resource.getString("account_hint");
					preferencesUtl.setLoginStyle(0);
					accountET().setInputType(InputType.TYPE_CLASS_TEXT);
					if (!TextUtils.isEmpty(userName)) {
						accountET().setText(userName);
						accountET().setSelection(userName.length());
						if (TextUtils.isEmpty(pwd)) {
							pwdET().requestFocus();
						} else {
							pwdET().setText(pwd);
							pwdET().setSelection(pwd.length());
						}
					}
					break;
				}

				phoneLogin().setText(switchText);
				accountET().setHint(hint);

			}
		});
		// skip(1)：订阅时发出的当前（未勾选）状态不是用户的操作，不保存
		RxCompoundButton.checkedChanges(autoLoginCB()).skip(1)
				.throttleFirst(1000, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Boolean>() {

					@Override
					public void call(Boolean checked) {
						BtWanSharedPreferencesUtl.getInstance().setAutoLogin(
								checked);

					}
				});
		// This runs after subscribing, and skip(1) has already dropped the initial emission. If
		// the saved value is true, the change it causes writes true back to preferences.
		autoLoginCB().setChecked(
				BtWanSharedPreferencesUtl.getInstance().getAutoLogin());
		// NEXT on the account field moves input to the password field, and DONE closes the
		// keyboard.
		accountET().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwdET().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	// Same field setup as the switch handler but for the current style, without changing it, so
	// style 0 shows the phone-login label as the switch target.
	private void initLoginStyle() {
		String userName = preferencesUtl.getUserName();
		String pwd = preferencesUtl.getPwd();
		String phone = preferencesUtl.getPhone();
		resetEt();
		String switchText = null;
		String hint = null;
		switch (preferencesUtl.getLoginStyle()) {
		case 0:
			switchText = resource.getString("phone_login");
			hint = resource.getString("account_hint");
			accountET().setInputType(InputType.TYPE_CLASS_TEXT);
			if (!TextUtils.isEmpty(userName)) {
				accountET().setText(userName);
				accountET().setSelection(userName.length());
				if (TextUtils.isEmpty(pwd)) {
					pwdET().requestFocus();
				} else {
					pwdET().setText(pwd);
					pwdET().setSelection(pwd.length());
				}
			}
			break;
		case 1:
			switchText = resource.getString("account_login");
			hint = resource.getString("phone_hint");
			accountET().setInputType(InputType.TYPE_CLASS_PHONE);
			if (!TextUtils.isEmpty(phone)) {
				accountET().setText(phone);
				accountET().setSelection(phone.length());
				if (TextUtils.isEmpty(pwd)) {
					pwdET().requestFocus();
				} else {
					pwdET().setText(pwd);
					pwdET().setSelection(pwd.length());
				}
			}
			break;
		}

		phoneLogin().setText(switchText);
		accountET().setHint(hint);
	}

	private EditText accountET() {
		return loginView.accountET();
	}

	private EditText pwdET() {
		return loginView.pwdET();
	}

	private TextView registerBT() {
		return loginView.registerBT();
	}

	private TextView oneKPBT() {
		return loginView.oneKPBT();
	}

	private Button loginBT() {
		return loginView.loginBT();
	}

	private TextView forgetPBT() {
		return loginView.forgetPBT();
	}

	private CheckBox autoLoginCB() {
		return loginView.autoLoginCB();
	}

	private LoginDialog dialog() {
		return loginView.dialog();
	}

	private TextView phoneLogin() {
		return loginView.phoneLogin();
	}

	// Does nothing if the dialog is already hidden; the login-shown flag is cleared before the
	// dialog is closed.
	public void dismiss() {
		if (dialog() != null) {
			if (dialog().isHidden()) {
				return;
			}
			BTSDKConstants.setLoginIsShow(false);
			dialog().dismiss();
		}

	}

	private void resetEt() {
		accountET().setText("");
		pwdET().setText("");
	}

}
