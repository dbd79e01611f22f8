package com.fenlezo.health.android;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only: the Alipay SDK as it answers a paid order, status 9000 and the order it was handed. */
@Implements(PayTask.class)
public class PaidAlipay {
	@Implementation
	protected String pay(String orderInfo) {
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}
}
