/*
 * Role data that a game submits for a channel. YSDKUser passes it on to YSDKSDK.setData from both
 * submitExtraData and setData. Every field except submitType is a string and stays null until set.
 * submitType stays 0 when unset, which is none of the four listed types. toString joins name:value
 * pairs with semicolons in field order, e.g. "submitType:1;serverId:s1;…", ending with rExInfo.
 * Values are appended as they are, so unset strings print as null.
 */
package com.dorrivan.integrate.bean;

/**
 * 角色信息参数实体
 * 
 *
 */
public class SubmitExtraDataParams {
	private int submitType;// 提交类型(1-进入游戏,2-创建角色,3-角色升级,4-退出游戏)
	private String serverId;// 区服ID
	private String serverName;// 区服名称
	private String roleId;// 角色ID
	private String roleName;// 角色名称
	private String roleLevel;// 角色等级
	private String roleBalance;// 角色余额
	private String rExInfo;// 角色创建时间(秒)

	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getrExInfo() {
		return rExInfo;
	}

	public void setrExInfo(String rExInfo) {
		this.rExInfo = rExInfo;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("submitType:" + submitType);
		sb.append(";serverId:" + serverId);
		sb.append(";serverName:" + serverName);
		sb.append(";roleId:" + roleId);
		sb.append(";roleName:" + roleName);
		sb.append(";roleLevel:" + roleLevel);
		sb.append(";roleBalance:" + roleBalance);
		sb.append(";rExInfo:" + rExInfo);

		return sb.toString();
	}
}
