/*
 * Opens the SDK popups from static methods that take the current Context and cast it to Activity.
 * Each dialog type keeps one static instance, created on first use and reused afterwards.
 * Parameters go through setters before each show, so a reused instance carries the values of the
 * latest call. The loading and submit-password dialogs are built with the activity and shown
 * directly; the rest are shown through the activity's FragmentManager under a fixed tag. The class
 * itself can act as a key listener that hides the loading dialog.
 */
package com.sy.sdk.utls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.dialog.AccountRegisterDialog;
import com.sy.sdk.ui.dialog.AdvertisementDialog;
import com.sy.sdk.ui.dialog.AnnouncementDetailsDialog;
import com.sy.sdk.ui.dialog.AnnouncementDialog;
import com.sy.sdk.ui.dialog.AuthenticationDetailsDialog;
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.dialog.BindMobileDialog;
import com.sy.sdk.ui.dialog.BindMobileVerifyDialog;
import com.sy.sdk.ui.dialog.BindPhoneDialog;
import com.sy.sdk.ui.dialog.BindPhoneVerifyDialog;
import com.sy.sdk.ui.dialog.ChangePwdDialog;
import com.sy.sdk.ui.dialog.FeedbackDialog;
import com.sy.sdk.ui.dialog.ForgetPwdDialog;
import com.sy.sdk.ui.dialog.ForgetPwdNextDialog;
import com.sy.sdk.ui.dialog.GMDialog;
import com.sy.sdk.ui.dialog.LoadingDialog;
import com.sy.sdk.ui.dialog.LoggingDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.OnePlayResultDialog;
import com.sy.sdk.ui.dialog.PayDialog;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.dialog.PhoneDialog;
import com.sy.sdk.ui.dialog.PhoneRegisterDialog;
import com.sy.sdk.ui.dialog.PropDialog;
import com.sy.sdk.ui.dialog.RechargeDialog;
import com.sy.sdk.ui.dialog.RelieveBindDialog;
import com.sy.sdk.ui.dialog.RelivePhoneNextDialog;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;
import com.sy.sdk.ui.dialog.SystemMessageDialog;
import com.sy.sdk.ui.dialog.UpdateDialog;
import com.sy.sdk.ui.dialog.UpdatingDialog;
import com.sy.sdk.ui.manager.CallbackManager;

/**
 * 管理所有弹窗
 *
 */
@SuppressLint("NewApi")
public class DialogUtl implements DialogInterface.OnKeyListener{
	
	/**
	 * 闪屏广告弹窗，界面不可用时直接回调初始化成功
	 * @param context
	 */
	private static AdvertisementDialog advertisementDialog;
	/**
	 * Because the instance is static, a later call reuses it with the new path and jump url, and
	 * the destroyed check keeps show from running on a finished activity.
	 */
	public static void showAdvertisementDialog(Context context,String path,String drumpUrl){
		Activity activity=((Activity) context);
		// A null context passes the cast and is caught by the first test, so isDestroyed is
		// reached only for a real activity.
		if (context==null||activity.isDestroyed()) {
			CallbackManager.initCallback.initSucceed();
		}else{
			if (advertisementDialog==null) {
				advertisementDialog=new AdvertisementDialog();
			}
			advertisementDialog.setImgPath(path);
			advertisementDialog.setDrumpUrl(drumpUrl);
			advertisementDialog.show(activity.getFragmentManager(), "Advertisement");
		}
	}
		
	/**
	 * 登录弹窗
	 * @param context
	 */
	private static LoginDialog loginDialog;
	/**
	 * Same lazy create-and-reuse pattern as the other fragment dialogs here: the instance made on
	 * the first call is the one shown on every later call, even from a different activity.
	 */
	public static void showLoginDialog(Context context){
		if (loginDialog==null) {
			loginDialog=new LoginDialog();
		}
		loginDialog.show(((Activity) context).getFragmentManager(), "Login");
	}
	
	/**
	 * 等待弹窗
	 * @param context
	 */
	private static LoadingDialog loadingDialog;
	// 回复在网络线程上调用hideLoading，与主线程的showLoading互斥，免得判断后弹窗被置空
	public static synchronized void showLoading(Context context) {
		Activity activity=((Activity) context);
		if (activity==null||activity.isDestroyed()) {
			// Returning early leaves loadingDialog untouched, so a dialog shown earlier stays as
			// it was.
			return;
		}else{
			// 上一个等待弹窗所在的界面已销毁时，在当前界面重新创建
			if (loadingDialog==null||loadingDialog.getOwnerActivity().isDestroyed()) {
				loadingDialog = new LoadingDialog(activity);
			}
			// Shows the dialog and attaches the key listener only when it is not already visible,
			// so repeated showLoading calls during one request do not stack dialogs or listeners.
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
				loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Any key event that reaches the dialog, down or up and not only back,
						// dismisses it through hideLoading, which also clears the static
						// reference.
						hideLoading();
						// Returning false leaves the event unconsumed, so the dialog's default key
						// handling still runs after the dismissal.
						return false;
					}
				});
			}
		}
		
	}
	/**
	 * Does nothing when no dialog exists or it is already hidden, so extra calls have no effect.
	 */
	public static synchronized void hideLoading(){
		if (loadingDialog!=null&&loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// Clearing the field makes the next showLoading build a fresh LoadingDialog on
			// whatever activity is then current.
			loadingDialog=null;
		}
	}
	
	
	/**
	 * 忘记密码弹窗
	 * @param context
	 */
	private static ForgetPwdDialog forgetPwdDialog;
	public static void showForgetPwdDialog(Context context){
		if (forgetPwdDialog==null) {
			forgetPwdDialog=new ForgetPwdDialog();
		}
		forgetPwdDialog.show(((Activity) context).getFragmentManager(), "ForgetPwd");		
	}
	
	/**
	 * 忘记密码下一步弹窗
	 * @param context
	 */
	private static ForgetPwdNextDialog forgetPwdNextDialog;
	public static void showForgetPwdNextDialog(Context context,String phoneNum){
		if (forgetPwdNextDialog==null) {
			forgetPwdNextDialog=new ForgetPwdNextDialog();
		}
		// The phone number is set before show, so the reused instance holds the number from this
		// call.
		forgetPwdNextDialog.setPhoneNum(phoneNum);
		forgetPwdNextDialog.show(((Activity) context).getFragmentManager(), "ForgetPwdNext");		
	}
	
	/**
	 * 提交新密码弹窗
	 * @param context
	 */
	private static SubmitPwdDialog submitPwdDialog;
	public static void showSubmitPwdDialog(Context context,String token,String uid){
		// Unlike the fragment dialogs, this one is bound to the context given at construction. It
		// is rebuilt once its owner activity is destroyed, and otherwise reused even when context
		// now names another activity.
		if (submitPwdDialog==null||submitPwdDialog.getOwnerActivity().isDestroyed()) {
			submitPwdDialog=new SubmitPwdDialog(context);
		}
		submitPwdDialog.setToken(token);
		submitPwdDialog.setUid(uid);
		// Shown directly rather than through a FragmentManager, so no tag is involved.
		submitPwdDialog.show();		
	}
	
	
	/**
	 * 手机注册弹窗
	 * @param context
	 */
	private static PhoneRegisterDialog phoneRegisterDialog;
	public static void showPhoneRegisterDialog(Context context){
		if (phoneRegisterDialog==null) {
			phoneRegisterDialog=new PhoneRegisterDialog();
		}
		phoneRegisterDialog.show(((Activity) context).getFragmentManager(), "PhoneRegister");
	}
	
	/**
	 * 账号注册弹窗
	 * @param context
	 */
	private static AccountRegisterDialog accountRegisterDialog;
	public static void showAccountRegisterDialog(Context context){
		if (accountRegisterDialog==null) {
			accountRegisterDialog=new AccountRegisterDialog();
		}
		accountRegisterDialog.show(((Activity) context).getFragmentManager(), "AccountRegister");
	}
	
	/**
	 * 一键游戏弹窗
	 * @param context
	 */
	private static OnePlayResultDialog onePlayResultDialog;
	public static void showOneKeyPlayDialog(Context context){
		if (onePlayResultDialog==null) {
			onePlayResultDialog=new OnePlayResultDialog();
		}
		onePlayResultDialog.show(((Activity) context).getFragmentManager(), "OneKeyPlay");
	}
	
	/**
	 * 账号中心弹窗
	 * @param context
	 */
	private static AccountCentreDialog accountCentreDialog;
	public static void showUserCenterDialog(Context context){
		if (accountCentreDialog==null) {
			accountCentreDialog=new AccountCentreDialog();
		}
		accountCentreDialog.show(((Activity) context).getFragmentManager(), "UserCenter");
	}
	
	/**
	 * 设置弹窗
	 * @param context
	 */
	private static SettingDialog settingDialog;
	public static void showSettingDialog(Context context){
		if (settingDialog==null) {
			settingDialog=new SettingDialog();
		}
		settingDialog.show(((Activity) context).getFragmentManager(), "Setting");
	}
	
	/**
	 * 绑定手机弹窗
	 * @param context
	 */
	private static BindPhoneDialog bindPhoneDialog;
	/**
	 * where is stored on the instance before show and passed on unchanged;
	 * showBindPhoneVerifyDialog and showAuthenticationDialog forward the same kind of argument.
	 */
	public static void showBindPhoneDialog(Context context,int where){
		if (bindPhoneDialog==null) {
			bindPhoneDialog=new BindPhoneDialog();
		}
		bindPhoneDialog.setWhere(where);
		bindPhoneDialog.show(((Activity) context).getFragmentManager(), "BindPhone");
	}
	
	/**
	 * 绑定找回弹窗
	 * @param context
	 */
	private static BindMobileDialog bindMobileDialog;
	public static void showBindMobileDialg(Context context){
		if (bindMobileDialog==null) {
			bindMobileDialog=new BindMobileDialog();
		}
		bindMobileDialog.show(((Activity) context).getFragmentManager(), "BindMobile");
	}
	
	/**
	 * 绑定手机验证弹窗
	 * @param context
	 */
	private static BindPhoneVerifyDialog bindPhoneVerifyDialog;
	public static void showBindPhoneVerifyDialog(Context context,String phoneNum,int where){
		if (bindPhoneVerifyDialog==null) {
			bindPhoneVerifyDialog=new BindPhoneVerifyDialog();
		}
		bindPhoneVerifyDialog.setPhoneNum(phoneNum);
		bindPhoneVerifyDialog.setWhere(where);
		bindPhoneVerifyDialog.show(((Activity) context).getFragmentManager(), "BindPhoneVerify");
	}
	
	/**
	 * 绑定找回验证弹窗
	 * @param context
	 */
	private static BindMobileVerifyDialog bindMobileVerifyDialog;
	/**
	 * mobileNo is handed to setPhoneNum before show, overwriting any number from an earlier call.
	 */
	public static void showBindMobileVerifyDialog(Context context,String mobileNo){
		if (bindMobileVerifyDialog==null) {
			bindMobileVerifyDialog=new BindMobileVerifyDialog();
		}
		bindMobileVerifyDialog.setPhoneNum(mobileNo);
		bindMobileVerifyDialog.show(((Activity) context).getFragmentManager(), "BindMobileVerify");
	}
	
	/**
	 * 修改密码弹窗
	 * @param context
	 */
	private static ChangePwdDialog changePwdDialog;
	public static void showChangePwdDialog(Context context){
		if (changePwdDialog==null) {
			changePwdDialog=new ChangePwdDialog();
		}
		changePwdDialog.show(((Activity) context).getFragmentManager(), "ChangePwd");
	}
	
	/**
	 * 实名认证弹窗
	 * @param context
	 */
	private static AuthenticationDialog authenticationDialog;
	public static void showAuthenticationDialog(Context context,int where){
		if (authenticationDialog==null) {
			authenticationDialog=new AuthenticationDialog();
		}
		authenticationDialog.setWhere(where);
		authenticationDialog.show(((Activity) context).getFragmentManager(), "Authentication");
	}
	
	/**
	 * 更新弹窗
	 * @param context
	 */
	private static UpdateDialog updateDialog;
	/**
	 * The download url and mandatory flag are set on the shared instance on each call before it is
	 * shown.
	 */
	public static void showUpdateDilog(Context context,String url,boolean mandatory){
		if (updateDialog==null) {
			updateDialog=new UpdateDialog();
		}
		updateDialog.setUpdateUrl(url);
		updateDialog.setMandatory(mandatory);
		updateDialog.show(((Activity) context).getFragmentManager(), "Update");
	}
	
	/**
	 * 更新中弹窗
	 * @param context
	 */
	private static UpdatingDialog updatingDialog;
	/**
	 * Keeps its own instance, separate from updateDialog, and receives the same url and mandatory
	 * pair through its own setters.
	 */
	public static void showUpdatingDialog(Context context,String url,boolean mandatory){
		if (updatingDialog==null) {
			updatingDialog=new UpdatingDialog();
		}
		updatingDialog.setUpdateUrl(url);
		updatingDialog.setMandatory(mandatory);
		updatingDialog.show(((Activity) context).getFragmentManager(), "Updating");
	}
	
	/**
	 * 支付方式弹窗
	 * @param context
	 */
	private static PaymentMethodDialog paymentMethodDialog;
	/**
	 * The FragmentManager is fetched before the setters run; payParams and payMode are stored on
	 * the reused instance before it is shown under PaymentMethodDialog.
	 */
	public static void showPayDialog(Context context,PayParams payParams,int payMode){
		if (paymentMethodDialog==null) {
			paymentMethodDialog=new PaymentMethodDialog();
		}
		FragmentManager fragmentManager=((Activity) context).getFragmentManager();
		paymentMethodDialog.setPayParams(payParams);
		paymentMethodDialog.setPayMode(payMode);
		paymentMethodDialog.show(fragmentManager, "PaymentMethodDialog");
	}
	
	/**
	 * 公告栏弹窗
	 * @param context
	 */
	private static AnnouncementDialog announcementDialog;
	public static void showAnnouncementDialog(Context context) {
		if (announcementDialog==null) {
			announcementDialog=new AnnouncementDialog();
		}
		announcementDialog.show(((Activity) context).getFragmentManager(), "Announcement");
	}
	
	/**
	 * 公告栏详情弹窗
	 * @param context
	 */
	private static AnnouncementDetailsDialog announcementDetailsDialog;
	public static void showAnnouncementDetailsDialog(Context context,int id) {
		if (announcementDetailsDialog==null) {
			announcementDetailsDialog=new AnnouncementDetailsDialog();
		}
		// The id replaces any earlier one, so the shared instance holds the id from the latest
		// call when shown.
		announcementDetailsDialog.setAnnouncementId(id);
		announcementDetailsDialog.show(((Activity) context).getFragmentManager(), "AnnouncementDetails");
	}
	/**
	 * 充值弹窗
	 * @param context
	 */
	private static RechargeDialog rechargeDialog;
	public static void showRechargeDialog(Context context) {
		if (rechargeDialog==null) {
			rechargeDialog=new RechargeDialog();
		}
		rechargeDialog.show(((Activity) context).getFragmentManager(), "Recharge");
	}
	
	/**
	 * 反馈弹窗
	 * @param context
	 */
	private static FeedbackDialog feedbackDialog;
	public static void showFeedbackDialog(Context context) {
		if (feedbackDialog==null) {
			feedbackDialog=new FeedbackDialog();
		}
		feedbackDialog.show(((Activity) context).getFragmentManager(), "Feedback");
	}
	
	/**
	 * 网页支付弹窗
	 * @param context
	 */
	private static PayDialog payDialog;
	/**
	 * All four payment values are set before show; amount and payStyle are plain ints passed
	 * through without checks here.
	 */
	public static void showPayWebDialog(Context context,String orderId,String url,int amount,int payStyle) {
		if (payDialog==null) {
			payDialog=new PayDialog();
		}
		payDialog.setOrderId(orderId);
		payDialog.setUrl(url);
		payDialog.setAmount(amount);
		payDialog.setPayStyle(payStyle);
		payDialog.show(((Activity) context).getFragmentManager(), "PayWeb");
	}
	
	/**
	 * 登录中弹窗
	 * @param context
	 */
	private static LoggingDialog loggingDialog;
	/**
	 * Shown under the tag Logging and kept apart from the LoadingDialog that showLoading and
	 * hideLoading manage.
	 */
	public static void showLoggingDialog(Context context) {
		if (loggingDialog==null) {
			loggingDialog=new LoggingDialog();
		}
		loggingDialog.show(((Activity) context).getFragmentManager(), "Logging");
	}
	
	/**
	 * 手机登录
	 * @param context
	 */
	private static PhoneDialog phoneDialog;
	public static void showPhoneDialog(Context context) {
		if (phoneDialog==null) {
			phoneDialog=new PhoneDialog();
		}
		phoneDialog.show(((Activity) context).getFragmentManager(), "Phone");
	}
	
	/**
	 * 解除绑定弹窗
	 * @param cxt
	 */
	private static RelieveBindDialog relieveBindDialog;
	public static void showRelieveBindDialog(Context cxt){
		if (relieveBindDialog==null) {
			relieveBindDialog=new RelieveBindDialog();
		}
		relieveBindDialog.show(((Activity) cxt).getFragmentManager(), "RelieveBind");
	}
	
	/**
	 * 解除绑定下一步弹窗
	 * @param context
	 */
	private static RelivePhoneNextDialog relivePhoneNextDialog;
	public static void showRelivePhoneNextDialog(Context context) {
		if (relivePhoneNextDialog==null) {
			relivePhoneNextDialog=new RelivePhoneNextDialog();
		}
		relivePhoneNextDialog.show(((Activity) context).getFragmentManager(), "RelivePhoneNext");
	}
	
	
	/**
	 * 实名认证详情弹窗
	 * @param context
	 */
	private static AuthenticationDetailsDialog authenticationDetailsDialog;
	public static void showAuthenticationDetailsDialog(Context context) {
		if (authenticationDetailsDialog==null) {
			authenticationDetailsDialog=new AuthenticationDetailsDialog();
		}
		authenticationDetailsDialog.show(((Activity) context).getFragmentManager(), "AuthenticationDetails");
	}
	
	/**
	 * 提交GM需求弹窗
	 * @param context
	 */
	private static GMDialog gmDialog;
	public static void showGMDialog(Context context,String prop_id,String prop_name) {
		if (gmDialog==null) {
			gmDialog=new GMDialog();
		}
		// prop_id and prop_name are stored on the shared GMDialog before show, overwriting values
		// from any earlier call.
		gmDialog.setProp_id(prop_id);
		gmDialog.setProp_name(prop_name);
		gmDialog.show(((Activity) context).getFragmentManager(), "GMDialog");
	}
	
	/**
	 * 道具弹窗
	 * @param context
	 */
	private static PropDialog propDialog;
	public static void showPropDialog(Context context,String gear_id,PropCheckCallback callback) {
		if (propDialog==null) {
			propDialog=new PropDialog();
		}
		// The callback is replaced on each call, so only the PropCheckCallback from the latest
		// call remains on the shared instance.
		propDialog.setCallback(callback);
		propDialog.setGear_id(gear_id);
		propDialog.show(((Activity) context).getFragmentManager(), "PropDialog");
	}
	
	/**
	 * 系统消息弹窗
	 * @param context
	 */
	private static SystemMessageDialog systemMessageDialog;
	public static void showSystemMessageDialog(Context context,ResultItem resultItem) {
		if (systemMessageDialog==null) {
			systemMessageDialog=new SystemMessageDialog();
		}
		// The whole ResultItem is handed to setMessage on the shared instance before show.
		systemMessageDialog.setMessage(resultItem);
		systemMessageDialog.show(((Activity) context).getFragmentManager(), "SystemMessageDialog");
	}
	
	/**
	 * Lets a DialogUtl instance serve as a dialog key listener with the same effect as the
	 * anonymous listener in showLoading: any key hides the loading dialog, and returning false
	 * leaves the event unconsumed.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		DialogUtl.hideLoading();
		return false;
	}
}
