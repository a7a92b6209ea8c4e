/*
 * 替身 (stand-in): the U8 SDK framework (the host that loads the plug-in com.u8.sdk.CyreLia) is not
 * served. The plug-in's parameters as the host reads them from its properties file.
 */
package com.u8.sdk;

import java.util.Properties;

/**
 * 插件参数(来自宿主的配置文件)
 */
public class SDKParams {

	private final Properties properties;

	public SDKParams(Properties properties) {
		this.properties = properties;
	}

	/**
	 * 取参数
	 * @param key 参数名，如 CYRELIA_APPID
	 * @return 参数值，没有时为null
	 */
	public String getString(String key) {
		return properties.getProperty(key);
	}
}
