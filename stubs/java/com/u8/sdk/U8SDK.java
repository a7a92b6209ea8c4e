/*
 * 替身 (stand-in): the U8 SDK framework (the host that loads the plug-in com.u8.sdk.CyreLia) is not
 * served. The host with the members the plug-in calls and the host's own start: init(activity)
 * reads the plug-in's parameters from the app asset "u8_developer_config.properties" and calls the
 * plug-in's initSDK. What the plug-in reports is printed and kept for a test to read.
 */
package com.u8.sdk;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * U8宿主:加载插件，接收插件上报的结果
 */
public class U8SDK {

	/** 插件参数文件(应用assets下) */
	public static final String CONFIG_FILE = "u8_developer_config.properties";

	private static U8SDK instance;

	private Activity context;

	private final List<Integer> resultCodes = new ArrayList<Integer>();
	private final List<String> resultMsgs = new ArrayList<String>();
	private final List<String> loginResults = new ArrayList<String>();
	private int logoutCount;

	public static synchronized U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/**
	 * 宿主启动:读插件参数，初始化插件
	 * @param activity 游戏Activity
	 */
	public void init(Activity activity) {
		this.context = activity;
		Properties properties = new Properties();
		InputStream is = null;
		try {
			is = activity.getAssets().open(CONFIG_FILE);
			properties.load(new InputStreamReader(is, "UTF-8"));
		} catch (IOException e) {
			System.out.println("U8SDK init: cannot read " + CONFIG_FILE + ": " + e);
			return;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		SDKParams params = new SDKParams(properties);
		System.out.println("U8SDK init: plug-in CyreLia");
		CyreLia.getInstance().initSDK(params);
	}

	/**
	 * 游戏Activity
	 */
	public Activity getContext() {
		return context;
	}

	/**
	 * 插件上报结果(1/2初始化，10/11/33支付，8注销)
	 */
	public void onResult(int code, String msg) {
		System.out.println("U8SDK onResult(" + code + ", " + msg + ")");
		synchronized (this) {
			resultCodes.add(code);
			resultMsgs.add(msg);
		}
	}

	/**
	 * 插件上报登录结果(json:username、token)
	 */
	public void onLoginResult(String data) {
		System.out.println("U8SDK onLoginResult(" + data + ")");
		synchronized (this) {
			loginResults.add(data);
		}
	}

	/**
	 * 插件上报注销
	 */
	public void onLogout() {
		System.out.println("U8SDK onLogout()");
		synchronized (this) {
			logoutCount++;
		}
	}

	/** 收到的结果码，按顺序 */
	public synchronized List<Integer> getResultCodes() {
		return new ArrayList<Integer>(resultCodes);
	}

	/** 收到的结果信息，按顺序 */
	public synchronized List<String> getResultMsgs() {
		return new ArrayList<String>(resultMsgs);
	}

	/** 最后一个结果码，没有时为-1 */
	public synchronized int getLastResultCode() {
		return resultCodes.isEmpty() ? -1 : resultCodes.get(resultCodes.size() - 1);
	}

	/** 最后一个结果信息，没有时为null */
	public synchronized String getLastResultMsg() {
		return resultMsgs.isEmpty() ? null : resultMsgs.get(resultMsgs.size() - 1);
	}

	/** 收到的登录结果，按顺序 */
	public synchronized List<String> getLoginResults() {
		return new ArrayList<String>(loginResults);
	}

	/** 最后一个登录结果，没有时为null */
	public synchronized String getLastLoginResult() {
		return loginResults.isEmpty() ? null : loginResults.get(loginResults.size() - 1);
	}

	/** 收到注销的次数 */
	public synchronized int getLogoutCount() {
		return logoutCount;
	}
}
