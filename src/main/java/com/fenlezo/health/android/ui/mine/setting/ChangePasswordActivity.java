/*
 * Screen that lets a signed-in member change their password. The confirm click runs local checks
 * on three fields in a fixed order and stops at the first failure with a toast. Only when every
 * check passes does it post the member id, the token and the MD5-hashed old, new and repeated
 * passwords to Member/ResetPwd. A status 200 whose body reports success closes the screen; other
 * outcomes go to the base-class error helpers.
 */
package com.fenlezo.health.android.ui.mine.setting;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectViews;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.Constants;

import java.util.List;

/**
 * 
 * @describe 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

	/** 编辑集合 **/
	@InjectViews({ R.id.setting_change_pwd_old_edit, R.id.setting_change_pwd_new_edit,
			R.id.setting_change_pwd_new2_edit }) protected List<EditText> mEditLists;

	@Override
	protected void setContentView() {
		setContentView(R.layout.setting_change_password_layout);
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void startInvoke() {
		setTitleValue("修改密码");
	}

	// 确定修改
	@OnClick(R.id.setting_change_pwd_btn)
	public void changePwdClick() {
		callChangePwd();
	}

	/**
	 * 修改密码
	 */
	private void callChangePwd() {
		// The keyboard is hidden before validation, so it closes whether or not the checks pass.
		closeSoftBoard(mEditLists.get(0));
		if (TextUtils.isEmpty(mEditLists.get(0).getText().toString().trim())) {
			showShortToast("请输入旧密码");
		} else if (TextUtils.isEmpty(mEditLists.get(1).getText().toString().trim())) {
			showShortToast("请输入新密码");
		} else if (mEditLists.get(1).getText().toString().trim().length() < 6) {
			showShortToast("密码不能小于6位");
		} else if (TextUtils.isEmpty(mEditLists.get(2).getText().toString().trim())) {
			showShortToast("请再次输入新密码");
		} else if (!mEditLists.get(1).getText().toString().trim().equals(mEditLists.get(2).getText().toString().trim())) {
			showShortToast("两次输入的密码不一致");
		} else {
			showLoadDialog();
			IHttpRequest httpRequest = new IHttpRequest();
			httpRequest.mApiValue = "Member/ResetPwd";
			httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
			httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
			httpRequest.addJsonProperty("type", "1");
			// Each value is trimmed before hashing, so the server gets the same text the checks
			// saw; all three use encodeMD5 with true as the second argument.
			httpRequest.addJsonProperty("yspwd", Constants.encodeMD5(mEditLists.get(0).getText().toString().trim(), true));
			httpRequest.addJsonProperty("pwd", Constants.encodeMD5(mEditLists.get(1).getText().toString().trim(), true));
			httpRequest.addJsonProperty("qrpwd", Constants.encodeMD5(mEditLists.get(2).getText().toString().trim(), true));
			mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

				@Override
				public void onSuccess(int statusCode, String responseValue) {
					dismissLoadDialog();
					// Only status 200 is parsed; any other code goes to httpError unparsed.
					if (statusCode == 200) {
						BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
						if (baseBean.isIsSuccess()) {
							finish();
							showShortToast("密码修改成功");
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
}
