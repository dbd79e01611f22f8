// Stand-in for the UnionPay SDK: starts the payment screen for a result with the order's tn.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int PAY_REQUEST_CODE = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }
}
