/*
 * Holds SDK-wide settings and session state in static fields, so every caller in the process reads
 * and writes one shared copy through static getters and setters. Some members are fixed constants,
 * such as resource file names, folder paths and platform type codes. The rest are mutable: app
 * credentials, login account fields, floating-ball positions and on/off flags for UI features.
 * Many accessors are synchronized, which makes them lock on the BTSDKConstants class object, while
 * others are plain. destroy returns most fields to a start-of-session state so that a later
 * initialization begins fresh.
 */
package com.sy.sdk.model;

/**
 * SDK常量和配置类
 */
public class BTSDKConstants {

	/**
	 * Account strings start as empty strings rather than null, so they can be read before any
	 * login. destroy sets them to null, so code that runs after destroy must handle null.
	 */
	private static String userName = "";
	private static String qq = "";
	private static String pwd = "";
	/**
	 * Screen positions of the two floating balls, ball and gmb. They start at 0 and, outside this
	 * class, are read and written only through synchronized accessors.
	 */
	private static int ballX = 0;
	private static int ballY = 0;
	private static int gmbX = 0;
	private static int gmbY = 0;
	
	private static int platformCoin = 0;
	
	private static boolean isShowBall = false;
	private static boolean isNew = true;
	private static boolean isSpeed = false;
	private static boolean isShowGMBall = false;
	private static boolean registerEnabled = true;
	
	/**
	 * canInit starts true and isLogin, isInit and isGMInit start false; destroy puts these four
	 * back to the same values.
	 */
	private static boolean canInit = true;
	private static boolean isLogin = false;
	private static boolean isInit = false;
	private static boolean isGMInit = false;
	private static boolean loginIsShow = false;
	private static boolean isShowAuthentication = true;

	private static boolean isShowBindMobile = true;
	private static boolean showPlatform = true;
	private static boolean questionContractEnabled = true;
	
	/**
	 * appId and appKey are public, so code can assign them directly without the setters. Both
	 * start empty and become null after destroy.
	 */
	public static String appId = "";
	public static String appKey = "";

	/**
	 * channelId has no initializer, so it is null until setChannelId is called.
	 */
	public static String channelId;

	public static final String CUTSCREENIMGNAME = "img_account.png";

	public static final String BTW_FOLDER_PATH = "CYRELIA/";
	public static final String BTW_RES_PATH = "Resource/";
	/**
	 * Joined at compile time into the folder path followed by the resource subfolder, giving
	 * "CYRELIA/Resource/".
	 */
	public static final String BTW_RES_URI = BTW_FOLDER_PATH + BTW_RES_PATH;
	public static final String ADVERTISEMENT = "advertisement.png";

	public static final String RES_APKNAME = "CyreLiaResources.apk";
	public static final String RES_PACKAGENAME = "com.cyrelia.resources";
	
	//平台类型 cocos(1)、unity(2)、活动(3)
	public static final int COCOS2D = 1;
	public static final int UNITY3D = 2;
	public static final int ACTIVITY = 3;
	
	/**
	 * requestedOrientation is an int field, so it defaults to 0; destroy does not reset it.
	 */
	private static int requestedOrientation;
	
	/**
	 * Holds the latest announcement result. It is null until set, and destroy clears it back to
	 * null.
	 */
	private static ResultItem announcementData;
	
	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		BTSDKConstants.userName = userName;
	}

	public static String getPwd() {
		return pwd;
	}

	public static void setPwd(String pwd) {
		BTSDKConstants.pwd = pwd;
	}

	public static boolean isShowBall() {
		return isShowBall;
	}

	public static void setShowBall(boolean isShowBall) {
		BTSDKConstants.isShowBall = isShowBall;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		BTSDKConstants.appId = appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static void setAppKey(String appKey) {
		BTSDKConstants.appKey = appKey;
	}

	/**
	 * Synchronized static methods lock on BTSDKConstants.class, so a value written by one thread
	 * is visible to a later synchronized read on another thread.
	 */
	public synchronized static int getBallX() {
		return ballX;
	}

	public synchronized static void setBallX(int ballX) {
		BTSDKConstants.ballX = ballX;
	}

	public synchronized static int getBallY() {
		return ballY;
	}

	public synchronized static void setBallY(int ballY) {
		BTSDKConstants.ballY = ballY;
	}

	public static String getQq() {
		return qq;
	}

	public static void setQq(String qq) {
		BTSDKConstants.qq = qq;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelId(String channelId) {
		BTSDKConstants.channelId = channelId;
	}

	public static int getPlatformCoin() {
		return platformCoin;
	}

	public static void setPlatformCoin(int platformCoin) {
		BTSDKConstants.platformCoin = platformCoin;
	}

	public synchronized static boolean isShowGMBall() {
		return isShowGMBall;
	}

	public synchronized static void setShowGMBall(boolean isShowGMBall) {
		BTSDKConstants.isShowGMBall = isShowGMBall;
	}
	
	public synchronized static void setCanInit(boolean canInit) {
		BTSDKConstants.canInit = canInit;
	}

	public synchronized static boolean getCanInit() {
		return canInit;
	}

	public synchronized static void setLogin(boolean isLogin) {
		BTSDKConstants.isLogin = isLogin;
	}
	
	public synchronized static boolean isLogin() {
		return isLogin;
	}

	public synchronized static boolean isInit() {
		return isInit;
	}

	public synchronized static void setInit(boolean isInit) {
		BTSDKConstants.isInit = isInit;
	}

	public synchronized static boolean isGMInit() {
		return isGMInit;
	}

	public synchronized static void setGMInit(boolean isGMInit) {
		BTSDKConstants.isGMInit = isGMInit;
	}

	public synchronized static int getGmbX() {
		return gmbX;
	}

	public synchronized static void setGmbX(int gmbX) {
		BTSDKConstants.gmbX = gmbX;
	}

	public synchronized static int getGmbY() {
		return gmbY;
	}

	public synchronized static void setGmbY(int gmbY) {
		BTSDKConstants.gmbY = gmbY;
	}

	public synchronized static boolean isLoginIsShow() {
		return loginIsShow;
	}

	public synchronized static void setLoginIsShow(boolean loginIsShow) {
		BTSDKConstants.loginIsShow = loginIsShow;
	}

	public synchronized static boolean isNew() {
		return isNew;
	}

	public synchronized static void setNew(boolean isNew) {
		BTSDKConstants.isNew = isNew;
	}

	public synchronized static boolean isSpeed() {
		return isSpeed;
	}

	public synchronized static void setSpeed(boolean isSpeed) {
		BTSDKConstants.isSpeed = isSpeed;
	}

	public synchronized static boolean isShowAuthentication() {
		return isShowAuthentication;
	}

	public synchronized static void setShowAuthentication(
			boolean isShowAuthentication) {
		BTSDKConstants.isShowAuthentication = isShowAuthentication;
	}

	public synchronized static boolean isShowBindMobile() {
		return isShowBindMobile;
	}

	public synchronized static void setShowBindMobile(boolean isShowBindMobile) {
		BTSDKConstants.isShowBindMobile = isShowBindMobile;
	}

	public synchronized static boolean isShowPlatform() {
		return showPlatform;
	}

	public synchronized static void setShowPlatform(boolean showPlatform) {
		BTSDKConstants.showPlatform = showPlatform;
	}

	public synchronized static ResultItem getAnnouncementData() {
		return announcementData;
	}

	public synchronized static void setAnnouncementData(
			ResultItem announcementData) {
		BTSDKConstants.announcementData = announcementData;
	}

	public synchronized static int getRequestedOrientation() {
		return requestedOrientation;
	}

	public synchronized static void setRequestedOrientation(int orientation) {
		requestedOrientation = orientation;
	}

	public synchronized static boolean isQuestionContractEnabled() {
		return questionContractEnabled;
	}

	public synchronized static void setQuestionContractEnabled(
			boolean questionContractEnabled) {
		BTSDKConstants.questionContractEnabled = questionContractEnabled;
	}

	public synchronized static boolean isRegisterEnabled() {
		return registerEnabled;
	}

	public synchronized static void setRegisterEnabled(boolean registerEnabled) {
		BTSDKConstants.registerEnabled = registerEnabled;
	}
	
	/**
	 * Resets the session. appId, appKey, qq, channelId, userName, pwd and announcementData become
	 * null, and platformCoin, ballX and ballY become 0. questionContractEnabled is set to false,
	 * and the other listed flags return to their starting values. gmbX, gmbY, loginIsShow and
	 * requestedOrientation keep whatever they held.
	 */
	public static void destroy() {
		appId = null;
		appKey = null;
		qq = null;
		channelId = null;
		isShowBall = false;
		isShowAuthentication = true;
		isShowBindMobile = true;
		showPlatform = true;
		isNew = true;
		isSpeed = false;
		isShowGMBall = false;
		canInit = true;
		isLogin = false;
		isInit = false;
		isGMInit = false;
		questionContractEnabled = false;
		userName = null;
		pwd = null;
		ballX = 0;
		ballY = 0;
		announcementData = null;
		platformCoin = 0;
		registerEnabled = true;
	}
}
