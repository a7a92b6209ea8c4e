/*
 * Data holder for one reply in a ticket thread; MessageAdapter reads type to choose the side and
 * parses the time as a seconds timestamp.
 */
package com.sy.sdk.model;

/**
 * 问题详情中的一条回复：内容、回复方类型（1为用户自己）与回复时间。
 */
public class MessageModel {
	private String message;//回复内容
	private int type;//回复方类型，1为用户自己，其它为客服
	private String messageTime;//回复时间

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The getter is named getTime while the setter is setMessageTime; both use messageTime.
	 */
	public String getTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
}
