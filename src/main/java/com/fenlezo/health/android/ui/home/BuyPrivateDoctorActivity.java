/*
 * Lets a signed-in user buy a weekly or monthly private-doctor service and pay through one of
 * three channels. startInvoke takes the doctor from DoctorDetailActivity's static field, or
 * fetches it when both an order id and a doctor id arrive in the intent. updateDoctorInfo then
 * shows the prices and name and loads the service explanation. onClick records the period (day),
 * the price (money) and the channel (applytype). Confirm either pays an existing order at once or
 * first applies for one to obtain mpaid. The base class calls paySuccess after payment, which
 * confirms with the server and then leaves the screen.
 */
package com.fenlezo.health.android.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BasePayActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.DoctorBean;
import com.fenlezo.health.android.entity.DoctorDetailBean;
import com.fenlezo.health.android.entity.OrderBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.util.Constants;

/**
 * 购买私人医生
 * <p/>
 */
public class BuyPrivateDoctorActivity extends BasePayActivity {

    @InjectView(R.id.buy_private_doctor_name_tv)
    TextView nameTv;// 医生名称

    @InjectView(R.id.private_doctor_service_info_text)
    protected TextView mServiceInfoTv;// 服务说明

    @InjectView(R.id.buy_private_doctor_week_money_tv)
    TextView weekMoneyTv;// 周金额

    @InjectView(R.id.buy_private_doctor_price_week_layout)
    RelativeLayout weekLayout;// 周金额布局

    @InjectView(R.id.buy_private_doctor_price_month_layout)
    RelativeLayout monthLayout;// 月金额布局

    @InjectView(R.id.buy_private_doctor_month_money_tv)
    TextView monthMoneyTv;// 月金额

    @InjectView(R.id.pay_status_item_alipay_layout)
    LinearLayout zhifubaoLayout;// 支付宝布局

    @InjectView(R.id.pay_status_item_upay_layout)
    LinearLayout cardLayout;//云闪付布局

    @InjectView(R.id.pay_status_item_weichat_layout)
    LinearLayout weichatLayout;// 微信布局

    public static final String BUY_PRIVATE_DOCTOR_ORDERID = "buy_private_doctor_orderid";       // 订单id

    public static final String BUY_PRIVATE_DOCTOR_DOCTORID = "buy_private_doctor_doctorid";       // 医生id

    /**
     * Comes either from the intent or from the apply response, and is sent with payment and
     * confirmation.
     */
    private String mpaid;// 服务id
    private String mDoctorMId;// 医生id

    private DoctorBean.DoctorInfo mDoctorInfo;// 医生信息

    /**
     * -1 means no period has been chosen, and confirm refuses until a tap sets 0 or 1.
     */
    private int day = -1;// 天数 0:周 1:月
    /**
     * Holds the price string of whichever period was tapped last, taken from mDoctorInfo.
     */
    private String money;// 金额
    /**
     * Stays -1 until a payment layout is tapped, and confirm checks it after the period.
     */
    private int applytype = -1;// 支付类型

    @Override
    protected void setContentView() {
        setContentView(R.layout.buy_private_doctor_activity);
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void startInvoke() {
        setTitleValue("购买私人医生");
        mpaid = getIntent().getStringExtra(BUY_PRIVATE_DOCTOR_ORDERID);
        mDoctorMId = getIntent().getStringExtra(BUY_PRIVATE_DOCTOR_DOCTORID);

        // A missing extra means a new purchase. The doctor chosen on the detail screen is then
        // reused from its static field, so that screen must have filled it. With both extras the
        // order already exists, and only the doctor's data is fetched.
        if (TextUtils.isEmpty(mpaid) || TextUtils.isEmpty(mDoctorMId)) {
            mDoctorInfo = DoctorDetailActivity.mDoctorInfo;
            updateDoctorInfo();
        } else {
            callGetDoctor();
        }
    }

    /**
     * 获取服务说明
     */
    private void callGetTranServiceExplain() {
        showLoadDialog();
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Other/GetTranServiceExplain";
        httpRequest.addRequestParams("type", "2");
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                // Only HTTP 200 is parsed. Other codes go to httpError, and a body whose success
                // flag is false shows the server's error instead.
                if (statusCode == 200) {
                    OrderBean beans = IJsonParse.fromJson(responseValue, OrderBean.class);
                    if (beans.isIsSuccess()) {
                        // The explanation arrives as HTML and is rendered with Html.fromHtml
                        // rather than shown as raw text.
                        mServiceInfoTv.setText(Html.fromHtml(beans.getData()));
                    } else {
                        showErrorToast(beans);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });

    }

    @Override
    @SuppressLint("NewApi")
    @OnClick({R.id.buy_private_doctor_price_week_layout, R.id.buy_private_doctor_price_month_layout, R.id.pay_status_item_alipay_layout, R.id.pay_status_item_upay_layout, R.id.pay_status_item_weichat_layout, R.id.buy_private_doctor_bt})
    public void onClick(View view) {
        // The base class handles the click first, and the ids below are then matched for this
        // screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.buy_private_doctor_price_week_layout:
                // Prices come with the doctor, so neither period can be chosen before it has
                // loaded.
                if (mDoctorInfo == null) {
                    return;
                }
                // The chosen period turns orange and the other grey, so the highlight always
                // matches the value of day.
                weekLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_orange_bg));
                monthLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                day = 0;
                money = mDoctorInfo.getSrmoneyweek();
                break;
            case R.id.buy_private_doctor_price_month_layout:
                if (mDoctorInfo == null) {
                    return;
                }
                monthLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_orange_bg));
                weekLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                day = 1;
                money = mDoctorInfo.getSrmoneymonth();
                break;
            case R.id.pay_status_item_alipay_layout:
                // The three payment layouts use the same pattern: the tapped one turns orange and
                // the other two grey.
                zhifubaoLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_orange_bg));
                cardLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                weichatLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                applytype = 0;
                break;
            case R.id.pay_status_item_upay_layout:
                cardLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_orange_bg));
                zhifubaoLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                weichatLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                applytype = 1;
                break;
            case R.id.pay_status_item_weichat_layout:
                // Choosing payment type 2 requires this package to be installed. Otherwise a toast
                // appears, and both the highlight and applytype keep their previous values.
                boolean isWeiChat = Constants.isInstallPackage(this, "com.tencent.mm");
                if (isWeiChat) {
                    weichatLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_orange_bg));
                    zhifubaoLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                    cardLayout.setBackground(getResources().getDrawable(R.drawable.buy_price_layout_gray_bg));
                    applytype = 2;
                } else {
                    showShortToast("未安装微信");
                }
                break;
            case R.id.buy_private_doctor_bt:
                // 点击确定
                if (day == -1) {
                    showShortToast("请选择购买天数类型");
                    return;
                }
                if (applytype == -1) {
                    showShortToast("请选择支付方式");
                    return;
                }
                // Without a signed-in user id the login screen opens, and the purchase does not go
                // ahead on this tap.
                if (TextUtils.isEmpty(TcApplication.getInstance().mUserMid)) {
                    Intent loginIntent = new Intent(BuyPrivateDoctorActivity.this, UserLoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Both extras present means the order exists, so payment starts with the
                    // incoming mpaid. Otherwise an order is created first, and payment starts from
                    // its callback.
                    if (!TextUtils.isEmpty(mpaid) && !TextUtils.isEmpty(mDoctorMId)) {
                        // 调用支付
                        selectPayChannel(applytype, 2, mpaid, "购买私人医生服务", "私人医生服务", money);
                    } else {
                        // 申请私人医生
                        callApplyPrivateDoctor();
                    }

                }
                break;
        }
    }

    /**
     * 获取医生详情
     */
    private void callGetDoctor() {
        showLoadDialog();
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetDoctorServiceInfo/";
        // The query pairs the current user's mid with the doctor id taken from the intent.
        httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("mdid", mDoctorMId);
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                if (statusCode == 200) {
                    DoctorDetailBean beans = IJsonParse.fromJson(responseValue, DoctorDetailBean.class);
                    if (beans.isIsSuccess()) {
                        // Once this is set, period taps stop returning early and can pick up the
                        // prices.
                        mDoctorInfo = beans.getData();
                        updateDoctorInfo();
                    } else {
                        showErrorToast(beans);
                    }
                } else {
                    httpError(statusCode);
                }
            }

        });
    }

    /**
     * 更新医生信息
     */
    private void updateDoctorInfo() {
        // Prices are shown with a yuan suffix. Both paths in startInvoke reach this method once
        // the doctor is known, so the service text is loaded only after that.
        weekMoneyTv.setText(String.valueOf(mDoctorInfo.getSrmoneyweek()) + "元");
        monthMoneyTv.setText(String.valueOf(mDoctorInfo.getSrmoneymonth()) + "元");
        nameTv.setText(String.valueOf(mDoctorInfo.getNickname()) + "-私人医生");
        callGetTranServiceExplain();// 获取申请医生服务说明
    }

    /**
     * 申请私人医生
     */
    private void callApplyPrivateDoctor() {
        showLoadDialog();
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/ApplyPrivateDoctor/";

        // This write request sends the token along with mid, which the doctor lookup does not.
        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid); // 用户Id

        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken); // token

        // Uses the doctor object's own id rather than mDoctorMId, because this path runs when an
        // extra was missing.
        httpRequest.addJsonProperty("mdid", mDoctorInfo.getMdid()); // 医生编号

        httpRequest.addJsonProperty("money", money); // 医生价格

        httpRequest.addJsonProperty("day", day); // 天数  0:周 1：月

        httpRequest.addJsonProperty("applytype", applytype); // 支付类型  0：支付宝 1:银联 2:微信

        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                if (statusCode == 200) {
                    OrderBean beans = IJsonParse.fromJson(responseValue, OrderBean.class);
                    if (beans.isIsSuccess()) {
                        // The returned data becomes the service id. Storing it here lets the
                        // confirmation request and successResult see it.
                        mpaid = beans.getData();
                        // 调用支付
                        selectPayChannel(applytype, 2, mpaid, "购买私人医生服务", "私人医生服务", money);
                    } else {
                        showErrorToast(beans);
                    }
                } else {
                    httpError(statusCode);
                }
            }

        });
    }

    /**
     * 确认支付结果接口
     *
     * @param orderNO 对接商户生成的订单号
     * @param tradNO  对接方交易流水号
     */
    private void callApplyPrivateDoctorConfirm(String orderNO, String tradNO) {
        // Runs only from paySuccess. It sends the order and trading values it receives there,
        // together with mpaid, so the server can record the payment.
        showLoadDialog("确认支付结果");
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/ApplyPrivateDoctorConfirm";

        httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid); // 用户Id
        httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken); // token
        httpRequest.addJsonProperty("mpaid", mpaid); // 服务id
        httpRequest.addJsonProperty("order", orderNO); // 订单号
        httpRequest.addJsonProperty("trading", tradNO); // 交易流水号

        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                if (statusCode == 200) {
                    BaseBean beans = IJsonParse.fromJson(responseValue, BaseBean.class);
                    if (beans.isIsSuccess()) {
                        showShortToast("购买成功");
                        // Runs only when the server confirms. A failed confirmation shows the
                        // error and keeps the screen open.
                        successResult();
                    } else {
                        showErrorToast(beans);
                    }
                } else {
                    httpError(statusCode);
                }
            }

        });
    }

    /**
     * 支付成功返回结果
     */
    private void successResult() {
        // After the apply step has set mpaid, this branch depends on mDoctorMId. A new purchase
        // opens the message list with the service id, while an existing order returns RESULT_OK to
        // the caller. Both branches finish this screen.
        if (TextUtils.isEmpty(mpaid) || TextUtils.isEmpty(mDoctorMId)) {
            Intent it = new Intent(BuyPrivateDoctorActivity.this, FindDoctorMsgListActivity.class);
            // These extras tell the message list it was opened after payment, and type is fixed at
            // 1.
            it.putExtra("msg_list_start_type_code", "type_pay");// 支付跳转
            it.putExtra("serviceid", mpaid);// 服务
            it.putExtra("type", 1);
            startActivity(it);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Runs after the base class reports a successful payment. The server's confirmation then
     * decides whether successResult runs.
     */
    @Override
    protected void paySuccess(int channel, String syMid, String order,
                              String trading) {
        // 支付结果确认
        callApplyPrivateDoctorConfirm(order, trading);
    }

}
