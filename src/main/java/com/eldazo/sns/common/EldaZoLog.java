package com.eldazo.sns.common;

import android.util.Log;

/**
 * 
 * @ClassName: EldaZoLog
 * @Description: 封装的log
 */
public class EldaZoLog {
	/** 若为true，则log输出，否则不输出 */
	public static boolean isDebug;

	/**
	 * 
	 * @Description: 不支持import android.util.Log时，用此方法调试
	 * @param @param msg 字符串
	 * @return void 返回类型
	 */
	public static void p(String msg) {
		if (isDebug)
			System.out.println(msg);
	}

	/**
	 * 
	 * @Description: 类似于android.util.Log的方法
	 * @param @param tag 字符串调试数据
	 * @param @param v 数定值
	 * @return void 返回类型
	 */
	public static void d(String tag, int v) {
		// The int is turned into a string because Log.d accepts only text.
		if (isDebug)
			Log.d(tag, "" + v);
	}

	/**
	 * 
	 * @Description: 类似于android.util.Log的方法
	 * @param @param tag 字符串调试数据
	 * @param @param v 字符串调试数据
	 * @return void 返回类型
	 */
	public static void d(String tag, String v) {
		if (isDebug)
			Log.d(tag, v);
	}

	/**
	 * 
	 * @Description: 类似于android.util.Log的方法
	 * @param @param tag 字符串调试数据
	 * @param @param v 数定值
	 * @return void 返回类型
	 */
	public static void e(String tag, int v) {
		if (isDebug)
			Log.e(tag, "" + v);
	}

	/**
	 * 
	 * @Description: 类似于android.util.Log的方法
	 * @param @param tag 字符串调试数据
	 * @param @param v 字符串调试数据
	 * @return void 返回类型
	 */
	public static void e(String tag, String v) {
		if (isDebug)
			Log.e(tag, v);
	}

	public static void v(String tag, String v) {
		if (isDebug)
			Log.v(tag, v);
	}

}
