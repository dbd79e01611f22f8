/*
 * Resets a forgotten password through two server calls that must run in order. Tapping the code
 * button checks the phone number and posts it to Member/ZHSendSMS/. On success, the returned
 * ForgetInfo is kept in mForgetInfo, and a countdown keeps the button disabled until it may be
 * tapped again. Tapping next checks the code and both passwords and refuses to go on while
 * mForgetInfo is null. It then posts the mid and token from that info, with the code and
 * MD5-hashed passwords, to Member/ResetPwd/ and closes the screen on success. Both responses
 * dismiss the loading dialog before anything else.
 */
package com.fenlezo.health.android.ui.mine;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.FogetPwdBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.Constants;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

	@InjectView(value = R.id.forget_password_sure_et)
	EditText surePasswordEt;
	@InjectView(value = R.id.forget_password_phone_et)
	EditText phoneEt;
	@InjectView(value = R.id.forget_password_et)
	EditText passwordEt;
	@InjectView(value = R.id.forget_password_sms_code_et)
	EditText codeEt;
	
	@InjectView(R.id.forget_password_sms_code_bt)
	protected TextView mVerifyCodeTv;
	
	//倒计时时长（毫秒）
	private final int TIMER_COUNT = 59000;
	
	/**
	 * Null until the first code is sent. onDestroy cancels it so that ticks do not touch the
	 * button after the screen is gone.
	 */
	private VerifyCodeDownTimer mVerifycodeTimer;
	
	/**
	 * Holds the mid and token from a successful code request. callForgetPassword needs it and
	 * tells the user to request a code first while it is null. A later successful send replaces
	 * it.
	 */
	private FogetPwdBean.ForgetInfo mForgetInfo;

	@Override
	protected void setContentView() {
		setContentView(R.layout.forget_password_activity);
	}

	@Override
	protected void initWidget() {
	}

	@Override
	protected void startInvoke() {
		mTitleTv.setText("忘记密码");
	}
	
	@OnClick({ R.id.forget_password_next_btn, R.id.forget_password_sms_code_bt })
	public void click(View v) {
		// Both button ids arrive here through the injector's listeners. Any other id falls through
		// without effect.
		switch (v.getId()) {
		case R.id.forget_password_next_btn:
			callForgetPassword();
			break;
			
		case R.id.forget_password_sms_code_bt:
			callSendForgetSMS();
			break;

		}
	}
	
	/**
	 * 发送验证码短信
	 */
	private void callSendForgetSMS() {
		closeSoftBoard(phoneEt);
		// The number is checked after trimming. Empty input is rejected first, then anything under
		// 11 characters. Longer input passes and is sent trimmed.
		if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
			showShortToast("手机号不能为空");
		} else if (phoneEt.getText().toString().trim().length() < 11) {
			showShortToast("请输入正确的手机号");
		} else {
			showLoadDialog();
			IHttpRequest httpRequest = new IHttpRequest();
			httpRequest.addJsonProperty("phone", phoneEt.getText().toString()
					.trim());
			httpRequest.mApiValue = "Member/ZHSendSMS/";
			mIhttpClient.httpPost(this, httpRequest,
					new IHttpClient.IHttpClientListener() {

						@Override
						public void onSuccess(int statusCode,
								String responseValue) {

							dismissLoadDialog();

							if (statusCode == 200) {
								FogetPwdBean baseBean = IJsonParse.fromJson(
										responseValue, FogetPwdBean.class);
								if (baseBean.isIsSuccess()) {
									showShortToast("验证码已发送");
									mForgetInfo = baseBean.getData();
									// The button is disabled for the countdown and given the gray
									// background. Padding is set again because setting a
									// background drawable can replace the view's padding.
									mVerifyCodeTv.setClickable(false);
									// With 59000 ms in total and 1000 ms ticks, the label counts
									// down from about 59s until onFinish makes the button usable
									// again.
									mVerifycodeTimer = new VerifyCodeDownTimer(TIMER_COUNT, 1000);
									mVerifycodeTimer.start();
									mVerifyCodeTv.setBackgroundResource(R.drawable.forget_pwd_gray_btn_circle_bg);
									int margin = getResources().getDimensionPixelSize(R.dimen.flow_layout_margin_top);
									mVerifyCodeTv.setPadding(margin, margin, margin, margin);
								} else {

									showErrorToast(baseBean);
								}
							} else {

								httpError(statusCode);
							}
						}
					});
		}
	}

	/**
	 * 忘记密码
	 */
	private void callForgetPassword() {
		closeSoftBoard(passwordEt);
		// The checks run in order and stop at the first failure, each showing one toast: empty
		// code, empty password, password under 6 trimmed characters, empty confirmation, mismatch
		// after trimming, and finally no code requested yet.
		if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
			showShortToast("请输入验证码");
		} else if (TextUtils.isEmpty(passwordEt.getText().toString().trim())) {
			showShortToast("请输入密码");
		} else if (passwordEt.getText().toString().trim()
				.length() < 6) {
			showShortToast("密码为6到16位数字和字母的组合");
		} else if (TextUtils.isEmpty(surePasswordEt.getText()
				.toString().trim())) {
			showShortToast("请再次输入密码");
		} else if (!passwordEt.getText().toString().trim()
				.equals(surePasswordEt.getText().toString().trim())) {
			showShortToast("两次输入密码不一致");
		} else if (mForgetInfo == null) {
			showShortToast("请先获取验证码");
		} else {
			showLoadDialog();
			IHttpRequest httpRequest = new IHttpRequest();
			// The reset request identifies the account by the mid and token from the SMS response,
			// not by the phone number.
			httpRequest.addJsonProperty("mid",mForgetInfo.getMid());
			httpRequest.addJsonProperty("token", mForgetInfo.getToken());
			
			httpRequest.addJsonProperty("yzm", codeEt.getText().toString());
			// Both password fields go through Constants.encodeMD5 before they are added to the
			// request.
			httpRequest.addJsonProperty("pwd",
					Constants.encodeMD5(passwordEt.getText().toString(), true));
			httpRequest.addJsonProperty("qrpwd",
					Constants.encodeMD5(surePasswordEt.getText().toString(), true));
			httpRequest.addJsonProperty("type","0");
			httpRequest.mApiValue = "Member/ResetPwd/";
			mIhttpClient.httpPost(this, httpRequest,
					new IHttpClient.IHttpClientListener() {

						@Override
						public void onSuccess(int statusCode,
								String responseValue) {

							dismissLoadDialog();

							if (statusCode == 200) {
								BaseBean baseBean = IJsonParse.fromJson(
										responseValue, BaseBean.class);
								if (baseBean.isIsSuccess()) {
									
									finish();
									showShortToast("密码已重置，请重新登录");
								} else {

									showErrorToast(baseBean);
								}
							} else {

								httpError(statusCode);
							}
						}
					});
		}
	}
	
	/**
	 * Updates the code button's countdown label on each tick and restores the button when time
	 * runs out.
	 */
	private class VerifyCodeDownTimer extends CountDownTimer{

		public VerifyCodeDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division drops the remainder, so 45300 ms left shows "45s后获取".
			mVerifyCodeTv.setText(millisUntilFinished / 1000 + "s后获取");

		}

		@Override
		public void onFinish() {

			// Undoes the changes made on a successful send: the button becomes clickable again,
			// gets the orange background and its padding back, and shows the original label.
			mVerifyCodeTv.setClickable(true);
			mVerifyCodeTv.setBackgroundResource(R.drawable.forget_pwd_orange_btn_circle_bg);
			int margin = getResources().getDimensionPixelSize(R.dimen.flow_layout_margin_top);
			mVerifyCodeTv.setPadding(margin, margin, margin, margin);
			mVerifyCodeTv.setText("获取验证码");

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The timer exists only after a successful send, hence the null check.
		if (mVerifycodeTimer != null) {
			mVerifycodeTimer.cancel();
		}
	}

}
