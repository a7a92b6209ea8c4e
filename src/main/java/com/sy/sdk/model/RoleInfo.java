/*
 * Serializable bean describing the player's current game role: the account user name, the server
 * ID and name, and the role ID and name, all set through plain setters without checks.
 */
package com.sy.sdk.model;

import java.io.Serializable;

public class RoleInfo implements Serializable{
	private static final long serialVersionUID = -8369514575122178343L;
	
	private String userNAME;
	
	
	/**
	 * serverID is an int here, as in PayParams, while role IDs are strings in both classes.
	 */
	private int serverID;
	private String serverNAME;
	private String roleID;
	private String roleNAME;
	public String getUserNAME() {
		return userNAME;
	}

	public void setUserNAME(String userNAME) {
		this.userNAME = userNAME;
	}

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
}
