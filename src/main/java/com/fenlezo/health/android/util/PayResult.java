/*
 * Splits an Alipay result string into its resultStatus, memo and result parts; null or empty
 * input, or a missing key, leaves that part as an empty string.
 */
package com.fenlezo.health.android.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原始格式：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus = "";
	private String memo = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		result = getValue(rawResult, "result");
	}

	private static String getValue(String rawResult, String key) {
		String prefix = key + "={";
		// Takes the text from after "key={" up to the next "};". E.g.
		// "resultStatus={9000};memo={}" gives 9000.
		int start = rawResult.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		int end = rawResult.indexOf("};", start);
		if (end < 0) {
			// The last field has no ";" after its brace, so its end is the final "}".
			end = rawResult.lastIndexOf("}");
		}
		// When no closing brace follows the value, end falls before start and the value is empty
		// instead of substring throwing.
		return end < start ? "" : rawResult.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
