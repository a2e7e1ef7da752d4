/*
 * Holds optional share settings, an int channel code and an Android Bitmap, with plain accessors.
 * toString prints the code and the bitmap's own toString text, not its pixels.
 */
package com.dorrivan.integrate.bean;

import android.graphics.Bitmap;

/**
 * 分享参数实体
 * 
 *
 */
public class ShareParams {
	private int shareChannel;// 分享类型(option)
	private Bitmap shareBitmap;// 分享图片(option)

	public int getShareChannel() {
		return shareChannel;
	}

	public void setShareChannel(int shareChannel) {
		this.shareChannel = shareChannel;
	}

	public Bitmap getShareBitmap() {
		return shareBitmap;
	}

	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}
	

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("shareChannel:" + shareChannel);
		sb.append(";shareBitmap:" + shareBitmap);

		return sb.toString();
	}
}
