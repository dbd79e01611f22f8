// Stand-in for the Alipay SDK: no payment is made, every order answers unpaid (6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocking; answers in the Alipay result form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={Alipay is not available here, nothing was paid};result={}";
    }
}
