/*
 * Formats the current time. A new formatter is made for each call, so no formatter is shared
 * between threads.
 */
package com.dorrivan.integrate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 当前时间, in the given pattern.
	 */
	public static String getDefaultTimeStringFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
