/*
 * Data holder for one recharge record as built by RechargeBiz; amount stays a string and time
 * already holds display text.
 */
package com.sy.sdk.model;

/**
 * 充值记录：游戏名、金额、时间与支付状态。
 */
public class RechargeModel {
	private String gameName;//游戏名
	private String amount;//金额
	private String time;//充值时间
	/**
	 * Any value other than 1 is shown as unpaid.
	 */
	private int status;//支付状态，1为已支付

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
