/*
 * Screen where a member types free-text feedback and submits it. The submit click trims the text
 * and, if it is empty, rejects it with a toast. Otherwise it shows a loading dialog and posts the
 * member id, the token and the text to Member/InsertFeedback. A 200 response whose body reports
 * success shows a toast and closes the screen; a failed flag or any other status goes to the
 * base-class error helpers.
 */
package com.fenlezo.health.android.ui.mine.setting;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;

/**
 * 
 * @describe 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	/** 编辑内容 **/
	@InjectView(R.id.setting_feedback_edit) protected EditText mEditText;

	@Override
	protected void setContentView() {
		setContentView(R.layout.setting_feedback_layout);
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void startInvoke() {
		setTitleValue("意见反馈");
	}

	@OnClick(R.id.setting_feedback_submit_tv)
	public void feedBackOnClick() {
		callInsertFeedback();
	}

	/**
	 * 反馈意见
	 */
	private void callInsertFeedback() {
		closeSoftBoard(mEditText);
		// The trimmed text is both the value checked and the value sent, so whitespace-only input
		// counts as empty and edge whitespace is never posted.
		String content = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showShortToast("请输入反馈内容");
		} else {
			showLoadDialog();
			IHttpRequest httpRequest = new IHttpRequest();
			httpRequest.mApiValue = "Member/InsertFeedback";
			httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
			httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
			httpRequest.addJsonProperty("content", content);
			mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

				@Override
				public void onSuccess(int statusCode, String responseValue) {
					dismissLoadDialog();
					if (statusCode == 200) {
						BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
						if (baseBean.isIsSuccess()) {
							showShortToast("反馈成功");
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
}
