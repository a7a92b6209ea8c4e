/*
 * Keeps every server endpoint address the SDK calls as a mutable static string, each exposed
 * through a static getter and setter. Defaults are built when the class loads by appending an
 * index.php query, with g, m and a parameters, to the default base URL. Each field is concatenated
 * only once, during class initialization, so a later setBaseUrl does not rebuild them. Moving to
 * other servers means setting every endpoint separately, which the URL-map thread does from a
 * server response. None of the accessors is synchronized.
 */
package com.sy.sdk.model;

public class HttpUrls {
	/**
	 * getUrlMap and upload_log are full literal addresses that are not derived from baseUrl, so
	 * setBaseUrl leaves them unchanged.
	 */
	private static String getUrlMap = "https://api.gamesdk.example/index.php?g=api&m=index&a=map";
	private static String upload_log = "https://api.gameplatform.example/index.php?g=api&m=user&a=upload_log";
	/**
	 * baseUrl ends with a slash, so appending "index.php?..." gives a well-formed path. A
	 * replacement passed to setBaseUrl only affects code that calls getBaseUrl afterwards.
	 */
	private static String baseUrl = "https://api.gamesdk.example/";
	/**
	 * asset_url has no trailing slash, unlike baseUrl.
	 */
	private static String asset_url =  "https://www.gameassets.example";
	/**
	 * Like the fields below it, do_init is HttpUrls.baseUrl plus a fixed query, evaluated once in
	 * declaration order. baseUrl must stay declared above these fields; otherwise the
	 * concatenation would read null and produce a string beginning with "null".
	 */
	private static String do_init = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=do_init";
	
	// 用户注册类
	private static String register_by_user = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=register_by_user";
	private static String register_by_trial = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=register_by_trial";
	private static String register_by_mobile = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=register_by_mobile";
	private static String send_message = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=send_message";

	// 用户登录类
	private static String login = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=login";
	/**
	 * Besides login, this group covers mobile binding, identity auth, password changes, SMS code
	 * checks, payment history and the platform-coin refresh, all under m=user.
	 */
	private static String bind_mobile = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=bind_mobile";
	private static String unbind_mobile = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=unbind_mobile";
	private static String id_auth = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=id_auth";
	private static String modify_password = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=modify_password";
	private static String check_smscode = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=check_smscode";
	private static String forget_password = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=forget_password";
	private static String pay_list_by_user = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=pay_list_by_user";
	private static String refresh_platmoney = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=refresh_platmoney";

	// 公告类
	private static String notice_list = HttpUrls.baseUrl
			+ "index.php?g=api&m=notice&a=notice_list";
	private static String notice_info = HttpUrls.baseUrl
			+ "index.php?g=api&m=notice&a=notice_info";

	// 礼包类
	private static String package_list = HttpUrls.baseUrl
			+ "index.php?g=api&m=package&a=package_list";
	private static String get_package_code = HttpUrls.baseUrl
			+ "index.php?g=api&m=package&a=get_package_code";

	// 版本更新类
	private static String check_update = HttpUrls.baseUrl
			+ "index.php?g=api&m=update&a=check_update";
	
	// 加速类
	private static String max_speed = HttpUrls.baseUrl + "index.php?g=api&m=user&a=max_speed";

	// 其它
	private static String exsits_mobile = HttpUrls.baseUrl
			+ "index.php?g=api&m=user&a=exsits_mobile";
	
	// 支付类
	private static String payReady = HttpUrls.baseUrl + "index.php?g=api&m=pay&a=payReady";
	/**
	 * payStart and payQuery share the pay module with payReady above and differ only in the a
	 * parameter.
	 */
	private static String payStart = HttpUrls.baseUrl + "index.php?g=api&m=pay&a=payStart";
	private static String payQuery = HttpUrls.baseUrl + "index.php?g=api&m=pay&a=payQuery";
	
	// GM类
	private static String initGM =  HttpUrls.baseUrl + "index.php?g=api&m=gmpri&a=do_init";
	/**
	 * GM endpoints use module gmpri. initGM uses the same action name, do_init, as the user-init
	 * endpoint but a different module, so the two addresses differ.
	 */
	private static String get_prop = HttpUrls.baseUrl + "index.php?g=api&m=gmpri&a=get_prop";
	private static String send_prop =  HttpUrls.baseUrl + "index.php?g=api&m=gmpri&a=send_prop";
	
	// 问题反馈类
	private static String getQuestionList = HttpUrls.baseUrl + "index.php?g=api&m=question&a=get_list";
	/**
	 * Every question-feedback endpoint uses module question; the list and info calls use the
	 * actions get_list and get_question_info.
	 */
	private static String getQuestionType = HttpUrls.baseUrl + "index.php?g=api&m=question&a=get_type";
	private static String addQuestion = HttpUrls.baseUrl + "index.php?g=api&m=question&a=add_question";
	private static String questionInfo = HttpUrls.baseUrl + "index.php?g=api&m=question&a=get_question_info";
	private static String addComment = HttpUrls.baseUrl + "index.php?g=api&m=question&a=add_comment";
	
	/**
	 * Accessor names are formed by prefixing get or set to the field name, which gives doubled
	 * names such as getGetUrlMap for the field getUrlMap.
	 */
	public static String getGetUrlMap() {
		return getUrlMap;
	}

	public static void setGetUrlMap(String getUrlMap) {
		HttpUrls.getUrlMap = getUrlMap;
	}

	public static String getUpload_log() {
		return upload_log;
	}

	public static void setUpload_log(String upload_log) {
		HttpUrls.upload_log = upload_log;
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Replaces only baseUrl itself. Endpoints already built from the old base keep the old host
	 * until their own setters are called.
	 */
	public static void setBaseUrl(String baseUrl) {
		HttpUrls.baseUrl = baseUrl;
	}

	public static String getAsset_url() {
		return asset_url;
	}

	public static void setAsset_url(String asset_url) {
		HttpUrls.asset_url = asset_url;
	}

	/**
	 * UrlThread sets do_init second, right after the base URL, so it is already updated when that
	 * thread notifies its handler.
	 */
	public static String getDo_init() {
		return do_init;
	}

	/**
	 * Every setter stores the given value without checks, null included, and later readers get
	 * exactly what was stored.
	 */
	public static void setDo_init(String do_init) {
		HttpUrls.do_init = do_init;
	}

	public static String getRegister_by_user() {
		return register_by_user;
	}

	public static void setRegister_by_user(String register_by_user) {
		HttpUrls.register_by_user = register_by_user;
	}

	public static String getRegister_by_trial() {
		return register_by_trial;
	}

	public static void setRegister_by_trial(String register_by_trial) {
		HttpUrls.register_by_trial = register_by_trial;
	}

	public static String getRegister_by_mobile() {
		return register_by_mobile;
	}

	public static void setRegister_by_mobile(String register_by_mobile) {
		HttpUrls.register_by_mobile = register_by_mobile;
	}

	public static String getSend_message() {
		return send_message;
	}

	public static void setSend_message(String send_message) {
		HttpUrls.send_message = send_message;
	}

	/**
	 * Returns the login endpoint address; it is unrelated to BTSDKConstants.isLogin, which reports
	 * login state.
	 */
	public static String getLogin() {
		return login;
	}

	public static void setLogin(String login) {
		HttpUrls.login = login;
	}

	public static String getBind_mobile() {
		return bind_mobile;
	}

	public static void setBind_mobile(String bind_mobile) {
		HttpUrls.bind_mobile = bind_mobile;
	}

	public static String getUnbind_mobile() {
		return unbind_mobile;
	}

	public static void setUnbind_mobile(String unbind_mobile) {
		HttpUrls.unbind_mobile = unbind_mobile;
	}

	public static String getId_auth() {
		return id_auth;
	}

	public static void setId_auth(String id_auth) {
		HttpUrls.id_auth = id_auth;
	}

	public static String getModify_password() {
		return modify_password;
	}

	public static void setModify_password(String modify_password) {
		HttpUrls.modify_password = modify_password;
	}

	public static String getCheck_smscode() {
		return check_smscode;
	}

	public static void setCheck_smscode(String check_smscode) {
		HttpUrls.check_smscode = check_smscode;
	}

	public static String getForget_password() {
		return forget_password;
	}

	public static void setForget_password(String forget_password) {
		HttpUrls.forget_password = forget_password;
	}

	public static String getPay_list_by_user() {
		return pay_list_by_user;
	}

	public static void setPay_list_by_user(String pay_list_by_user) {
		HttpUrls.pay_list_by_user = pay_list_by_user;
	}

	public static String getRefresh_platmoney() {
		return refresh_platmoney;
	}

	public static void setRefresh_platmoney(String refresh_platmoney) {
		HttpUrls.refresh_platmoney = refresh_platmoney;
	}

	public static String getNotice_list() {
		return notice_list;
	}

	public static void setNotice_list(String notice_list) {
		HttpUrls.notice_list = notice_list;
	}

	public static String getNotice_info() {
		return notice_info;
	}

	public static void setNotice_info(String notice_info) {
		HttpUrls.notice_info = notice_info;
	}

	public static String getPackage_list() {
		return package_list;
	}

	public static void setPackage_list(String package_list) {
		HttpUrls.package_list = package_list;
	}

	public static String getGet_package_code() {
		return get_package_code;
	}

	public static void setGet_package_code(String get_package_code) {
		HttpUrls.get_package_code = get_package_code;
	}

	/**
	 * UrlThread fills this from the key update_check_update. Map key names differ from these field
	 * names, so adding an endpoint means changing both places together.
	 */
	public static String getCheck_update() {
		return check_update;
	}

	public static void setCheck_update(String check_update) {
		HttpUrls.check_update = check_update;
	}

	public static String getMax_speed() {
		return max_speed;
	}

	public static void setMax_speed(String max_speed) {
		HttpUrls.max_speed = max_speed;
	}

	public static String getExsits_mobile() {
		return exsits_mobile;
	}

	public static void setExsits_mobile(String exsits_mobile) {
		HttpUrls.exsits_mobile = exsits_mobile;
	}

	public static String getPayReady() {
		return payReady;
	}

	public static void setPayReady(String payReady) {
		HttpUrls.payReady = payReady;
	}

	public static String getPayStart() {
		return payStart;
	}

	public static void setPayStart(String payStart) {
		HttpUrls.payStart = payStart;
	}

	public static String getPayQuery() {
		return payQuery;
	}

	public static void setPayQuery(String payQuery) {
		HttpUrls.payQuery = payQuery;
	}

	/**
	 * UrlThread sets this address from the gm_init key.
	 */
	public static String getInitGM() {
		return initGM;
	}

	public static void setInitGM(String initGM) {
		HttpUrls.initGM = initGM;
	}

	public static String getGet_prop() {
		return get_prop;
	}

	public static void setGet_prop(String get_prop) {
		HttpUrls.get_prop = get_prop;
	}

	public static String getSend_prop() {
		return send_prop;
	}

	public static void setSend_prop(String send_prop) {
		HttpUrls.send_prop = send_prop;
	}

	public static String getGetQuestionList() {
		return getQuestionList;
	}

	public static void setGetQuestionList(String getQuestionList) {
		HttpUrls.getQuestionList = getQuestionList;
	}

	public static String getGetQuestionType() {
		return getQuestionType;
	}

	public static void setGetQuestionType(String getQuestionType) {
		HttpUrls.getQuestionType = getQuestionType;
	}

	public static String getAddQuestion() {
		return addQuestion;
	}

	public static void setAddQuestion(String addQuestion) {
		HttpUrls.addQuestion = addQuestion;
	}

	public static String getQuestionInfo() {
		return questionInfo;
	}

	public static void setQuestionInfo(String questionInfo) {
		HttpUrls.questionInfo = questionInfo;
	}

	public static String getAddComment() {
		return addComment;
	}

	public static void setAddComment(String addComment) {
		HttpUrls.addComment = addComment;
	}
	
}
