/*
 * Shows the signed-in member's profile, with nickname, signature, two counts and header picture,
 * and opens the other member screens from its buttons. initWidget and onHiddenChanged fetch the
 * profile through the host's HTTP client, and a successful reply fills mUserInfo and then the
 * views. Tapping the header starts a picture picker. The returned file is uploaded, the server's
 * picture value is saved to the member by a second request, and the profile is fetched again so
 * the new picture shows. Every request casts mActivity to MainActivity, so the fragment must be
 * hosted by one.
 */
package com.fenlezo.health.android.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseFragment;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.PhotoBean;
import com.fenlezo.health.android.entity.UserBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.PicSelectionDialogActivity;
import com.fenlezo.health.android.ui.mine.CenterActivity;
import com.fenlezo.health.android.ui.mine.HelpInformationActivity;
import com.fenlezo.health.android.ui.mine.MineFuWuActivity;
import com.fenlezo.health.android.ui.mine.MineNotificationActivity;
import com.fenlezo.health.android.ui.mine.MyGuanZhuActivity;
import com.fenlezo.health.android.ui.mine.SettingActivity;
import com.fenlezo.health.android.ui.mine.ShouCangActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.mine.WoMenActivity;
import com.fenlezo.health.android.util.Sp;

import java.io.File;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	@InjectView(R.id.mine_fragment_user_head_imv)
	protected ImageView mHeadPicImv;

	/** 中心页面请求码 */
	private final int CENTER_ACTIVITY_REQUEST_CODE = 1;
	/** 头像选择请求码 */
	private final int PIC_SELECTION_DIALOG_REQUESTCODE = 101;

	/**
	 * Last profile from the server. It stays null until the first successful reply, so the center
	 * screen can be started with null if it is tapped before then.
	 */
	private UserBean.UserInfo mUserInfo;

	@InjectViews( { R.id.mine_fragment_nickname_tv,
			R.id.mine_fragment_signature_tv, R.id.mine_fragment_gz_count_tv,
			R.id.mine_fragment_fs_count_tv })
	protected List<TextView> mTextViewList;

	@Override
	public View onCreateLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.mine_fragment_layout, null);
	}

	@Override
	public void initWidget(View view) {
		// Fetches the profile as soon as the views exist, with the load dialog showing until the
		// reply.
		getUserPatient();
	}

	@Override
	@OnClick({ R.id.mine_fragment_user_head_imv, R.id.guanzhu_layout,
			R.id.fans_layout, R.id.mine_setting_iv, R.id.fuwu_layout,
			R.id.center_layout, R.id.news_layout, R.id.shoucang_layout,
			R.id.aboutus_layout, R.id.helpinformation_layout })
	public void onClick(View v) {
		// Each case handles one of the ten bound ids. The follow and fans rows open the same
		// screen and differ only in the enterRoot extra, "0" or "1".
		switch (v.getId()) {
		case R.id.mine_fragment_user_head_imv:// 头部
			showPhotoDialog();
			break;
		case R.id.guanzhu_layout:// 跳关注
			Intent followIntent = new Intent(mActivity, MyGuanZhuActivity.class);
			followIntent.putExtra("enterRoot", "0");
			startActivity(followIntent);
			break;
		case R.id.fans_layout:// 跳关注
			Intent fansIntent = new Intent(mActivity, MyGuanZhuActivity.class);
			fansIntent.putExtra("enterRoot", "1");
			startActivity(fansIntent);
			break;

		case R.id.mine_setting_iv:// 设置
			Intent settingIntent = new Intent(mActivity, SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.fuwu_layout:// 我的服务
			Intent intent = new Intent(mActivity, MineFuWuActivity.class);
			startActivity(intent);
			break;
		case R.id.center_layout:// 个人中心
			// Only a logged-in member gets the center screen, with the current profile attached,
			// and its result later triggers a refetch. Everyone else is sent to login, which is
			// started without a result, so no refetch follows.
			if (TcApplication.getInstance().isUserLogin()) {
				Intent centerIntent = new Intent(mActivity, CenterActivity.class);
				centerIntent.putExtra("center_activity_userinfo_object", mUserInfo);
				startActivityForResult(centerIntent,
						CENTER_ACTIVITY_REQUEST_CODE);
			} else{
				Intent loginIntent = new Intent(mActivity, UserLoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.news_layout:
			Intent noticeIntent = new Intent(mActivity, MineNotificationActivity.class);
			startActivity(noticeIntent);
			break;
		case R.id.shoucang_layout:
			Intent collectIntent = new Intent(mActivity, ShouCangActivity.class);
			startActivity(collectIntent);
			break;
		case R.id.aboutus_layout:
			Intent aboutUsIntent = new Intent(mActivity, WoMenActivity.class);
			startActivity(aboutUsIntent);
			break;
		case R.id.helpinformation_layout:
			Intent helpIntent= new Intent(
					mActivity, HelpInformationActivity.class);
			startActivity(helpIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible again, the fragment refetches only if the fllow_doctor_status flag
		// is set.
		if (!hidden) {
			boolean isReload = Sp.getBoolean("fllow_doctor_status", false);
			if (isReload) {
				getUserPatient();
			}
		}
	}

	/**
	 * 更新界面数据
	 */
	private void updateUserInfoText() {
		mTextViewList.get(0).setText(mUserInfo.getNickname());
		mTextViewList.get(1).setText(mUserInfo.getSignature());
		mTextViewList.get(2).setText(mUserInfo.getGznum());
		mTextViewList.get(3).setText(mUserInfo.getFsnum());
		// The profile's picture value is appended to the media host URL, and loading is handed to
		// IImageLoad.
		IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL
				+ mUserInfo.getHeadpic(), mHeadPicImv);
		// The flag is cleared only after a successful load, so if a load fails, the next showing
		// tries again.
		Sp.putBoolean("fllow_doctor_status", false);
	}

	/** 获取我的详细信息 */
	private void getUserPatient() {
		// The dialog is dismissed at the top of the reply callback, whatever the status.
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/GetMemberInfo";
		httpRequest.addRequestParams("mid", TcApplication.getInstance()
				.mUserMid);
		((MainActivity) mActivity).getIhttpClient().httpGet(mActivity,
				httpRequest, new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int statusCode, String responseValue) {
						dismissLoadDialog();
						// A 200 reply whose body reports failure leaves the views and mUserInfo
						// unchanged and shows no message. Other statuses go to httpError.
						if (statusCode == 200) {
							UserBean userBean = IJsonParse.fromJson(
									responseValue, UserBean.class);
							if (userBean.isIsSuccess()) {
								mUserInfo = userBean.getData();
								updateUserInfoText();
							}
						} else {
							httpError(statusCode);
						}
					}
				});
	}

	/**
	 * 
	 * Description:显示头像对话框
	 * 
	 */
	private void showPhotoDialog() {
		Intent intent = new Intent(mActivity,
				PicSelectionDialogActivity.class);
		// The picker's reply arrives in onActivityResult under this request code, carrying the
		// chosen file path.
		startActivityForResult(intent, PIC_SELECTION_DIALOG_REQUESTCODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, and so are request codes not listed below.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			case PIC_SELECTION_DIALOG_REQUESTCODE: // 拍照或者相册
				String path = data.getStringExtra("path");
				sendImageMessage(path);
				break;
			case CENTER_ACTIVITY_REQUEST_CODE:
				// Reloads the profile when the center screen returns OK, so the views reflect any
				// change made there.
				getUserPatient();
				break;
			}
		}

	}

	/**
	 * 
	 * Description: 发送图片
	 * 
	 * @param path
	 *            文件路径
	 */
	private void sendImageMessage(String path) {
		File imageFile = new File(path);
		// A missing file is skipped silently: no dialog is shown and nothing is uploaded.
		if (imageFile.exists()) {
			// This dialog is closed in UpdateHeadPic's callback, or in the upload listener below when
			// the upload fails.
			showLoadDialog();
			((MainActivity) mActivity).getIhttpClient().postFile(mActivity,
					"Other/PostFile/", imageFile,
					new IHttpClient.IHttpClientListener() {
						@Override
						public void onSuccess(int statusCode, String responseValue) {
							if (statusCode == 200) {
								PhotoBean poBean = IJsonParse.fromJson(responseValue, PhotoBean.class);
								if (poBean.isIsSuccess()) {
									UpdateHeadPic(poBean.getData());
								} else {
									dismissLoadDialog();
									showErrorToast(poBean);
								}
							} else {
								dismissLoadDialog();
								httpError(statusCode);
							}
						}
					});
		}
	}

	/**
	 * 
	 * Description: 修改头像
	 * 
	 * @param headpic
	 */
	private void UpdateHeadPic(String headpic) {
		IHttpRequest ihttprequest = new IHttpRequest();
		ihttprequest.mApiValue = "Member/UpdateHeadPic";
		// The update is a POST whose JSON body holds mid, token and the uploaded picture value,
		// whereas the profile GET sends only mid as a parameter.
		ihttprequest.addJsonProperty("mid", TcApplication.getInstance()
				.mUserMid);
		ihttprequest.addJsonProperty("token", TcApplication.getInstance()
				.mToken);
		ihttprequest.addJsonProperty("headpic", headpic);
		((MainActivity) mActivity).getIhttpClient().httpPost(mActivity,
				ihttprequest, new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int statusCode, String responseValue) {
						dismissLoadDialog();
						if (statusCode == 200) {
							BaseBean baseBean = IJsonParse.fromJson(
									responseValue, BaseBean.class);
							if (baseBean.isIsSuccess()) {
								// On success the whole profile is fetched again, which reloads the
								// header picture from the new value.
								getUserPatient();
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
