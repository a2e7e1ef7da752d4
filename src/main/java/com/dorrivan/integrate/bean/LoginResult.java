/*
 * Holds the userId that login reports. toString gives "userId:" followed by the id, or
 * "userId:null" when it is unset.
 */
package com.dorrivan.integrate.bean;

/**
 * 登录结果实体
 * 
 *
 */
public class LoginResult {
	private String userId;// 平台用户ID

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("userId:" + userId);

		return sb.toString();
	}
}
