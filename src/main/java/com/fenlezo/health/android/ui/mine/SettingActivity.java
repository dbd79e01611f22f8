/*
 * Settings screen whose rows open the statement, password and feedback screens, open the app's
 * store page, check for a new version, or log out. The version check sends a GET to
 * Other/GetEditionNew and compares the reply's versioncode with the installed one. Logout posts
 * the stored mid and token to Member/LoginOut; on success it clears them from TcApplication and Sp
 * and restarts MainActivity in a fresh task.
 */
package com.fenlezo.health.android.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.mine.setting.ChangePasswordActivity;
import com.fenlezo.health.android.ui.mine.setting.FeedBackActivity;
import com.fenlezo.health.android.ui.mine.setting.ShengMingActivity;
import com.fenlezo.health.android.util.Sp;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.mine_setting_layout);
	}

	@Override
	protected void initWidget() {
		findViewById(R.id.shengming_layout).setOnClickListener(this);
		findViewById(R.id.password_layout).setOnClickListener(this);
		findViewById(R.id.pingfen_layout).setOnClickListener(this);
		findViewById(R.id.feedback_layout).setOnClickListener(this);
		findViewById(R.id.update_layout).setOnClickListener(this);
		findViewById(R.id.app_exit).setOnClickListener(this);
	}

	@Override
	protected void startInvoke() {
		setTitleValue("设置");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shengming_layout:// 声明
			startActivity(new Intent(this, ShengMingActivity.class));
			break;
		case R.id.password_layout:// 修改密码
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.pingfen_layout:// 评分
			// If no installed app handles the market: URI, startActivity throws
			// ActivityNotFoundException and a toast is shown instead.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException e) {
				showShortToast("没有找到应用市场");
			}
			break;
		case R.id.feedback_layout:// 意见反馈
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.update_layout:// 检查更新
			callGetEditionNew();
			break;
		case R.id.app_exit:// 退出登录
			callLoginOut();
			break;
		}
	}

	/**
	 * 检查版本更新
	 */
	private void callGetEditionNew() {
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetEditionNew";
		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				dismissLoadDialog();
				if (statusCode == 200) {
					BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
					if (baseBean.isIsSuccess()) {
						// The version fields are read from the raw JSON under the key data, not
						// from BaseBean.
						JSONObject edition = JSONObject.parseObject(responseValue).getJSONObject("data");
						// For example, a reply versioncode of 12 against an installed 11 shows the
						// new-version toast and opens url, while 11 against 11 shows 已是最新版本.
						if (edition.getIntValue("versioncode") > getVersionCode()) {
							showShortToast("发现新版本" + edition.getString("version") + "：" + edition.getString("content"));
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(edition.getString("url"))));
						} else {
							showShortToast("已是最新版本");
						}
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
	 * Returns the installed versionCode, or 0 if the package lookup fails; in that case any
	 * positive server versioncode counts as newer.
	 */
	private int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 退出登录
	 */
	private void callLoginOut() {
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/LoginOut";
		// These values are read when the request is built and cleared only after the server
		// reports success, so a failed logout leaves the user logged in locally.
		httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
		mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				dismissLoadDialog();
				if (statusCode == 200) {
					BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
					if (baseBean.isIsSuccess()) {
						// Both the in-memory fields and the saved Sp values are emptied, so the
						// login is gone now and after a restart.
						TcApplication.getInstance().mUserMid = "";
						TcApplication.getInstance().mToken = "";
						TcApplication.getInstance().mPhone = "";
						Sp.putString("user_mid", "");
						Sp.putString("user_token", "");
						Sp.putString("user_phone", "");
						showShortToast("已退出登录");
						// 回到首页，再点"我的"需重新登录
						Intent intent = new Intent(SettingActivity.this, MainActivity.class);
						// NEW_TASK together with CLEAR_TASK removes every activity in the task, so
						// Back cannot return to screens opened while logged in.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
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
