/*
 * Registers a new account by phone number. The code button checks the phone field and posts it to
 * Member/SendSMS; on success the button is disabled and a VerifyCodeDownTimer counts the seconds
 * down, then re-enables it. The next-step button checks every field in order, toasts the first
 * problem it finds, and otherwise posts the phone, the code and the encoded password to
 * Member/Register, closing the screen on success. Each reply is checked first for status 200 and
 * then for BaseBean's success flag.
 */
package com.fenlezo.health.android.ui.mine;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.Constants;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

	private EditText phoneEt, codeEt, passwordEt, surePasswordEt;
	private CheckBox agreementCb;
	private TextView mVerifyCodeTv;

	//倒计时时长（毫秒）
	private final int TIMER_COUNT = 59000;

	/**
	 * Null until the first code is sent successfully; the button is unclickable while a countdown
	 * runs, so only one timer is active at a time.
	 */
	private VerifyCodeDownTimer mVerifycodeTimer;

	@Override
	protected void setContentView() {
		setContentView(R.layout.register_activity);
	}

	@Override
	protected void initWidget() {
		phoneEt = (EditText) findViewById(R.id.register_username_edit);
		codeEt = (EditText) findViewById(R.id.register_verify_code_edit);
		passwordEt = (EditText) findViewById(R.id.register_password_edit);
		surePasswordEt = (EditText) findViewById(R.id.register_password_edit2);
		agreementCb = (CheckBox) findViewById(R.id.register_agreement_checkbox);
		mVerifyCodeTv = (TextView) findViewById(R.id.register_verify_code_btn);
		mVerifyCodeTv.setOnClickListener(this);
		findViewById(R.id.register_see_user_agreement).setOnClickListener(this);
		findViewById(R.id.register_next_step_btn).setOnClickListener(this);
	}

	@Override
	protected void startInvoke() {
		setTitleValue("注册");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_verify_code_btn:
			callSendSMS();
			break;
		case R.id.register_see_user_agreement:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		case R.id.register_next_step_btn:
			callRegister();
			break;
		}
	}

	/**
	 * 发送验证码短信
	 */
	private void callSendSMS() {
		closeSoftBoard(phoneEt);
		// The phone number is checked only for being non-empty and at least 11 characters long
		// after trimming; callRegister repeats the same two checks.
		if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
			showShortToast("手机号不能为空");
		} else if (phoneEt.getText().toString().trim().length() < 11) {
			showShortToast("请输入正确的手机号");
		} else {
			showLoadDialog();
			IHttpRequest httpRequest = new IHttpRequest();
			httpRequest.addJsonProperty("phone", phoneEt.getText().toString().trim());
			httpRequest.mApiValue = "Member/SendSMS";
			mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
				@Override
				public void onSuccess(int statusCode, String responseValue) {
					dismissLoadDialog();
					// Any other status, including 0 when the network is unreachable, goes to
					// httpError, and the button stays clickable.
					if (statusCode == 200) {
						BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
						if (baseBean.isIsSuccess()) {
							showShortToast("验证码已发送");
							// The button is disabled before the timer starts, which blocks a
							// second SMS request while the countdown runs.
							mVerifyCodeTv.setClickable(false);
							mVerifyCodeTv.setBackgroundResource(R.drawable.forget_pwd_gray_btn_circle_bg);
							mVerifycodeTimer = new VerifyCodeDownTimer(TIMER_COUNT, 1000);
							mVerifycodeTimer.start();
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
	 * 注册
	 */
	private void callRegister() {
		closeSoftBoard(passwordEt);
		String phone = phoneEt.getText().toString().trim();
		String password = passwordEt.getText().toString().trim();
		// The checks run in a fixed order and only the first failing one is shown; for example, an
		// empty code field is reported before any password problem.
		if (TextUtils.isEmpty(phone)) {
			showShortToast("手机号不能为空");
		} else if (phone.length() < 11) {
			showShortToast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
			showShortToast("请输入验证码");
		} else if (TextUtils.isEmpty(password)) {
			showShortToast("请输入密码");
		} else if (password.length() < 6) {
			showShortToast("密码为6到16位数字和字母的组合");
		} else if (TextUtils.isEmpty(surePasswordEt.getText().toString().trim())) {
			showShortToast("请再次输入密码");
		} else if (!password.equals(surePasswordEt.getText().toString().trim())) {
			showShortToast("两次输入密码不一致");
		} else if (!agreementCb.isChecked()) {
			showShortToast("请阅读并同意注册协议");
		} else {
			showLoadDialog();
			IHttpRequest httpRequest = new IHttpRequest();
			httpRequest.addJsonProperty("phone", phone);
			httpRequest.addJsonProperty("yzm", codeEt.getText().toString().trim());
			// The request does not contain the password as typed; it contains only the result of
			// encodeMD5.
			httpRequest.addJsonProperty("pwd", Constants.encodeMD5(password, true));
			httpRequest.mApiValue = "Member/Register";
			mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
				@Override
				public void onSuccess(int statusCode, String responseValue) {
					dismissLoadDialog();
					if (statusCode == 200) {
						BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
						if (baseBean.isIsSuccess()) {
							showShortToast("注册成功，请登录");
							// Registering stores no login data; finishing only returns to the
							// previous screen.
							finish();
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

	private class VerifyCodeDownTimer extends CountDownTimer {

		public VerifyCodeDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 58,400 ms left is shown as 58s后获取.
			mVerifyCodeTv.setText(millisUntilFinished / 1000 + "s后获取");
		}

		@Override
		public void onFinish() {
			// Restores the clickability, the orange background and the original label that the
			// successful send changed.
			mVerifyCodeTv.setClickable(true);
			mVerifyCodeTv.setBackgroundResource(R.drawable.forget_pwd_orange_btn_circle_bg);
			mVerifyCodeTv.setText("获取验证码");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick and onFinish calls on the views of a destroyed activity;
		// the null check covers leaving before any code was sent.
		if (mVerifycodeTimer != null) {
			mVerifycodeTimer.cancel();
		}
	}
}
