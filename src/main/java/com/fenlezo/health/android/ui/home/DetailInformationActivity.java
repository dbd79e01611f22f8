/*
 * Shows one transnational service, chosen by the tsid extra in the intent: startInvoke requests
 * Other/GetTranInfo and renders the returned HTML and phone number. The free evaluation and pay
 * buttons open their screens when the user is logged in and the login screen otherwise. When the
 * purchase screen returns RESULT_OK, the service type is fetched to relabel the pay button, and
 * then the details are requested again. The fields mTsid, mTranServiceInfo and mServiceTypeValue
 * carry state between these request callbacks.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.OrderBean;
import com.fenlezo.health.android.entity.TranServiceBean;
import com.fenlezo.health.android.entity.TranServiceDetailBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;

/**
 * 
 * 详细信息界面
 * 
 */
public class DetailInformationActivity extends BaseActivity {
	// 详情信息 跨国服务id编码
	public static final String DETAIL_INFO_TSID_CODE = "tsid";

	/**
	 * The injector assigns these fields directly, so they must not be private.
	 */
	@InjectView(R.id.detail_information_tel_tv)
	protected TextView mTelTv;
	@InjectView(R.id.detail_information_pay_btn)
	protected TextView mPayBtn;
	@InjectView(R.id.detail_information_content_webview)
	protected WebView mWebView;

	/**
	 * Null until a detail request succeeds; updateDetailInfo and the phone click listener read it.
	 */
	private TranServiceBean.TranServiceInfo mTranServiceInfo;

	/**
	 * Server value from GetTranServiceType; "1" selects the referral label in initStatus.
	 */
	private String mServiceTypeValue;

	private String mTsid;

	/**
	 * Matched in onActivityResult to recognise the return from the purchase screen.
	 */
	private final int REQUEST_CODE_BUY_TRANSNATIONAL_SERVICE = 10;

	@Override
	protected void setContentView() {
		setContentView(R.layout.detail_information_activity);
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void startInvoke() {

		mTitleTv.setText("详细信息");
		// If the extra is absent, mTsid is null and is still sent as the tsid request parameter.
		mTsid = getIntent().getStringExtra(DETAIL_INFO_TSID_CODE);
		// JavaScript is enabled before any HTML is loaded, so scripts in the service fulltext can
		// run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 获取跨国服务详情
		callGetTranInfo();
	}

	/**
	 *  获取服务状态 1 包含转诊
	 */
	private void callGetTranServiceType() {
		// The dialog is dismissed in the callback and then shown again by callGetTranInfo.
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetTranServiceType";

		httpRequest.addRequestParams("mid",
				TcApplication.getInstance().mUserMid);
		httpRequest.addRequestParams("token",
				TcApplication.getInstance().mToken);
		mIhttpClient.httpGet(this, httpRequest,
				new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int statusCode, String responseValue) {
						dismissLoadDialog();
						if (statusCode == 200) {
							OrderBean orderBean = IJsonParse.fromJson(responseValue, OrderBean.class);
							if (orderBean.isIsSuccess()) {
								mServiceTypeValue = orderBean.getData();
								initStatus();
							} else {
								showErrorToast(orderBean);
							}
						} else {
							httpError(statusCode);
						}
						// Runs after success, a server-side failure or an HTTP error alike, so the
						// details always reload after a purchase.
						callGetTranInfo();
					}
				});
	}

	/**
	 *  展示详细信息到页面 
	 */
	private void updateDetailInfo() {
		// A null base URL means the fulltext is rendered from the string itself, with no page
		// address.
		mWebView.loadDataWithBaseURL(null,
				mTranServiceInfo.getFulltext(), "text/html", "UTF-8", null);
		mTelTv.setText("客服电话：" + mTranServiceInfo.getTel());
		mTelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener reads mTranServiceInfo at click time, so it dials the latest loaded
				// number, and an empty or null number does nothing.
				if (!TextUtils.isEmpty(mTranServiceInfo.getTel())) {
					startCallTelphone(mTranServiceInfo.getTel());
				}
			}
		});
	}
	/**
	 * 获取跨国服务详情
	 */
	private void callGetTranInfo() {
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetTranInfo";
		httpRequest.addRequestParams(DETAIL_INFO_TSID_CODE, mTsid);
		mIhttpClient.httpGet(this, httpRequest,
				new IHttpClient.IHttpClientListener() {

					@Override
					public void onSuccess(int statusCode, String responseValue) {
						dismissLoadDialog();
						if (statusCode == 200) {
							TranServiceDetailBean detailBean = IJsonParse.fromJson(
									responseValue, TranServiceDetailBean.class);
							// On failure mTranServiceInfo keeps its previous value and the page is
							// not redrawn.
							if (detailBean.isIsSuccess()) {
								mTranServiceInfo = detailBean.getData();
								updateDetailInfo();
							} else {
								showErrorToast(detailBean);
							}
						} else {
							httpError(statusCode);
						}
					}
				});
	}

	@OnClick({ R.id.detail_information_free_pinggu_btn,
			R.id.detail_information_pay_btn })
	public void detailInfoOnClick(View v) {
		switch (v.getId()) {
		// 免费评估点击
		case R.id.detail_information_free_pinggu_btn:
			// A user who is not logged in is sent to login, with no follow-up once login
			// completes.
			if (TcApplication.getInstance().isUserLogin()) {
				Intent intent = new Intent(this, FreeDiagnoseActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		// 立即支付
		case R.id.detail_information_pay_btn:
			if (TcApplication.getInstance().isUserLogin()) {
				Intent intent = new Intent(
						this,
						BuyTransnationalServiceActivity.class);
				// The purchase screen receives the tsid under the "transnational_service_code"
				// key.
				intent.putExtra("transnational_service_code", mTsid);
				startActivityForResult(intent, REQUEST_CODE_BUY_TRANSNATIONAL_SERVICE);
			} else {
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   // Only a successful return from the purchase screen refreshes the page; a cancelled
	   // purchase leaves it unchanged.
	   if(requestCode == REQUEST_CODE_BUY_TRANSNATIONAL_SERVICE && resultCode == RESULT_OK) {
		   callGetTranServiceType();
		   
	   }
	 }

	 /**
	  * 刷新支付按钮TX
	  */
	private void initStatus() {
		// Calling equals on the literal handles a null value, so a missing type falls back to the
		// consultation label.
		if ("1".equals(mServiceTypeValue)) {
			mPayBtn.setText("跨国转诊支付");
		} else {
			mPayBtn.setText("跨国会诊支付");
		}
	}
}
