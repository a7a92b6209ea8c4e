/*
 * Data holder for one gift pack, filled by GiftStructureBiz from the server's id, name, content
 * and card fields.
 */
package com.sy.sdk.model;

/**
 * 礼包：礼包id、名称、内容，以及领取后的礼包码（为空表示未领取）。
 */
public class GiftModel {
	private int giftId;//礼包id
	private String name;//礼包名称
	private String content;//礼包内容
	/**
	 * Holds the code itself, not a flag; the adapter shows it on the button once it is non-empty.
	 */
	private String statu;//礼包码，为空表示未领取

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}
}
