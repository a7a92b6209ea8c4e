/*
 * Carries the details of one purchase request as a serializable bean: server, role and product
 * identifiers and names, an integer amount and a free-form extension string. Every field is set
 * through plain setters with no validation, so unset strings stay null and unset ints stay 0.
 */
package com.sy.sdk.model;

import java.io.Serializable;

public class PayParams implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while it is unchanged; changing it breaks
	 * deserialization of previously stored objects.
	 */
	private static final long serialVersionUID = -3217324350165037947L;
	private int serverID;
	private String serverNAME;
	private String roleID;
	private String roleNAME;
	private String productID;
	private String productNAME;
	/**
	 * amount is an int, so it cannot hold fractional values.
	 */
	private int amount;
	private String extension;

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerNAME() {
		return serverNAME;
	}

	public void setServerNAME(String serverNAME) {
		this.serverNAME = serverNAME;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleNAME() {
		return roleNAME;
	}

	public void setRoleNAME(String roleNAME) {
		this.roleNAME = roleNAME;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductNAME() {
		return productNAME;
	}

	public void setProductNAME(String productNAME) {
		this.productNAME = productNAME;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
