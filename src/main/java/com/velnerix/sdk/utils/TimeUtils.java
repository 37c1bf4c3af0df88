/*
 * Formats the current time or a given Date with fixed or caller-given patterns, and parses date
 * strings to pull out one Calendar field or a quarter. Each method builds its own SimpleDateFormat
 * in the default locale, so calls share no formatter state. The string-parsing methods return -1
 * on failure instead of throwing. All three quarter overloads end in getDateQuarter(Date).
 */
package com.velnerix.sdk.utils;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 常用时间操作
 */
public class TimeUtils {

	/**
	 * 当前时间, 精确到天
	 * @return 2013/01/01
	 */
	public static String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		Calendar cl = Calendar.getInstance();
		return sdf.format(cl.getTime());
	}
	
	/**
	 * 当前时间, 精确到毫秒
	 * @return 2013/01/01 08:08:08 88
	 */
	public static String getCurrentLongDate() {
		// "SS" prints milliseconds padded to at least two digits: 5 ms gives "05", 88 ms gives
		// "88", and 123 ms gives "123".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SS", Locale.getDefault());
		Calendar cl = Calendar.getInstance();
		return sdf.format(cl.getTime());
	}
	
	/**
	 * 自定义时间格式
	 * @param param
	 * @return
	 */
	public static String getCurrentDate(String param) {
		// The pattern goes straight to SimpleDateFormat, so an invalid pattern throws
		// IllegalArgumentException to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat(param, Locale.getDefault());
		Calendar cl = Calendar.getInstance();
		return sdf.format(cl.getTime());
	}
	
	public static String getCurrentLongDate2() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Calendar cl = Calendar.getInstance();
		return sdf.format(cl.getTime());
	}
	
	/**
	 * 格式化日期格式
	 * @param date 时间
	 * @return 2013年01月01日
	 */
	public static String formatDateForCN(Date date) {
		// Android's DateFormat formats in the device's default time zone.
		return DateFormat.format("yyyy年MM月dd日", date).toString();
	}
	
	/**
	 * 格式化日期格式
	 * @param date 时间
	 * @return 2013/01/01
	 */
	public static String formatDateForEn(Date date) {
		return DateFormat.format("yyyy/MM/dd", date).toString();
	}
	
	/**
	 * 根据日期格式转换日期
	 * @param dateFormat 日期格式,如 yyyy/MM/dd hh:mm
	 * @param param 日期格式字符串
	 * @param valueParame 日期值参数: 如果要获取年,传Calendar.YEAR
	 * @return
	 */
	public static int getDateValue(String dateFormat, String param, int valueParame) {
		// Stays -1 if anything in the try fails, such as a bad pattern, an unparsable string or an
		// invalid field constant.
		int value = -1;
		try {
			SimpleDateFormat dateFormater=new SimpleDateFormat(dateFormat, Locale.getDefault());
			Date date = dateFormater.parse(param);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// valueParame is a Calendar field constant, and Calendar.MONTH is zero-based, so a
			// January date returns 0.
			value = c.get(valueParame);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 根据日期获取月份所属季度
	 * @param param date类型日期
	 * @return
	 */
	public static int getDateQuarter(Date param) {
		Calendar c = Calendar.getInstance();
		c.setTime(param);
		int month = c.get(Calendar.MONTH);
		// MONTH runs 0 to 11, so dividing by 3 groups three months per quarter: August is 7, and
		// 7/3+1 gives 3; December is 11, and 11/3+1 gives 4.
		int quarter = (month / 3) + 1;
		return quarter;
	}
	
	/**
	 * 根据日期获取月份所属季度
	 * @param dateFormat 日期格式 yyyy/MM/dd hh:mm
	 * @param param 日期字符串
	 * @return 如果解析错误返回 -1
	 */
	public static int getDateQuarter(String dateFormat, String param) {
		int q = -1;
		try {
			// Only ParseException is caught below, so a malformed pattern's
			// IllegalArgumentException escapes this method.
			SimpleDateFormat dateFormater=new SimpleDateFormat(dateFormat, Locale.getDefault());
			Date date = dateFormater.parse(param);
			q = getDateQuarter(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return q;
	}
	
	/**
	 * 获取当前日期的季度
	 * @return
	 */
	public static int getDateQuarter() {
		Calendar c = Calendar.getInstance();
		return getDateQuarter(c.getTime()); 
	}
}
