/*
 * Signs a member in with a phone number and password. The inputs are checked locally, then posted
 * as JSON to Member/Login with the password passed through Constants.encodeMD5 and the push
 * registration id attached. A successful reply stores mid, token and phone on the application
 * object and in Sp. It then either restarts MainActivity as a fresh task or returns RESULT_OK to
 * the caller, depending on the login type extra. The register and forgot-password buttons open
 * their own screens.
 */
package com.fenlezo.health.android.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.UserBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.util.Constants;
import com.fenlezo.health.android.util.Sp;

/**
 * 登录
 */
public class UserLoginActivity extends BaseActivity{

	/**
	 * Serves both as the extra's key and as the value that selects the restart-main path in
	 * loginSuccess.
	 */
	public static final String USER_LOGIN_TYPE_CODE = "login_type_code";
	
	@InjectView(R.id.user_login_username_edit)protected EditText mAccountEdit;
	@InjectView(R.id.user_login_password_edit)protected EditText mPasswordEdit;
	
	private String mLoginType,mPushId;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.user_login_activity);
	}

	@Override
	protected void initWidget() {
		// Uses the cached registration id and asks JPush only when that is empty, then writes the
		// result back; it is later sent as pushchannelid.
		mPushId = Sp.getString("push_registration_id", "");
		if(TextUtils.isEmpty(mPushId)){
			mPushId = JPushInterface.getRegistrationID(this);
		}
		Sp.putString("push_registration_id", mPushId);
		System.err.println("getRegistrationID "+mPushId);
	}

	@Override
	protected void startInvoke() {
		// Null when the caller sets no extra, which leads to the finish-with-result path.
		mLoginType = getIntent().getStringExtra(USER_LOGIN_TYPE_CODE);
		mTitleTv.setText("登录");
	}
	@OnClick({R.id.user_login_submit_btn,R.id.user_login_register_btn,R.id.user_login_forget_pwd_btn})
	public void click(View view){
		switch (view.getId()) {
		case R.id.user_login_submit_btn:
			callUserLogin();
			break;
		case R.id.user_login_register_btn:
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.user_login_forget_pwd_btn:	
			Intent forgetPwdIntent = new Intent(this, ForgetPasswordActivity.class);
			startActivity(forgetPwdIntent);
			break;
		}
	}
	private void callUserLogin(){
		closeSoftBoard(mAccountEdit);
		// Checks stop at the first failure and work on trimmed text: "1380013800" (10 characters)
		// passes the empty check but fails the 11-length check. Only lengths are tested, not the
		// characters.
		if(TextUtils.isEmpty(mAccountEdit.getText().toString().trim())){
			showShortToast("手机号不能为空");
		}else if(mAccountEdit.getText().toString().trim().length()<11){
			showShortToast("请输入正确的手机号");
		}else if(TextUtils.isEmpty(mPasswordEdit.getText().toString().trim())){
			showShortToast("密码不能为空");			
		}else if(mPasswordEdit.getText().toString().trim().length()<6){
			showShortToast("密码为6到16位数字和字母的组合");
		}else{
			// The callback dismisses the dialog before it looks at the status, so the dialog
			// closes for every response that is delivered.
			showLoadDialog();
			IHttpRequest httpRequest = new IHttpRequest();
			httpRequest.addJsonProperty("username", mAccountEdit.getText().toString().trim());
			httpRequest.addJsonProperty("pwd", Constants.encodeMD5(mPasswordEdit.getText().toString().trim(),true));
			httpRequest.addJsonProperty("type", "0");
			httpRequest.addJsonProperty("logintype", "0");
			httpRequest.addJsonProperty("pushchannelid", mPushId);
			httpRequest.mApiValue = "Member/Login";
			mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
				@Override
				public void onSuccess(int statusCode, String responseValue) {
					dismissLoadDialog();
					if(statusCode==200){
						UserBean row = IJsonParse.fromJson(responseValue, UserBean.class);
						if(row.isIsSuccess()){
							// The in-memory session is filled first because saveUserToken copies
							// these three values into Sp.
							TcApplication.getInstance().mUserMid = row.getData().getMid();
							TcApplication.getInstance().mToken = row.getData().getToken();
							TcApplication.getInstance().mPhone = row.getData().getPhone();
							saveUserToken();
							loginSuccess();
						}else showErrorToast(row);
					}else httpError(statusCode);
				}
			});
		}
	}
	
	private void loginSuccess(){
		if(USER_LOGIN_TYPE_CODE.equals(mLoginType)){
			Intent intent = new Intent(this, MainActivity.class);
			// NEW_TASK with CLEAR_TASK throws away the existing back stack, including this screen,
			// so back does not return to the login screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}else {
			// Any other login type hands control back to the screen that started this one.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	private void saveUserToken(){
		Sp.putString("user_token", TcApplication.getInstance().mToken);
		Sp.putString("user_mid", TcApplication.getInstance().mUserMid);
		Sp.putString("user_phone", TcApplication.getInstance().mPhone);
	}
	
}
