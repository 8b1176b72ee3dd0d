/*
 * Holds one static check. String.matches must fit the whole string, so a trailing space fails and
 * null throws.
 */
package com.prireno.business;

/**
 * 工具类
 */
public class Utils {

	/**
	 * 是否为手机号码:1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1\\d{10}");
	}
}
