/*
 * Sells a picture-and-text consultation with one doctor: it shows the doctor's name, fee and
 * service description, lets the user pick one of three payment methods, and passes payment to
 * BasePayActivity's selectPayChannel. If the screen is opened with both an order-id extra and a
 * doctor-id extra, it reloads the doctor from the server and pays that existing order. Without
 * them, it takes the doctor from DoctorDetailActivity's static field and first asks the server to
 * create an order. The base class reports a completed payment through paySuccess, which confirms
 * it with the server before the screen closes or moves on.
 */
package com.fenlezo.health.android.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.fenlezo.health.android.entity.PhotoBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.util.Constants;

public class BuyTuWenCounselingActivity extends BasePayActivity {

	@InjectView(R.id.buy_tuwen_money_tv)
	TextView moneyTv;
	@InjectView(R.id.buy_tuwen_name_tv)
	TextView nameTv;
	@InjectView(R.id.pay_status_item_upay_layout)
	LinearLayout cardLayout;
	@InjectView(R.id.pay_status_item_alipay_layout)
	LinearLayout zhifubaoLayout;
	@InjectView(R.id.pay_status_item_weichat_layout)
	LinearLayout weichatLayout;

	/**
	 * Filled either from DoctorDetailActivity's static field or by callGetDoctor. It supplies the
	 * name, fee and doctor id, and stays null until one of those runs.
	 */
	private DoctorBean.DoctorInfo mDoctorInfo;
	@InjectView(R.id.tuwen_zixun_service_info_text)
	protected TextView mServiceInfoTv;
	/**
	 * Sent to the server when ordering and passed to selectPayChannel. It stays -1 until a payment
	 * row is tapped, which the buy button checks.
	 */
	private int applytype = -1; // 支付方式 -1:未选择;0:支付宝;1:银联;2:微信
	/**
	 * Intent extra keys for paying an existing order. Both must be non-empty for that path;
	 * otherwise a new order is created.
	 */
	public static final String BUY_TUWEN_COUNSELING_DOCTORID = "buy_tuwen_counseling_doctorid";
	public static final String BUY_TUWEN_COUNSELING_ORDERID = "buy_tuwen_counseling_orderid";
	/**
	 * The order id, taken from the extra or from the apply call's response. It is sent as mitid on
	 * confirmation and passed to the question screen.
	 */
	private String mitaid;
	/**
	 * Used to fetch the doctor. Whether it is empty also decides how the screen ends after a
	 * purchase.
	 */
	private String mDoctorMId;

	@Override
	protected void setContentView() {
		setContentView(R.layout.buy_tuwen_counseling_activity);

	}

	@Override
	protected void initWidget() {
	}

	@Override
	protected void startInvoke() {
		setTitleValue("购买图文咨询");

		// If either extra is missing or empty, the screen takes the new-order path, even when the
		// other one is set.
		mitaid = getIntent().getStringExtra(BUY_TUWEN_COUNSELING_ORDERID);
		mDoctorMId = getIntent().getStringExtra(BUY_TUWEN_COUNSELING_DOCTORID);
		if (TextUtils.isEmpty(mitaid) || TextUtils.isEmpty(mDoctorMId)) {
			// No request is made here: the screen uses whatever DoctorDetailActivity's static
			// field holds at this moment.
			mDoctorInfo = DoctorDetailActivity.mDoctorInfo;
			updateDoctorInfo();
		} else {
			callGetDoctor();

		}

	}

	/**
	 * 获取服务内容说明
	 */
	private void callGetTranServiceExplain() {
		// The dialog is dismissed in the callback for any status code. The data of a successful
		// response is HTML and is rendered into the description.
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetTranServiceExplain";
		httpRequest.addRequestParams("type", "3");
		mIhttpClient.httpGet(this, httpRequest,
				new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int code, String value) {
						dismissLoadDialog();
						if (code == 200) {
							OrderBean orderBean = IJsonParse.fromJson(value,
									OrderBean.class);
							// A 200 response whose body reports failure passes the bean to
							// showErrorToast; any other status code goes to httpError. The other
							// requests here follow the same pattern.
							if (orderBean.isIsSuccess()) {
								mServiceInfoTv.setText(Html.fromHtml(orderBean
										.getData()));

							} else {
								showErrorToast(orderBean);

							}

						} else {
							httpError(code);
						}
					}
				});

	}

	@Override
	@SuppressLint("NewApi")
	@OnClick({ R.id.buy_tuwen_bt, R.id.pay_status_item_upay_layout,
			R.id.pay_status_item_alipay_layout,
			R.id.pay_status_item_weichat_layout })
	public void onClick(View view) {
		// The base class handles the click first. The switch then acts only on the four ids bound
		// in the injector.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.buy_tuwen_bt:
			// The fee and the doctor come with the doctor info, so nothing is bought before it
			// has loaded.
			if (mDoctorInfo == null) {
				return;
			}
			if (applytype == -1) {
				showShortToast("请选择支付方式");
				return;
			}
			// A user without a member id is sent to login and this purchase attempt stops. Tapping
			// buy again after logging in runs these checks again.
			if (TextUtils.isEmpty(TcApplication.getInstance().mUserMid)) {
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				return;
			}
			// With both extras, the order already exists, so payment starts at once with its id.
			// Otherwise the server must create the order first, and payment starts from that
			// request's callback.
			if (!TextUtils.isEmpty(mitaid) && !TextUtils.isEmpty(mDoctorMId)) {
				selectPayChannel(applytype, 3, mitaid,
						"购买图文咨询服务", "图文咨询服务", mDoctorInfo.getTwmoney());
			} else {
				callApplyTuwenDoctor();
			}
			break;
		case R.id.pay_status_item_upay_layout:
			// Each row tap paints the chosen row orange and the other two gray, so the single
			// highlight matches applytype: this row sets 1, the alipay row 0 and the weichat row
			// 2.
			cardLayout.setBackground(getResources().getDrawable(
					R.drawable.buy_price_layout_orange_bg));
			zhifubaoLayout.setBackground(getResources().getDrawable(
					R.drawable.buy_price_layout_gray_bg));
			weichatLayout.setBackground(getResources().getDrawable(
					R.drawable.buy_price_layout_gray_bg));
			applytype = 1;
			break;
		case R.id.pay_status_item_alipay_layout:
			zhifubaoLayout.setBackground(getResources().getDrawable(
					R.drawable.buy_price_layout_orange_bg));
			cardLayout.setBackground(getResources().getDrawable(
					R.drawable.buy_price_layout_gray_bg));
			weichatLayout.setBackground(getResources().getDrawable(
					R.drawable.buy_price_layout_gray_bg));
			applytype = 0;

			break;
		case R.id.pay_status_item_weichat_layout:
			// This method can be chosen only when that package is installed. Otherwise a toast is
			// shown, and the previous highlight and applytype stay as they were.
			boolean result = Constants.isInstallPackage(this,
					"com.tencent.mm");
			if (!result) {
				showShortToast("未安装微信");
				return;
			} else {
				weichatLayout.setBackground(getResources().getDrawable(
						R.drawable.buy_price_layout_orange_bg));
				zhifubaoLayout.setBackground(getResources().getDrawable(
						R.drawable.buy_price_layout_gray_bg));
				cardLayout.setBackground(getResources().getDrawable(
						R.drawable.buy_price_layout_gray_bg));
				applytype = 2;

			}
			break;
		default:
			break;
		}

	}

	private void callGetDoctor() {
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/GetDoctorServiceInfo/";
		httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addRequestParams("mdid", mDoctorMId);
		// On success this fills mDoctorInfo and calls updateDoctorInfo, which starts the
		// description request. The two requests therefore run one after the other, each with its
		// own load dialog.
		mIhttpClient.httpGet(this, httpRequest,
				new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int code, String value) {
						dismissLoadDialog();
						if (code == 200) {
							DoctorDetailBean doctorBean = IJsonParse.fromJson(
									value, DoctorDetailBean.class);
							if (doctorBean.isIsSuccess()) {
								mDoctorInfo = doctorBean.getData();
								updateDoctorInfo();
							} else {
								showErrorToast(doctorBean);
							}
						} else {
							httpError(code);
						}
					}
				});
	}

	private void updateDoctorInfo() {
		// For example, a nickname "X" and a fee of 50 give the labels "X-图文咨询" and "50元".
		nameTv.setText(mDoctorInfo.getNickname() + "-图文咨询");
		moneyTv.setText(mDoctorInfo.getTwmoney() + "元");
		// The description is requested only once the doctor is known, on both entry paths.
		callGetTranServiceExplain();
	}

	/**
	 * 预约某个医生的咨询服务
	 */
	private void callApplyTuwenDoctor() {

		// No load dialog is shown for this request. The body carries the doctor id and fee from
		// mDoctorInfo, which onClick has already checked is non-null, together with the chosen
		// applytype.
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/ApplyImgTextDoctor/";
		httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
		httpRequest.addJsonProperty("mdid", mDoctorInfo.getMdid());
		httpRequest.addJsonProperty("money", mDoctorInfo.getTwmoney());
		httpRequest.addJsonProperty("applytype", applytype);

		mIhttpClient.httpPost(this, httpRequest,
				new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int code, String value) {
						if (code == 200) {
							PhotoBean photoBean = IJsonParse.fromJson(value,
									PhotoBean.class);
							if (photoBean.isIsSuccess()) {
								// The returned id is stored in the field before payment starts,
								// because callApplyTuWenConfirm later reads mitaid from there.
								mitaid = photoBean.getData();
								selectPayChannel(applytype, 3,
										mitaid, "购买图文咨询服务", "图文咨询服务",
										mDoctorInfo.getTwmoney());
							} else {
								showErrorToast(photoBean);
							}

						} else {
							httpError(code);
						}

					}
				});
	}

	private void callApplyTuWenConfirm(String orderNo, String tandeNo) {
		showLoadDialog("确认支付结果");
		IHttpRequest httpRequest = new IHttpRequest();
		// Pairs the order id with the order and trading numbers that the payment result delivered
		// through paySuccess.
		httpRequest.mApiValue = "Member/ApplyImgTextDoctorConfirm/";
		httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
		httpRequest.addJsonProperty("mitid", mitaid);
		httpRequest.addJsonProperty("order", orderNo);
		httpRequest.addJsonProperty("trading", tandeNo);
		mIhttpClient.httpPost(this, httpRequest,
				new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int code, String value) {
						dismissLoadDialog();
						if (code == 200) {
							BaseBean baseBean = IJsonParse.fromJson(value,
									BaseBean.class);
							if (baseBean.isIsSuccess()) {
								showShortToast("购买成功");
								// By now mitaid is set in both entry paths, so in practice
								// mDoctorMId decides: the caller gets RESULT_OK, or the question
								// for the new service is asked, then its message list opens.
								if (!TextUtils.isEmpty(mitaid)
										&& !TextUtils.isEmpty(mDoctorMId)) {
									setResult(RESULT_OK);
									finish();
								} else {
									// 提问，再打开消息列表界面
									Intent intent = new Intent(
											BuyTuWenCounselingActivity.this,
											QuestionAcivity.class);
									intent.putExtra("mpaid", mitaid);
									intent.putExtra("msg_list_start_type_code",
											"type_pay");
									intent.putExtra("serviceid", mitaid);
									intent.putExtra("type", 2);
									startActivity(intent);
									finish();
								}
							} else {
								showErrorToast(baseBean);
							}

						} else {
							httpError(code);
						}
					}
				});

	}

	@Override
	protected void paySuccess(int payStatus, String serviceNo, String orderNo,
			String tandeNo) {

		// Only orderNo and tandeNo are forwarded; they become the order and trading values that
		// the server confirms for mitaid.
		callApplyTuWenConfirm(orderNo, tandeNo);
	}
}
