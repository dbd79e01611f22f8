/*
 * Payment flow shared by screens that pay for services through Alipay, UnionPay or WeChat Pay.
 * selectPayChannel posts the order to a server endpoint for the chosen channel and starts that
 * channel's SDK with the data the server returns. Each channel reports its result by a different
 * route: Alipay through a background thread and mHandler, UnionPay through onActivityResult, and
 * WeChat through a broadcast caught by mWXPayReceiver. On success each route calls the subclass's
 * paySuccess with the service order id saved when the request was made. The WeChat API and the
 * broadcast receiver are set up in onCreate, and the receiver is unregistered in onDestroy.
 */
package com.fenlezo.health.android.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.entity.AlipayOrderBean;
import com.fenlezo.health.android.entity.OrderBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.OpenAppIDs;
import com.fenlezo.health.android.util.PayResult;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BasePayActivity extends BaseActivity {

    // 跨国服务类型
    public static final String SERVICE_TYPE_KUAGUO_HUIZHENG = "0"; // 会诊
    public static final String SERVICE_TYPE_KUAGUO_ZHUANZHENG = "1"; // 转诊

    /**
     * Channel ids are shared by selectPayChannel, mNowPayWay and the payWay argument passed to
     * paySuccess.
     */
    public static final int PAY_STATUS_ALIPAY = 0;
    public static final int PAY_STATUS_UPAY	 = 1;
    public static final int PAY_STATUS_WEICHAT = 2;
    protected IWXAPI mIwxapi;

    /**
     * Action that mWXPayReceiver listens for; WeChat success is reported only when a broadcast
     * with this action arrives.
     */
    public static final String BASEPAY_WEIXINPAY_FILTER = "com.fenlezo.health.android.wxpay.filter";

    // 服务类型
    protected final int SERVICE_TYPE_SIRENYISHENG = 2;
    protected final int SERVICE_TYPE_TUWENZIXUN = 3;
    protected final int SERVICE_TYPE_DIANHUAZIXUN = 4;
    protected final int SERVICE_TYPE_HUIZHENGFUWU = 5;

    /**
     * Set only by startUnionPayPlugin; its default 0 equals PAY_STATUS_ALIPAY, so onActivityResult
     * ignores results until the UnionPay plugin has been started.
     */
    private int mNowPayWay;
    /**
     * Written by each call* method and read later by the asynchronous result paths, so a new order
     * request replaces the id that will be reported.
     */
    private String mServiceOrderId;
    private String mUnionPayTn;
    private String mWXPrepayId;

    /**
     * 按支付渠道发起支付
     *
     * @param payChannelId
     * @param serviceType
     * @param serviceOrderId
     * @param subject
     * @param body
     * @param price
     */
    protected void selectPayChannel(int payChannelId, int serviceType, String serviceOrderId, String subject, String body, String price) {

        // An unknown channel id falls through every case, and no request is sent.
        switch (payChannelId) {
            case PAY_STATUS_ALIPAY:

                callCreateAlipayOrderInfo(serviceOrderId, serviceType, subject, body, price);

                break;
            case PAY_STATUS_UPAY:

                callGetUPayOrderInfo(serviceOrderId, serviceType, subject, body, price);

                break;
            case PAY_STATUS_WEICHAT:

                callGetWxPayOrderInfo(serviceOrderId, serviceType, subject, body, price);

                break;
        }

    }

    /**
     * 调用接口获取支付宝支付的订单信息
     * 
     * @param serviceType 服务类型
     */
    protected void callCreateAlipayOrderInfo(String serviceOrderId, int serviceType, String subject, String body,
            String price) {

        // Saved now because the result arrives later on another path, and paySuccess must report
        // which service order was paid.
        mServiceOrderId = serviceOrderId;

        showLoadDialog();

        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Other/AlipayOrder";
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        httpRequest.addJsonProperty("objid", serviceOrderId);
        httpRequest.addJsonProperty("type", serviceType);
        httpRequest.addJsonProperty("name", subject);
        httpRequest.addJsonProperty("desc", body);
        httpRequest.addJsonProperty("money", price);

        // onSuccess receives every completed response, not only successful ones; the dialog is
        // closed first, and any status other than 200 goes to httpError.
        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {

                dismissLoadDialog();

                if (200 == statusCode) {

                    AlipayOrderBean orderBean = IJsonParse.fromJson(responseValue, AlipayOrderBean.class);

                    if (orderBean.isIsSuccess()) {

                        // The nested result string is passed to the Alipay SDK unchanged as its
                        // order info.
                        startAlipay(orderBean.getData().getResult());

                    } else {

                        showErrorToast(orderBean);

                    }

                } else {

                    httpError(statusCode);

                }

            }
        });
    }

    /**
     * 调用接口获取银联支付订单编号
     * 
     * @param serviceType 服务类型
     */
    protected void callGetUPayOrderInfo(String serviceOrderId, int serviceType, String subject, String body, String price) {

        mServiceOrderId = serviceOrderId;

        showLoadDialog();

        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Other/UnionPayOrder";
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        httpRequest.addJsonProperty("objid", serviceOrderId);
        httpRequest.addJsonProperty("type", serviceType);
        httpRequest.addJsonProperty("name", subject);
        httpRequest.addJsonProperty("desc", body);
        httpRequest.addJsonProperty("money", price);

        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {

                dismissLoadDialog();

                if (200 == statusCode) {

                    OrderBean orderBean = IJsonParse.fromJson(responseValue, OrderBean.class);

                    if (orderBean.isIsSuccess()) {

                        // For this endpoint getData() holds the transaction number that the
                        // UnionPay plugin takes as tn.
                        startUnionPayPlugin(orderBean.getData());

                    } else {

                        showErrorToast(orderBean);

                    }

                } else {

                    httpError(statusCode);

                }

            }
        });
    }

    /**
     * 调用接口获取微信支付订单编号
     * 
     * @param serviceType 服务类型
     */
    protected void callGetWxPayOrderInfo(String serviceOrderId, int serviceType, String subject, String body, String price) {

        mServiceOrderId = serviceOrderId;

        showLoadDialog();

        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Other/WXPay";
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        httpRequest.addJsonProperty("objid", serviceOrderId);
        httpRequest.addJsonProperty("type", serviceType);
        httpRequest.addJsonProperty("name", subject);
        httpRequest.addJsonProperty("desc", body);
        httpRequest.addJsonProperty("money", price);

        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {

                dismissLoadDialog();

                if (200 == statusCode) {

                    OrderBean orderBean = IJsonParse.fromJson(responseValue, OrderBean.class);

                    if (orderBean.isIsSuccess()) {

                        // Kept in a field because the broadcast receiver reports it to paySuccess
                        // later.
                        mWXPrepayId = orderBean.getData();
                        startWXPay(mWXPrepayId);

                    } else {

                        showErrorToast(orderBean);

                    }

                } else {

                    httpError(statusCode);

                }

            }
        });
    }

    private final String mMode = "00";

    /**
     * 开启银联支付控件
     * 
     */
    protected void startUnionPayPlugin(String tn) {

        mUnionPayTn = tn;
        mNowPayWay = PAY_STATUS_UPAY;
        // The plugin's outcome comes back through onActivityResult, which is why mUnionPayTn and
        // mNowPayWay are set before it starts.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, mMode);

    }

    /**
     * 开启微信支付控件
     */
    protected void startWXPay(String prepayId) {

        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = "YOUR_WX_PARTNER_ID";
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = OpenAppIDs.genNonceStr();
        req.timeStamp = String.valueOf(OpenAppIDs.genTimeStamp());

        // The parameters are listed in ascending key order, with values copied from req so the
        // signature covers exactly what is sent.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        // The signature is computed last, after every signed field of req has been set.
        req.sign = OpenAppIDs.genAppSign(signParams);

        mIwxapi.sendReq(req);

    }

    /**
     * 调用支付宝
     * 
     * @param payInfo
     */
    protected void startAlipay(final String payInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(BasePayActivity.this);

                // 调用支付接口
                String result = alipay.pay(payInfo);

                // PayTask.pay runs on this background thread, so its result string is passed to
                // mHandler to be handled on the main thread.
                Message msg = new Message();
                msg.what = ALIPAY_SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registering here, before any startWXPay call, lets sendReq reach WeChat under this app
        // id.
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mIwxapi.registerApp("YOUR_WX_APP_ID");

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(BASEPAY_WEIXINPAY_FILTER);

        // mWXPayReceiver is a field initializer, so it already exists here; registration is paired
        // with unregisterReceiver in onDestroy.
        registerReceiver(mWXPayReceiver, filter);

    }

    /**
     * 微信支付广播接收器
     */
    private BroadcastReceiver mWXPayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(BASEPAY_WEIXINPAY_FILTER)) {

                System.out.println("支付成功，确认订单中");

                // The WeChat path has no separate order or trade number, so the prepay id is
                // passed as both.
                paySuccess(PAY_STATUS_WEICHAT, mServiceOrderId, mWXPrepayId, mWXPrepayId);

            }

        }
    };

    /**
     * 在线支付子类回调
     * 
     * @param payWay 支付的渠道
     * @param serviceOrderId 服务单号
     * @param orderNo 订单号
     * @param tradeNo 交易号
     */
    protected abstract void paySuccess(int payWay, String serviceOrderId, String orderNo, String tradeNo);

    /**
     * 运行在主线程的Handle
     */
    private final int ALIPAY_SDK_PAY_FLAG = 1;
    /**
     * Created during construction with no explicit Looper, so it is bound to the thread that
     * builds the activity, which is the main thread; toasts and paySuccess can run here.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case ALIPAY_SDK_PAY_FLAG:

                    // The HTTP callback has already closed the dialog; this call does nothing when
                    // no dialog is showing.
                    dismissLoadDialog();

                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    Logger.d("支付结果： " + payResult.toString());
                    
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Toast.makeText(BasePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        String orderNO = "";
                        String tradeNO = "";

                        // The result is split into key=value pairs, and each value is the text
                        // after the last '='. For example "out_trade_no=123&trade_no=456" gives
                        // orderNO "123" and tradeNO "456". "out_trade_no" does not start with
                        // "trade_no", so the two checks never match the same pair.
                        String[] array = resultInfo.split("&");
                        String temp = "";
                        for (int i = 0; i < array.length; i++) {

                            temp = array[i];

                            if (array[i].startsWith("trade_no")) {

                                int index = temp.lastIndexOf("=");
                                tradeNO = temp.substring(index + 1, temp.length());

                            }

                            if (array[i].startsWith("out_trade_no")) {

                                int index = temp.lastIndexOf("=");
                                orderNO = temp.substring(index + 1, temp.length());

                            }

                        }

                        // A missing key leaves that number as "", and paySuccess is still called.
                        paySuccess(PAY_STATUS_ALIPAY, mServiceOrderId, orderNO, tradeNO);

                    } else {

                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {

                            // Neither this branch nor the failure branch calls paySuccess; only
                            // "9000" does.
                            Toast.makeText(BasePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {

                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(BasePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }

                    }

                    break;
            }
        };
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only UnionPay results that carry an Intent; super is not called, so other
        // request codes get no handling here.
        if (mNowPayWay == PAY_STATUS_UPAY && data != null) {

            String msg = "";
            // 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
            String str = data.getExtras().getString("pay_result");

            // Writes every extra to standard output for debugging; the returned string is not
            // used.
            printBundle(data.getExtras());

            // Only "success" calls paySuccess, with the tn as both order and trade number; "fail"
            // and "cancel" only set the toast text.
            if (str.equalsIgnoreCase("success")) {

                msg = "支付成功！";

                // 支付成功
                paySuccess(PAY_STATUS_UPAY, mServiceOrderId, mUnionPayTn, mUnionPayTn);

            } else if (str.equalsIgnoreCase("fail")) {

                msg = "支付失败！";

            } else if (str.equalsIgnoreCase("cancel")) {

                msg = "用户取消了支付";

            }

            showShortToast(msg);

        }

    }

    /**
     * 协助打印被返回值
     *
     * @param bundle
     */
    private String printBundle(Bundle bundle) {

        StringBuilder sb = new StringBuilder();

        for (String key : bundle.keySet()) {

            sb.append("\nkey:" + key + ", value:" + bundle.getString(key));

        }

        System.out.println(sb.toString());

        return sb.toString();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate, which has to have run before this
        // point.
        unregisterReceiver(mWXPayReceiver);

    }
}
