/*
 * Holds storage paths on external storage plus small helpers: MD5 hex digests, an
 * installed-package check, the screen width, a weekday number and a remaining-time string that
 * DateUtil builds.
 */
package com.fenlezo.health.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

public class Constants {

	/** 应用根目录 **/
	public static final String APPLICATION_PATH = Environment.getExternalStorageDirectory().getPath() + "/health";
	/** 拍照图片目录 **/
	public static final String IMAGE_CAMEARA_DIC = APPLICATION_PATH + "/camera";
	/** 图片缓存目录 **/
	public static final String IMAGE_CACHE_PATH = APPLICATION_PATH + "/imagecache";

	/**
	 * MD5 加密，返回 32 位十六进制字符串
	 * 
	 * @param text
	 * @param lowerCase
	 *            true 小写，false 大写
	 */
	public static String encodeMD5(String text, boolean lowerCase) {
		try {
			// The text is hashed as UTF-8 bytes, so the digest of non-ASCII text does not depend
			// on the platform's default charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255 so that %02x always gives two digits;
				// e.g. byte -1 becomes ff, and 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return lowerCase ? sb.toString() : sb.toString().toUpperCase();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Both checked exceptions are declared but cannot occur on a standard JVM, where MD5
			// and UTF-8 are always available.
			throw new IllegalStateException(e);
		}
	}

	/** 是否安装了某个应用 **/
	public static boolean isInstallPackage(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and the
			// catch turns that into false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 屏幕宽度（像素） **/
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 星期几：周一为 1 … 周日为 7 **/
	public static int dayOfWeekByDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7; subtracting one gives Monday 1,
		// and Sunday's 0 is mapped to 7.
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return day == 0 ? 7 : day;
	}

	/** 会诊剩余时间，如 "1天1小时1分钟"，已过期为 "已结束" **/
	public static String calcCreateTime(String endtime) {
		return DateUtil.addTime(endtime);
	}
}
