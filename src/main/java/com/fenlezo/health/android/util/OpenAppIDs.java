/*
 * Supplies the inputs for a WeChat Pay request: a nonce, a timestamp in seconds, and an uppercase
 * MD5 sign over the sorted parameters with the key appended.
 */
package com.fenlezo.health.android.util;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 微信支付签名工具
 */
public class OpenAppIDs {

	/** 商户 API 密钥 **/
	private static final String WX_API_KEY = "YOUR_WX_API_KEY";

	/** 随机字符串 **/
	public static String genNonceStr() {
		// The nonce is the lowercase MD5 of a random number below 10000, so it is always 32 hex
		// characters.
		return Constants.encodeMD5(String.valueOf(new Random().nextInt(10000)), true);
	}

	/** 时间戳（秒） **/
	public static long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/** 参数按名称排序拼成 name=value&，再加 key=密钥，MD5 后转大写 **/
	public static String genAppSign(List<NameValuePair> params) {
		// Sorting a copy leaves the caller's list in its order; names compare with
		// String.compareTo, that is, by char code.
		List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
		Collections.sort(sorted, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : sorted) {
			// E.g. parameters b=2 and a=1 give "a=1&b=2&" before "key=" and the key are added and
			// the whole string is hashed.
			sb.append(pair.getName()).append('=').append(pair.getValue()).append('&');
		}
		sb.append("key=").append(WX_API_KEY);
		return Constants.encodeMD5(sb.toString(), false);
	}
}
