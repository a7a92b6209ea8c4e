/*
 * Holds the channel ID as a string, set through setChannelID and read back unchanged.
 */
package com.sy.sdk.model;

/**
 * SDK配置（assets中SdkConfig.xml的内容）：渠道号。
 */
public class SdkConfig {
	private String channelID;

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}
}
