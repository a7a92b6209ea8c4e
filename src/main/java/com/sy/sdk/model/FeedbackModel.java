/*
 * Data holder for one feedback ticket; FeedbackListAdapter shows state 2 as replied, 3 as closed
 * and any other as pending.
 */
package com.sy.sdk.model;

/**
 * 反馈问题：问题id、标题、订单号、更新时间与处理状态。
 */
public class FeedbackModel {
	private int id;//问题id
	private String title;//标题
	private String orderNum;//订单号
	/**
	 * A seconds timestamp as text; FeedbackListAdapter formats it when drawing.
	 */
	private String time;//更新时间
	private int state;//处理状态，3为已关闭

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

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
