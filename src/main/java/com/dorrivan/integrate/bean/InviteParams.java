/*
 * Holds optional game-invite settings, an int channel code and two URL strings, with plain
 * accessors; toString renders them as semicolon-separated name:value pairs.
 */
package com.dorrivan.integrate.bean;

/**
 * 游戏邀请参数实体
 * 
 *
 */
public class InviteParams {
	/**
	 * Being a primitive int, this reads 0 when never set, while the two URL fields read null.
	 */
	private int inviteChannel;// 邀请类型(option)
	private String inviteUrl;// GT邀请Url(option)
	private String inviteImageUrl;// GT邀请分享图片Url(option)

	public int getInviteChannel() {
		return inviteChannel;
	}

	public void setInviteChannel(int inviteChannel) {
		this.inviteChannel = inviteChannel;
	}

	public String getInviteUrl() {
		return inviteUrl;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}

	public String getInviteImageUrl() {
		return inviteImageUrl;
	}

	public void setInviteImageUrl(String inviteImageUrl) {
		this.inviteImageUrl = inviteImageUrl;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("inviteChannel:" + inviteChannel);
		sb.append(";inviteUrl:" + inviteUrl);
		sb.append(";inviteImageUrl:" + inviteImageUrl);

		return sb.toString();
	}
}
