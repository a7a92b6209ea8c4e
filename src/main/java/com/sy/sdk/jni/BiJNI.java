/*
 * Loads the native bijni library on first use and exposes its speed entry point through one shared
 * instance.
 */
package com.sy.sdk.jni;

import android.content.Context;
import android.util.Log;

import com.sy.sdk.model.BTSDKConstants;

/**
 * 加速HOOK的Java端:加载本地库bijni;加速开关(BTSDKConstants.isSpeed())由初始化返回的is_accelerate决定(ThreadManager)
 */
public class BiJNI {

	private static final String TAG = "CYRELIA";
	private static final String LIB_NAME = "bijni";

	/**
	 * Set only after a successful load, so a failed load leaves it null and the next getInstance
	 * call tries loading again.
	 */
	private static BiJNI instance;

	private BiJNI() {
	}

	/**
	 * 加载加速库
	 * @param type 游戏引擎类型(1=Cocos,2=U3D)
	 * @param context 上下文
	 * @return 加载成功返回实例;加载失败返回null，加速不可用
	 */
	public static synchronized BiJNI getInstance(int type, Context context) {
		if (instance == null) {
			try {
				System.loadLibrary(LIB_NAME);
			} catch (UnsatisfiedLinkError e) {
				Log.i(TAG, "加速库" + LIB_NAME + "加载失败(引擎类型" + type + "),加速不可用: " + e.getMessage());
				// On failure the speed flag is cleared and null returned, so callers must check
				// for null before calling speed.
				BTSDKConstants.setSpeed(false);
				return null;
			}
			Log.i(TAG, "加速库" + LIB_NAME + "加载成功,引擎类型" + type);
			instance = new BiJNI();
		}
		return instance;
	}

	/**
	 * 设置游戏速度
	 * @param speed 速度档位(0为x0.5，n为xn)
	 */
	public native void speed(int speed);
}
