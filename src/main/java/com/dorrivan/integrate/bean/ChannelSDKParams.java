/*
 * Mutable holder for channel SDK settings: a Facebook app id, a channel server address, an app id
 * and an app key. Each is set and read through plain accessors, and toString joins them into one
 * line.
 */
package com.dorrivan.integrate.bean;

/**
 * 渠道SDK参数实体
 * 
 *
 */
public class ChannelSDKParams {
	private String facebookAppId;// Facebook AppId
	private String channelServerAddr;// 渠道服务器通信地址
	private String appId;
	private String appKey;

	public String getFacebookAppId() {
		return facebookAppId;
	}

	public void setFacebookAppId(String facebookAppId) {
		this.facebookAppId = facebookAppId;
	}

	public String getChannelServerAddr() {
		return channelServerAddr;
	}

	public void setChannelServerAddr(String channelServerAddr) {
		this.channelServerAddr = channelServerAddr;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public String toString() {
		// Fields appear in declaration order as name:value pairs separated by semicolons, and a
		// null field is written as the text null.
		StringBuffer sb = new StringBuffer();
		sb.append("facebookAppId:" + facebookAppId);
		sb.append(";channelServerAddr:" + channelServerAddr);
		sb.append(";appId:" + appId);
		sb.append(";appKey:" + appKey);

		return sb.toString();
	}

}
