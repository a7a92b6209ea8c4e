package com.sy.sdk.utls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private preferences file held in a static field. initSharedPreferences must run before
 * any getter or setter, or sp is still null. Every setter uses commit(), so it writes to disk on
 * the calling thread before returning.
 */
public class BtWanSharedPreferencesUtl {

	private static final String KEY_SETTINGS = "SYSharedPreferences";
	private static SharedPreferences sp;
	public static BtWanSharedPreferencesUtl instance;
	
	/**
	 * Lazily created and not locked. The instance holds no state of its own; all data lives in the
	 * static sp.
	 */
	public static BtWanSharedPreferencesUtl getInstance(){
		if(instance==null){
			instance = new BtWanSharedPreferencesUtl();
		}
		return instance;
	}
	
	/**
	 * Calling this again replaces sp. The file name is fixed, so the same stored values stay
	 * visible.
	 */
	public synchronized static void initSharedPreferences(Context context){
		sp = context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
	}
	
	/**
	 * 设置悬浮窗显示开关
	 * @param show
	 */
	public synchronized void showFloat(boolean show){
		sp.edit().putBoolean("showFloat", show).commit();
	}
	
	/**
	 * 获取悬浮窗显示开关
	 * @return 悬浮窗显示开关
	 */
	public synchronized boolean getShowFloat(){
		return sp.getBoolean("showFloat", false);
	}
	
	/**
	 * 设置快进权限
	 * @param allow
	 */
	public synchronized void allowSpeed(boolean allow){
		sp.edit().putBoolean("allowSpeed", allow).commit();
	}
	
	/**
	 * 获取快进权限
	 * @return 有无快进权限
	 */
	public synchronized boolean getAllowSpeed(){
		return sp.getBoolean("allowSpeed", false);
	}
	
	/**
	 * 设置是否显示闪屏广告
	 * @param show
	 */
	public void showAd(boolean show){
		sp.edit().putBoolean("showAd", show).commit();
	}
	
	/**
	 * 获取是否显示闪屏广告
	 * @return 是否显示闪屏广告
	 */
	public boolean getShowAd(){
		return sp.getBoolean("showAd", false);
	}
	
	/**
	 * 设置闪屏广告图url
	 * @param url
	 */
	public synchronized void setAdUrl(String url){
		sp.edit().putString("adImgUrl", url).commit();
	}
	
	/**
	 * 获取闪屏广告图url
	 * @return 闪屏广告图url
	 */
	public synchronized String getAdUrl(){
		// Like the other string getters here, this returns "" rather than null when the key has
		// never been stored.
		return sp.getString("adImgUrl", "");
	}
	
	/**
	 * 设置闪屏广告跳转url
	 * @param url
	 */
	public synchronized void setAdDumpUrl(String url){
		sp.edit().putString("adDumpUrl", url).commit();
	}
	
	/**
	 * 获取闪屏广告跳转url
	 * @return 闪屏广告跳转url
	 */
	public synchronized String getAdDumpUrl(){
		return sp.getString("adDumpUrl", "");
	}
	
	/**
	 * 设置自动登录
	 * @param autoLogin
	 */
	public synchronized void setAutoLogin(boolean autoLogin){
		sp.edit().putBoolean("autoLogin", autoLogin).commit();
	}
	
	/**
	 * 获取自动登录
	 * @return 是否自动登录
	 */
	public synchronized boolean getAutoLogin(){
		// Auto login defaults to on when never set, unlike the other boolean flags here, which
		// default to off.
		return sp.getBoolean("autoLogin", true);
	}
	
	/**
	 * 设置登录方式
	 * @param style
	 */
	public synchronized void setLoginStyle(int style){
		sp.edit().putInt("loginStyle", style).commit();
	}
	
	/**
	 * 获取登录方式
	 * @return 登录方式
	 */
	public synchronized int getLoginStyle(){
		// Defaults to 1 when no style has been stored.
		return sp.getInt("loginStyle", 1);
	}
	
	/**
	 * 设置缓存广告url
	 * @param adUrl
	 */
	public synchronized void setCachAdvertisement(String adUrl){
		sp.edit().putString("CachAdvertisement", adUrl).commit();
	}
	
	/**
	 * 获取缓存广告url
	 * @return 缓存广告url
	 */
	public synchronized String getCachAdvertisement(){
		return sp.getString("CachAdvertisement", "");
	}
	
	/**
	 * 设置用户id
	 * @param userId
	 */
	public synchronized void setUserId(String userId){
		sp.edit().putString("userId", userId).commit();
	}
	
	/**
	 * 获取用户id
	 * @return 用户id
	 */
	public synchronized String getUserId(){
		return sp.getString("userId", "");
	}
	
	/**
	 * 设置绑定实名认证手机号
	 * @param phone
	 */
	public synchronized void setPhone(String phone){
		sp.edit().putString("phone", phone).commit();
	}
	
	/**
	 * 获取绑定实名认证手机号
	 * @return 绑定实名认证手机号
	 */
	public synchronized String getPhone(){
		return sp.getString("phone", "");
	}
	
	/**
	 * 设置实名认证身份号
	 * @param IDno
	 */
	public synchronized void setIDno(String IDno){
		sp.edit().putString("IDno", IDno).commit();
	}
	
	/**
	 * 获取实名认证身份号
	 * @return 实名认证身份号
	 */
	public synchronized String getIDno(){
		return sp.getString("IDno", "");
	}
	
	/**
	 * 设置实名认证姓名
	 * @param IDnoName
	 */
	public synchronized void setIDnoName(String IDnoName){
		sp.edit().putString("IDnoName", IDnoName).commit();
	}
	
	/**
	 * 获取实名认证姓名
	 * @return 实名认证姓名
	 */
	public synchronized String getIDnoName(){
		return sp.getString("IDnoName", "");
	}
	
	/**
	 * 设置头像地址
	 * @param iconUrl
	 */
	public synchronized void setIconUrl(String iconUrl){
		sp.edit().putString("iconUrl", iconUrl).commit();
	}
	
	/**
	 * 获取头像地址
	 * @return 头像地址
	 */
	public synchronized String getIconUrl(){
		return sp.getString("iconUrl", "");
	}
	
	/**
	 * 设置账号
	 * @param userName
	 */
	public synchronized void setUserName(String userName){
		sp.edit().putString("userName", userName).commit();
	}
	
	/**
	 * 获取账号
	 * @return 账号
	 */
	public synchronized String getUserName(){
		return sp.getString("userName", "");
	}
	
	/**
	 * 设置密码
	 * @param pwd
	 */
	public synchronized void setPwd(String pwd){
		sp.edit().putString("pwd", pwd).commit();
	}
	
	/**
	 * 获取密码
	 * @return 密码
	 */
	public synchronized String getPwd(){
		return sp.getString("pwd", "");
	}
	
	/**
	 * 设置网络质量
	 * @param speed
	 */
	public synchronized void setSpeed(int speed){
		sp.edit().putInt("speed", speed).commit();
	}
	
	/**
	 * 获取网络质量
	 * @return 网络质量
	 */
	public synchronized int getSpeed(){
		// Defaults to 1 when no value has been stored.
		return sp.getInt("speed", 1);
	}
}
