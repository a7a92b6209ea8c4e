/*
 * Handles the password-reset step. It checks the two entries, sends the reset request with the
 * token and uid given to the constructor, and acts as the RequestCallback for the reply. Status 1
 * stores the new password in preferences, writes the account to file on a new thread, sets the
 * login style to 0 and reopens the login dialog. Any other status is shown as an error message,
 * and the back button returns to login.
 */
package com.sy.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.SubmitPwdView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SubmitPwdPresenter implements RequestCallback{

	private Context mContext;
	private SubmitPwdView pwdView;
	private SubmitPwdDialog dialog;
	/**
	 * newPwd carries the checked password from the click handler to onSuccess, so it holds the
	 * last value that was sent.
	 */
	private String token,uid,newPwd;
	private BtWanSharedPreferencesUtl preferencesUtl;
	public SubmitPwdPresenter(Context context,SubmitPwdView pwdView,SubmitPwdDialog dialog,String token,String uid){
		this.dialog = dialog;
		mContext = context;
		this.pwdView = pwdView;
		this.token = token;
		preferencesUtl = BtWanSharedPreferencesUtl.getInstance();
		this.uid = uid;
	}
	
	public void initView(){

		RxView.clicks(backTv()).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				DialogUtl.showLoginDialog(mContext);
				dismiss();
			}
		});
		
		RxView.clicks(submitTv()).throttleFirst(100L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				String firstPwd = firstPwdEt().getText().toString();
				String againPwd = againPwdEt().getText().toString();
				
				// The checks run in order and stop at the first failure. For example, a
				// 5-character password fails the 6..16 range, while a 16-character one passes.
				// Only the first entry's length is checked, because the confirmation must then
				// equal it exactly.
				if (TextUtils.isEmpty(firstPwd)){
					ToastUtls.getInstance().showToast(mContext, "请输入密码");
				}else if (!(6 <= firstPwd.length()&&16 >= firstPwd.length())){
					ToastUtls.getInstance().showToast(mContext, "请设置6~16位的密码");
				}else if (TextUtils.isEmpty(againPwd)){
					ToastUtls.getInstance().showToast(mContext, "请再次输入密码");
				}else if (!firstPwd.equals(againPwd)){
					ToastUtls.getInstance().showToast(mContext, "两次输入的密码不一样,请重新输入");
				}else{
					newPwd = firstPwd;
					HttpManager.resetPassword(1, mContext, SubmitPwdPresenter.this, BTSDKConstants.appId, token, uid, newPwd, BTSDKConstants.appKey);
				}
			}
		});
		
		// The keyboard shows Next on the first field and Done on the second.
		firstPwdEt().setImeOptions(EditorInfo.IME_ACTION_NEXT);
		againPwdEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
		
	}
	
	private EditText firstPwdEt(){
		return pwdView.firstPwdEt();
	}
	
	private EditText againPwdEt(){
		return pwdView.againPwdEt();
	}
		
	private TextView submitTv(){
		return pwdView.submitTv();
	}

	private TextView backTv(){
		return pwdView.backTv();
	}
	
	private void dismiss() {
		// The dialog reference is kept, so the isShowing check is what stops a second dismiss on a
		// dialog already closed.
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int what, ResultItem result) {

		// A status of 1 counts as success; any other value goes to showErrorMessage.
		int status = result.getIntValue("status");
		if (1 == status){
			ToastUtls.getInstance().showToast(mContext, "密码重置成功!");
			preferencesUtl.setPwd(newPwd);
			// The file write runs off the callback's thread. It reads the name, phone and id from
			// preferences after setPwd has run, so the file gets the new password.
			new Thread(){
				public void run(){
					FileUtl.saveAccount(mContext, preferencesUtl.getUserName(), newPwd, preferencesUtl.getPhone(), preferencesUtl.getUserId());
				}
			}.start();
			preferencesUtl.setLoginStyle(0);
			DialogUtl.showLoginDialog(mContext);
			dismiss();
		}else {
			ToastUtls.getInstance().showErrorMessage(mContext, result.getIntValue("status"));
		}
	}

	@Override
	public void onError(int what, String error) {
		// The error text from the request layer is shown unchanged.
		ToastUtls.getInstance().showToast(mContext, error);
	}

	

}
