/*
 * Receives the payment result from the WeChat SDK. onCreate hands the launching intent to the SDK,
 * whose handler is onResp, and then finishes. errCode 0 sends a broadcast with BasePayActivity's
 * action for the pay screen to confirm the order; any other code shows a failure toast.
 */
package com.fenlezo.health.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenlezo.health.android.base.BasePayActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：成功时广播给支付页确认订单，否则提示支付失败
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
        // The activity closes at once; it has no screen of its own.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            sendBroadcast(new Intent(BasePayActivity.BASEPAY_WEIXINPAY_FILTER));
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
