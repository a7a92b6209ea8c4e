/*
 * Plain holder for one announcement as filled by AnnouncementBiz; time holds display text, not a
 * raw timestamp.
 */
package com.sy.sdk.model;

/**
 * 公告：公告id、标题与发布时间。
 */
public class AnnouncementModel {
	private int id;//公告id
	private String title;//标题
	private String time;//发布时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
