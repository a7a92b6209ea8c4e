/*
 * Adapts the U8SDK plugin calls to the com.sy.sdk CyreLia SDK. initSDK reads the app id and key
 * from SDKParams and starts the SDK, and login, pay and logout then forward to that SDK using the
 * U8SDK context. Each SDK callback is turned into a U8SDK.onResult code with a message, or into an
 * onLoginResult or onLogout call. The logout listener is attached only after init reports success.
 * pay converts the U8 PayParams into the SDK's own PayParams, filling defaults for missing fields.
 */
package com.u8.sdk;

import android.util.Log;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.PayCallback;
import com.u8.sdk.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class CyreLia {
	/**
	 * Both are set by parseSDKParams from the CYRELIA_APPID and CYRELIA_APPKEY keys, and both are
	 * passed to the SDK's init.
	 */
	String appId;
	String appKey;

	private static CyreLia instance = null;

	private static final String TAG = "CyreLia";

	/**
	 * Lazily creates one shared instance on the first call and returns it after that.
	 */
	public static CyreLia getInstance() {
		if (null == instance) {
			instance = new CyreLia();
		}
		return instance;
	}

	private void parseSDKParams(SDKParams sdkParams) {
		this.appId = sdkParams.getString("CYRELIA_APPID");
		this.appKey = sdkParams.getString("CYRELIA_APPKEY");
	}

	/**
	 * 初始化SDK
	 *
	 * @param params
	 */
	public void initSDK(SDKParams params) {
		// Must run first so that appId and appKey are set before they are logged and passed to
		// init.
		parseSDKParams(params);
		try {

			Log.i(TAG, "the CYRELIA init...");
			Log.d(TAG, "AppID=" + this.appId);

			com.sy.sdk.CyreLia.getInstance().init(U8SDK.getInstance().getContext(), appId, appKey, new InitCallback() {
				@Override
				public void initSucceed() {
					Log.i(TAG, "the CYRELIA init succeed");
					U8SDK.getInstance().onResult(1, "init success");
                    // The logout listener is attached here, inside the success callback, so it is
                    // only registered once the SDK has started.
                    registerOnLogout();

				}
				@Override
				public void initDefeated(int code) {
					U8SDK.getInstance().onResult(2, "init failed");
				}
			});


		} catch (Exception e) {
			// Exceptions thrown while starting init are reported with the same code and message as
			// an initDefeated callback.
			U8SDK.getInstance().onResult(2, "init failed");
			e.printStackTrace();
		}
	}

	public void login() {
		Log.i(TAG, "the CYRELIA login start...");
		com.sy.sdk.CyreLia.getInstance().login(U8SDK.getInstance().getContext(), new LoginCallback() {
			@Override
			public void onSuccess(String userName, String sign) {
				Log.i(TAG, "the CYRELIA login success...");
				// U8SDK receives a JSON string with username and token; if a put throws, the
				// exception is printed and the object built so far is still sent.
				JSONObject json = new JSONObject();
				try {
					json.put("username", userName);
					json.put("token", sign);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				U8SDK.getInstance().onLoginResult(json.toString());
			}
			@Override
			public void onFail(String code) {
				// 登录失败不上报
			}
		});
	}

	public void pay(PayParams data) {
		payFixed(data);
	}

	private void payFixed(PayParams data) {

		Log.i(TAG, "the CYRELIA pay start...");
		com.sy.sdk.model.PayParams params = transformParams(data);
		com.sy.sdk.CyreLia.getInstance().pay(U8SDK.getInstance().getContext(), params, new PayCallback() {
			@Override
			public void onPaySuccess() {
				Log.i(TAG, "the CYRELIA pay success...");
				U8SDK.getInstance().onResult(10, "pay success");
			}
			@Override
			public void onPayFail(String code) {
				U8SDK.getInstance().onResult(11, "pay fail");
			}
			@Override
			public void onPayCancle() {
				U8SDK.getInstance().onResult(33, "pay cancle");
			}
		});
	}

	public void logout() {

		com.sy.sdk.CyreLia.getInstance().logout(U8SDK.getInstance().getContext(), new ExitCallback() {
			@Override
			public void logout() {
			}

		});
	}

	/**
	 * 注册SDK的注销监听，注销时通知U8SDK
	 */
	public void registerOnLogout() {

        com.sy.sdk.CyreLia.getInstance().registerOnLogout(new OnLogoutCallback() {
            @Override
            public void onLogout() {
                // On an SDK logout, a result is reported first and then U8SDK is told to log out.
                U8SDK.getInstance().onResult(8, "login out success");
                U8SDK.getInstance().onLogout();

            }
        });
	}

	private com.sy.sdk.model.PayParams transformParams(PayParams data) {
		com.sy.sdk.model.PayParams params = new com.sy.sdk.model.PayParams();
		params.setAmount(data.getPrice());
		// Packs the caller's extension and the U8 order id into JSON text; extension abc and order
		// 42 give {"url":"abc", "u8orderID":"42"}, which is then Base64 encoded behind a fixed
		// prefix.
		String ext = "{\"url\":\"" + data.getExtension() + "\", \"u8orderID\":\"" + data.getOrderID() + "\"}";

		params.setExtension("SY185_" + Base64.encode(ext.getBytes()));
		// Missing or empty fields get placeholders: product id and role id default to "1", product
		// name falls back to the product id, and role name falls back to a fixed text.
		params.setProductID(SDKTools.isNullOrEmpty(data.getProductId()) ? "1" : data.getProductId());
		params.setProductNAME(SDKTools.isNullOrEmpty(data.getProductName()) ? params.getProductID() : data.getProductName());
		params.setRoleID(SDKTools.isNullOrEmpty(data.getRoleId()) ? "1" : data.getRoleId());
		params.setRoleNAME(SDKTools.isNullOrEmpty(data.getRoleName()) ? "无" : data.getRoleName());
		params.setServerID(Integer.valueOf(data.getServerId()));
		// A missing server name is built from the server id, so id 3 becomes "3服".
		params.setServerNAME(SDKTools.isNullOrEmpty(data.getServerName()) ? data.getServerId() + "服" : data.getServerName());
		return params;
	}
}
