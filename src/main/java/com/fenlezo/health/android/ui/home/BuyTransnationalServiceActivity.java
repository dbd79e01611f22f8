/*
 * Lets the user buy a transnational consultation. Startup loads an explanation text, then the
 * price list. The user picks a price type in a dialog, may enter a six-character invite code that
 * the server prices, and picks one of three pay channels. Submit creates an order whose number
 * goes to the base class's selectPayChannel; paySuccess then confirms the payment with the server
 * and the screen finishes with RESULT_OK. mTsptId and mSelectionPrice come from the dialog pick,
 * mYouHuiPrice from the code lookup and payChannelId from the channel tap, and all of them feed
 * the order request.
 */
package com.fenlezo.health.android.ui.home;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BasePayActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.OrderBean;
import com.fenlezo.health.android.entity.TranServiceTypeBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.KuaGuoPriceDialog;
import com.fenlezo.health.android.util.Constants;

import java.util.List;

/**
 * 购买跨国会诊service
 * 
 */
public class BuyTransnationalServiceActivity extends BasePayActivity {

    /**
     * Bound by the ViewInjector; the injector's reset sets them back to null.
     */
    @InjectView(R.id.buy_transnational_service_total_price_tv)
    protected TextView mTotalPriceTv;
    @InjectView(R.id.pay_status_item_alipay_layout)
    protected LinearLayout zhifubaoLayout;
    @InjectView(R.id.buy_transnational_service_verify_code_edit)
    protected EditText mCodeEdit;
    @InjectView(R.id.pay_status_item_upay_layout)
    protected LinearLayout cardLayout;
    @InjectView(R.id.pay_status_item_weichat_layout)
    protected LinearLayout weichatLayout;
    @InjectView(R.id.transnational_service_info_tv)
    protected TextView mServiceInfoTv;
    @InjectView(R.id.buy_transnational_service_price_tv)
    protected TextView mPriceTv;

    /**
     * Supplies the layout that must contain every id bound above.
     */
    @Override
    protected void setContentView() {
	setContentView(R.layout.buy_transnational_service_activity);
    }

    /**
     * -1 means no channel chosen and blocks submit; taps on zhifubaoLayout, cardLayout and
     * weichatLayout set 0, 1 and 2, which are sent as "way".
     */
    private int payChannelId = -1;

    /**
     * Subject and body are filled in on submit and only passed on to selectPayChannel.
     */
    private String mSubject;
    private String mBody;
    /**
     * Order number returned by InsertTranServicePay, later sent as tspid in the confirmation.
     */
    private String mServiceOrderNO;
    /**
     * 跨国会诊服务id
     */
    private String mTsid;
    /**
     * 跨国会诊服务价格id
     */
    private String mTsptId;
    /**
     * 优惠价格
     */
    private String mYouHuiPrice;
    /**
     * 用户选择的会诊价格
     */
    private String mSelectionPrice;

    /**
     * Intent extra key that startInvoke reads into mTsid.
     */
    public static final String TRANSNATIONAL_SERVICE_ID_CODE = "transnational_service_code";

    public static final String TRANSNATIONAL_SERVICE_TYPE_CODE = "transnational_service_type";

    @Override
    protected void initWidget() {
	mCodeEdit.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
	    }

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		// Reads the whole field rather than s, trimmed, so surrounding spaces don't count toward
		// the six.
		String codeValue = mCodeEdit.getText().toString().trim();
		// Only exactly six characters starts a lookup. Typing the sixth character fires it once,
		// and lengths 1 to 5 change nothing here.
		if (codeValue.length() == 6) {
		    closeSoftBoard(mCodeEdit);
		    if (TextUtils.isEmpty(mSelectionPrice)) {
			showShortToast("请选择会诊类型");
			// Clearing re-enters afterTextChanged with length 0, which empties the total because
			// no price is chosen yet.
			mCodeEdit.setText("");
			return;
		    }
		    callGetTranMoneyByCode();
		} else if (codeValue.length() == 0) {
		    // Removing the code restores the undiscounted price, e.g. a selection of "300" shows
		    // "300元".
		    mTotalPriceTv.setText(TextUtils.isEmpty(mSelectionPrice) ? ""
			    : mSelectionPrice + "元");
		}

	    }
	});
    }

    @Override
    protected void startInvoke() {
	mTitleTv.setText("跨国会诊支付");
	// Only forwarded as tsid in the order request.
	mTsid = getIntent().getStringExtra(TRANSNATIONAL_SERVICE_ID_CODE);
	// 跨国会诊服务说明以及价格信息
	callGetTranServiceExplain();
    }

    /**
     * 购买Service事件监听
     * 
     * @param view
     */
    @OnClick({ R.id.buy_transnational_service_submit_btn,
	    R.id.buy_transnational_service_price_tv, R.id.pay_status_item_alipay_layout,
	    R.id.pay_status_item_upay_layout,
	    R.id.pay_status_item_weichat_layout })
    public void BuyServiceOnClick(View view) {
	switch (view.getId()) {
	case R.id.buy_transnational_service_submit_btn:
	    callInsertTranServicePay();
	    break;
	case R.id.buy_transnational_service_price_tv:
	    showSelectPriceDialog();
	    break;
	case R.id.pay_status_item_alipay_layout:
	    // The chosen layout turns orange and the other two gray, so only one channel looks
	    // selected.
	    zhifubaoLayout.setBackground(this.getResources().getDrawable(
		    R.drawable.buy_price_layout_orange_bg));
	    cardLayout.setBackground(this.getResources().getDrawable(
		    R.drawable.buy_price_layout_gray_bg));
	    weichatLayout.setBackground(this.getResources().getDrawable(
		    R.drawable.buy_price_layout_gray_bg));
	    payChannelId = 0;
	    break;
	case R.id.pay_status_item_upay_layout:
	    cardLayout.setBackground(this.getResources().getDrawable(
		    R.drawable.buy_price_layout_orange_bg));
	    zhifubaoLayout.setBackground(this.getResources().getDrawable(
		    R.drawable.buy_price_layout_gray_bg));
	    weichatLayout.setBackground(this.getResources().getDrawable(
		    R.drawable.buy_price_layout_gray_bg));
	    payChannelId = 1;
	    break;
	case R.id.pay_status_item_weichat_layout:
	    // Without that package installed, neither the highlight nor payChannelId changes.
	    if (!Constants.isInstallPackage(this, "com.tencent.mm")) {
	    showShortToast("未安装微信");
	    } else {
		weichatLayout.setBackground(this
			.getResources()
			.getDrawable(R.drawable.buy_price_layout_orange_bg));
		zhifubaoLayout.setBackground(this.getResources().getDrawable(
			R.drawable.buy_price_layout_gray_bg));
		cardLayout.setBackground(this.getResources().getDrawable(
			R.drawable.buy_price_layout_gray_bg));
		payChannelId = 2;
	    }
	    break;
	default:
	    break;
	}
    }

    /**
     * Stays null until the type list request succeeds, and showSelectPriceDialog does nothing
     * while it is null.
     */
    private List<TranServiceTypeBean.TranServiceTypeInfo> mTranServiceInfoList;

    /**
     * 获取所有跨国会诊服务价格
     */
    private void callGetTranServiceTypeList() {
	IHttpRequest httpRequest = new IHttpRequest();
	httpRequest.mApiValue = "Other/GetTranServiceTypeList";
	httpRequest.addRequestParams("type", "0");
	mIhttpClient.httpGet(this, httpRequest,
		new IHttpClient.IHttpClientListener() {

		    @Override
		    public void onSuccess(int statusCode, String responseValue) {
			// On a non-200 status or a false isIsSuccess only an error is shown, and the list
			// stays as it was.
			if (statusCode == 200) {
			    TranServiceTypeBean tranServiceBean = IJsonParse
				    .fromJson(responseValue,
					    TranServiceTypeBean.class);
			    if (tranServiceBean.isIsSuccess()) {
				mTranServiceInfoList = tranServiceBean
					.getList();
			    } else {
				showErrorToast(tranServiceBean);
			    }
			} else {
			    httpError(statusCode);
			}
		    }
		});
    }

    private KuaGuoPriceDialog mKuaGuoDialog;

    /**
     * 展示会诊费用Dialog
     */
    private void showSelectPriceDialog() {
	// The dialog is built once and gets the list as it is at that moment. Later calls only show it
	// again. Until the price list has arrived there is nothing to show, so a tap does nothing.
	if (null == mTranServiceInfoList) {
	    return;
	}
	if (null == mKuaGuoDialog) {
	    mKuaGuoDialog = new KuaGuoPriceDialog(this);
	    mKuaGuoDialog.setTranServiceInfoList(mTranServiceInfoList);
	    mKuaGuoDialog
		    .setListener(new KuaGuoPriceDialog.KuaGuoPriceListener() {

			@Override
			public void callBack(TranServiceTypeBean.TranServiceTypeInfo info) {
			    // A pick sets the price id used by the code lookup and the order. It also resets
			    // the total to the undiscounted price, and a code already entered is priced again
			    // for the new type.
			    mTsptId = info.getTsptid();
			    mSelectionPrice = info.getMoney();
			    mPriceTv.setText(mSelectionPrice
				    + "元");
			    mTotalPriceTv.setText(mSelectionPrice
				    + "元");
			    if (mCodeEdit.getText().toString().trim().length() == 6) {
				callGetTranMoneyByCode();
			    }
			}
		    });
	}
	mKuaGuoDialog.show();
    }

    /**
     * 通过验证码获取跨国会诊费用
     */
    private void callGetTranMoneyByCode() {
	// The load dialog is dismissed first thing in the callback.
	showLoadDialog();
	IHttpRequest httpRequest = new IHttpRequest();
	httpRequest.mApiValue = "Other/GetTranMoneyByCode";
	httpRequest.addRequestParams("code", mCodeEdit.getText().toString()
		.trim());
	// Ties the discount to the chosen type. afterTextChanged only gets here once mSelectionPrice
	// is set, and the dialog pick sets it together with mTsptId.
	httpRequest.addRequestParams("tsptid", mTsptId);
	mIhttpClient.httpGet(this, httpRequest,
		new IHttpClient.IHttpClientListener() {

		    @Override
		    public void onSuccess(int statusCode, String responseValue) {
			dismissLoadDialog();
			if (statusCode == 200) {
			    OrderBean orderBean = IJsonParse.fromJson(
				    responseValue, OrderBean.class);
			    if (orderBean.isIsSuccess()) {
				// Kept for submit, where it becomes "money" whenever a code is present.
				mYouHuiPrice = orderBean.getData();
				mTotalPriceTv.setText(mYouHuiPrice
					+ "元");
			    } else {
				showErrorToast(orderBean);
				// A code without a price is not kept: emptying it puts the list price back.
				mCodeEdit.setText("");
			    }
			} else {
			    httpError(statusCode);
			    // Clearing re-enters the watcher with length 0 and puts the list price back.
			    mCodeEdit.setText("");
			}
		    }
		});
    }

    /**
     * 跨国会诊说明
     */
    private void callGetTranServiceExplain() {
	showLoadDialog();
	IHttpRequest httpRequest = new IHttpRequest();
	httpRequest.mApiValue = "Other/GetTranServiceExplain";
	httpRequest.addRequestParams("type", "1");
	mIhttpClient.httpGet(this, httpRequest,
		new IHttpClient.IHttpClientListener() {

		    @Override
		    public void onSuccess(int statusCode, String responseValue) {
			dismissLoadDialog();
			if (statusCode == 200) {
			    OrderBean orderBean = IJsonParse.fromJson(
				    responseValue, OrderBean.class);
			    if (orderBean.isIsSuccess()) {
				// The explanation comes back as HTML and is rendered as styled text.
				mServiceInfoTv.setText(Html
					.fromHtml(orderBean.getData()));
			    } else {
				showErrorToast(orderBean);
			    }
			} else {
			    httpError(statusCode);
			}
			// Runs after every status and result handled here, so the price list request always
			// starts only after the explanation has answered.
			callGetTranServiceTypeList();
		    }
		});
    }

    /**
     * 提交跨国会诊支付订单
     */
    private void callInsertTranServicePay() {
	mSubject = "购买跨国会诊";
	mBody = "跨国会诊服务";
	// The checks run in this order: type chosen, code length, then channel; the first failure
	// shows a toast and stops the submit.
	if(TextUtils.isEmpty(mSelectionPrice)){
	    showShortToast("请选择会诊类型");
	    return;
	}
	// An empty code is allowed and 1 to 5 characters are rejected; six or more pass this check.
	if (mCodeEdit.getText().toString().trim().length() > 0
		&& mCodeEdit.getText().toString().trim().length() < 6) {
	    showShortToast("邀请码长度不对");
	    return;
	}
	if (payChannelId == -1) {
	    showShortToast("请选择支付方式");
	    return;
	}
	showLoadDialog();
	String invitecode = mCodeEdit.getText().toString().trim();
	IHttpRequest httpRequest = new IHttpRequest();
	httpRequest.mApiValue = "Other/InsertTranServicePay";
	// Sent as a JSON body, with the user id and token taken from the application object.
	httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
	httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
	httpRequest.addJsonProperty("type", "0");
	httpRequest.addJsonProperty("tsid", mTsid);
	httpRequest.addJsonProperty("tsptid", mTsptId);
	// invitecode is left out of the body when the field is empty.
	if(!TextUtils.isEmpty(invitecode))
	httpRequest.addJsonProperty("invitecode", invitecode);
	httpRequest.addJsonProperty("way", payChannelId);
	// ysmoney is always the list price. money is the list price without a code, otherwise
	// mYouHuiPrice, e.g. list 300 with a lookup of 250 sends ysmoney 300 and money 250.
	httpRequest.addJsonProperty("ysmoney", mSelectionPrice);
	if(TextUtils.isEmpty(invitecode)){
	    httpRequest.addJsonProperty("money", mSelectionPrice);
	}else{
	    httpRequest.addJsonProperty("money", mYouHuiPrice);    
	}
	
	mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

	    @Override
	    public void onSuccess(int statusCode, String responseValue) {
		dismissLoadDialog();
		if (statusCode == 200) {
		    OrderBean orderBean = IJsonParse.fromJson(responseValue,
			    OrderBean.class);
		    if (orderBean.isIsSuccess()) {
			mServiceOrderNO = orderBean.getData();
			// Recomputed from the field when the response arrives, using the same rule as the
			// request's money.
			String money = "";
			String codeValue = mCodeEdit.getText().toString().trim();
			if(TextUtils.isEmpty(codeValue)){
			    money = mSelectionPrice;
			}else{
			    money = mYouHuiPrice;
			}
			// Hands the order number, texts and amount to the base class for the chosen channel,
			// with 0 as the second argument.
			selectPayChannel(payChannelId,
				0,
				mServiceOrderNO, mSubject, mBody,
				money);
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
     * 确认Service支付
     * 
     * @param order
     * @param trading
     */
    private void callTranServicePayConfirm(String order, String trading) {
	IHttpRequest httpRequest = new IHttpRequest();
	httpRequest.mApiValue = "Other/TranServicePayConfirm";
	httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
	httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
	// Uses the order number saved on submit, so a confirmation is only meaningful after
	// InsertTranServicePay succeeded.
	httpRequest.addJsonProperty("tspid", mServiceOrderNO);
	httpRequest.addJsonProperty("order", order);
	httpRequest.addJsonProperty("trading", trading);
	mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

	    @Override
	    public void onSuccess(int statusCode, String responseValue) {
		if (statusCode == 200) {
		    BaseBean baseBean = IJsonParse.fromJson(responseValue,
			    BaseBean.class);
		    // Only a confirmed success closes the screen; any failure leaves it open.
		    if (baseBean.isIsSuccess()) {
			buyTransnationalSuccess();
			showShortToast("购买成功");
		    } else {
			showErrorToast(baseBean);
		    }
		} else {
		    httpError(statusCode);
		}
	    }
	});
    }

    /**
     * 购买Service成功回调
     */
    private void buyTransnationalSuccess() {
	// RESULT_OK tells the launching activity that the purchase went through.
	setResult(RESULT_OK);
	finish();
    }

    /**
     * 支付成功回调
     * 
     * @param order
     *            唯一的对应订单号
     * @param trading
     *            交易号
     */
    @Override
    protected void paySuccess(int payStatus, String serviceCode,
	    String order, String trading) {
	// Only order and trading are passed on to the server confirmation.
	callTranServicePayConfirm(order, trading);
    }
}
