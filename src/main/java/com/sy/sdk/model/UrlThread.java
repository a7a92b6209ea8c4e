/*
 * Runs on a background thread to copy endpoint addresses from a server-provided ResultItem into
 * HttpUrls, one key per endpoint. It updates the base URL and the init endpoint first, then posts
 * an empty message with what = 0 to the given handler. Only after that does it overwrite the
 * remaining endpoints, so code reacting to that message cannot count on the later ones being
 * updated yet.
 */
package com.sy.sdk.model;

import android.os.Handler;

public class UrlThread extends Thread {
	private ResultItem resultItem;

	private Handler requestInitHandler;

	/**
	 * resultItem must be non-null before start, because run reads every key from it.
	 */
	public UrlThread(ResultItem resultItem, Handler handler) {
		super();
		this.resultItem = resultItem;
		this.requestInitHandler = handler;
	}

	@Override
	public void run() {
		HttpUrls.setBaseUrl(getUrl("doamin"));
		HttpUrls.setDo_init(getUrl("user_init"));
		// The handler is optional; when it is null, the URLs are still set but no message is sent.
		if (requestInitHandler != null) {
			requestInitHandler.sendEmptyMessage(0);
		}
		HttpUrls.setAsset_url(getUrl("asset_url"));

		HttpUrls.setRegister_by_user(getUrl("user_register_by_user"));
		HttpUrls.setRegister_by_trial(getUrl("user_register_by_trial"));

		HttpUrls.setRegister_by_mobile(getUrl("user_register_by_mobile"));
		HttpUrls.setSend_message(getUrl("user_send_message"));
		HttpUrls.setLogin(getUrl("user_login"));
		HttpUrls.setBind_mobile(getUrl("user_bind_mobile"));
		HttpUrls.setUnbind_mobile(getUrl("user_unbind_mobile"));

		HttpUrls.setId_auth(getUrl("user_id_auth"));
		HttpUrls.setModify_password(getUrl("user_modify_pwd"));

		HttpUrls.setCheck_smscode(getUrl("user_check_smscode"));
		HttpUrls.setForget_password(getUrl("user_forget_pwd"));
		HttpUrls.setPay_list_by_user(getUrl("user_pay_list"));
		HttpUrls.setRefresh_platmoney(getUrl("user_refresh_coin"));

		HttpUrls.setNotice_list(getUrl("notice_list"));
		HttpUrls.setNotice_info(getUrl("notice_info"));

		HttpUrls.setPackage_list(getUrl("package_list"));
		HttpUrls.setGet_package_code(getUrl("package_get_code"));

		HttpUrls.setCheck_update(getUrl("update_check_update"));

		HttpUrls.setMax_speed(getUrl("user_max_speed"));

		HttpUrls.setExsits_mobile(getUrl("user_mobile_exists"));
		
		HttpUrls.setPayReady(getUrl("pay_ready"));
		HttpUrls.setPayStart(getUrl("pay_start"));
		HttpUrls.setPayQuery(getUrl("pay_query"));
		HttpUrls.setInitGM(getUrl("gm_init"));
		HttpUrls.setGet_prop(getUrl("gm_get_prop"));
		HttpUrls.setSend_prop(getUrl("gm_send_prop"));
		
		HttpUrls.setGetQuestionList(getUrl("questin_list"));
		HttpUrls.setGetQuestionType(getUrl("question_type"));
		HttpUrls.setAddQuestion(getUrl("question_add"));
		HttpUrls.setQuestionInfo(getUrl("questin_info"));
		HttpUrls.setAddComment(getUrl("question_comment"));
		super.run();
	}

	/**
	 * No fallback is applied: the value returned by resultItem.getString goes straight into the
	 * matching HttpUrls setter and replaces the default address.
	 */
	private String getUrl(String key) {
		return resultItem.getString(key);
	}
}
