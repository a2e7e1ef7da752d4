package com.dorrivan.integrate.helper;

/**
 * Customer-service VIP data, set by the game.
 */
public class UploadServer {
	public static String vipUrl;
	public static boolean isVip;
}
