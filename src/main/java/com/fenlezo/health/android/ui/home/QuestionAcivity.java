/*
 * Collects a question and the person it is asked for, then submits it against the id passed in as
 * "mpaid". Picking the person goes through NewUserInformationActivity with request code 101, and
 * its result fills gxid and the displayed name. Commit checks the text and that name before
 * posting, and on a successful reply it opens the message list with this screen's own extras.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;

import org.apache.http.HttpStatus;

/*
 * 图文咨询
 */
public class QuestionAcivity extends BaseActivity{
	/**
	 * mpaid comes from the starting intent, while gxid and chenhu come from the person picker's
	 * result.
	 */
	private String mpaid;
	private String gxid;
	private String chenhu;
	@InjectView(R.id.tuwen_question_people_tv)
	TextView chenhuTv;
	@InjectView(R.id.tuwen_question_content_et)
	EditText contentEt;
	@Override
	protected void setContentView() {
		setContentView(R.layout.tuwen_question_activity);
		
	}

	@Override
	protected void initWidget() {
		mpaid = getIntent().getStringExtra("mpaid");
	}

	@Override
	protected void startInvoke() {
		setTitleValue("图文咨询");
		
	}

	@OnClick({R.id.question_commit_tv,R.id.tuwen_question_people_layout})
	public void click(View v){
		switch(v.getId()){
		case R.id.question_commit_tv:
			// The content check comes first, so when both fields are empty only the content toast
			// shows.
			if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
				showShortToast("请输入内容");
			}else if(TextUtils.isEmpty(chenhuTv.getText().toString().trim())){
				showShortToast("为谁提问不能为空");
			} else {
				callApplyPrivateDoctorConfirm();
			}
			break;
		case R.id.tuwen_question_people_layout:
			Intent intent = new Intent(this,NewUserInformationActivity.class);
			startActivityForResult(intent, 101);
			break;
		}
	}
	/**
	 * Only a RESULT_OK reply to request 101 is used. Any other result leaves the earlier gxid and
	 * the shown name in place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode ==101 && resultCode == RESULT_OK){
			gxid = data.getStringExtra("gxid");
			chenhu = data.getStringExtra("chenhu");
			chenhuTv.setText(chenhu);
		}
	}
	
	private void callApplyPrivateDoctorConfirm(){
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/ApplyPrivateDoctorConfirm/";
		// mid and token come from the application instance, and the picked gxid and the trimmed
		// text (sent as title) are added to the same JSON body.
		httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
		httpRequest.addJsonProperty("mpaid", mpaid);
		httpRequest.addJsonProperty("gxid", gxid);
		httpRequest.addJsonProperty("title", contentEt.getText().toString().trim());
		httpRequest.addJsonProperty("imlist", "");
		mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
			
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				// Dismisses the load dialog before the status is examined, so it closes on both
				// success and error.
				dismissLoadDialog();
				if (statusCode == HttpStatus.SC_OK) {
					BaseBean bean = IJsonParse.fromJson(responseValue, BaseBean.class);
					if (bean.isIsSuccess()) {
						// The service's message list, with the extras the pay screen handed on.
						Intent intent = new Intent(QuestionAcivity.this,FindDoctorMsgListActivity.class);
						intent.putExtras(getIntent());
						startActivity(intent);
					}else{
						showErrorToast(bean);
					}
				}else{
					httpError(statusCode);
				}
				
			}
		});
	}

}
