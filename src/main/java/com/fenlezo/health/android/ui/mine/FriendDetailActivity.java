/*
 * Shows another member's profile, identified by the fmid intent extra, and lets the user message
 * that member or toggle following them. startInvoke sends a GET to Member/GetFollowInfo with the
 * signed-in member's mid and token from TcApplication. The result fills the nickname, counts,
 * signature and head picture, and its isfollow value sets the follow button's image and the tag
 * field. A click on the follow button reads tag to choose between posting to Member/InsertFollow
 * and Member/DeleteMemberFollow/. Each success flips the image and tag, so the next click does the
 * opposite.
 */
package com.fenlezo.health.android.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.FriendDetailBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.AutoImageButton;

import java.util.List;

public class FriendDetailActivity extends BaseActivity {

	@InjectView(R.id.friend_detail_guanzhu)
	protected AutoImageButton friend_detail_guanzhu;
	@InjectView(R.id.friend_detail_sixin)
	protected TextView friend_detail_sixin;
	@InjectView(R.id.friend_detail_jianjie)
	protected TextView friend_detail_jianjie;
	@InjectView(R.id.mine_frienddetatil_user_head_imv)
	protected SelectableRoundedImageView mHeadPicImv;
	/**
	 * Member id of the profile shown. It is sent as fmid when loading, as bmid when following or
	 * unfollowing, and as jsmid when opening a message.
	 */
	private String fmid;

	// 昵称，关注数，粉丝数
	@InjectViews({ R.id.friend_detail_nickname_tv,
			R.id.friend_detail_gz_count_tv, R.id.friend_detail_fs_count_tv })
	protected List<TextView> mTextViewList;

	private Intent intent;
	private FriendDetailBean.FriendDetailInfo friendDetainInfo;
	/**
	 * Follow state: 0 means not followed and 1 means followed. It stays -1 until the info loads,
	 * or when isfollow is neither "0" nor "1".
	 */
	private int tag = -1;

	@Override
	protected void setContentView() {
		setContentView(R.layout.friend_detail_activity);
	}

	@Override
	protected void initWidget() {
		fmid=getIntent().getStringExtra("fmid");
	}

	@Override
	protected void startInvoke() {
		setTitleValue("我的关注");
		fmid=getIntent().getStringExtra("fmid");
		getFollowInfo();
		// The activity itself is the listener, and onClick dispatches on the view id.
		friend_detail_sixin.setOnClickListener(this);
		friend_detail_guanzhu.setOnClickListener(this);

	}

	private void getFollowInfo() {
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/GetFollowInfo";
		// This lookup sends query parameters through httpGet, while the follow calls below post a
		// JSON body.
		httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
		httpRequest.addRequestParams("fmid", fmid);
		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				dismissLoadDialog();

				if (statusCode == 200) {
					FriendDetailBean userBean = IJsonParse.fromJson(
							responseValue, FriendDetailBean.class);
					if (userBean.isIsSuccess()) {
						// 成功
						friendDetainInfo = userBean.getData();
						updateUserInfoText();
					} else {
						showShortToast(userBean.getMsg());
					}
				} else {
					httpError(statusCode);
				}
			}

		});
	}

	private void updateUserInfoText() {
		// Indices 0, 1 and 2 match the order of the ids listed in @InjectViews.
		mTextViewList.get(0).setText(friendDetainInfo.getNickname());
		mTextViewList.get(1).setText(friendDetainInfo.getGznum());
		mTextViewList.get(2).setText(friendDetainInfo.getFsnum());
		friend_detail_jianjie.setText(friendDetainInfo.getSignature());
		// The head picture value from the server is appended to IHttpAPI.MEDIA_HOST_URL to form
		// the image address.
		IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL+friendDetainInfo.getHeadpic(), mHeadPicImv);
		if (friendDetainInfo.getIsfollow().equals("0")) {
			friend_detail_guanzhu
					.setBackgroundResource(R.drawable.friend_detail_guanzhu);
			tag = 0;
		} else if (friendDetainInfo.getIsfollow().equals("1")) {
			friend_detail_guanzhu
					.setBackgroundResource(R.drawable.friend_detail_guanzhued);
			tag = 1;
		}
	}

	@Override
	public void onClick(View view) {
		// The base class's handling runs before this activity's own cases.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.friend_detail_sixin:
			intent = new Intent(this, MessageDetailActivity.class);
			intent.putExtra("jsmid", fmid);
			// The nickname is read back from the displayed label, so before the info loads it
			// holds whatever the layout shows.
			intent.putExtra("nickName", mTextViewList.get(0).getText().toString());
			startActivity(intent);
			break;
		case R.id.friend_detail_guanzhu:
			// A click while tag is still -1 matches neither branch, and no request is sent.
			if (tag ==1) {
				callDeleteFollow();
			} else if (tag ==0) {
				callInsertFollow();
			}
			break;
		}
	}

	/**
	 * 关注
	 */
	private void callInsertFollow() {
		showLoadDialog();

		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/InsertFollow";
		httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
		httpRequest.addJsonProperty("bmid", fmid);
		mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {

				dismissLoadDialog();
				if (statusCode == 200) {
					BaseBean baseBean = IJsonParse.fromJson(responseValue,
							BaseBean.class);
					if (baseBean.isIsSuccess()) {
						// The image and tag change only after the server confirms, so a failed
						// request leaves the shown state unchanged.
						friend_detail_guanzhu
								.setBackgroundResource(R.drawable.friend_detail_guanzhued);
						tag = 1;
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
	 * 取消关注
	 */
	private void callDeleteFollow() {
		showLoadDialog();

		IHttpRequest httpRequest = new IHttpRequest();

		httpRequest.mApiValue = "Member/DeleteMemberFollow/";
		httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addJsonProperty("bmid", fmid);
		httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
		mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {

				dismissLoadDialog();
				if (statusCode == 200) {
					BaseBean baseBean = IJsonParse.fromJson(responseValue,
							BaseBean.class);

					// Mirrors the success path of callInsertFollow: the button returns to the
					// unfollowed image and tag goes back to 0.
					if (baseBean.isIsSuccess()) {
						friend_detail_guanzhu
								.setBackgroundResource(R.drawable.friend_detail_guanzhu);
						tag = 0;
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
