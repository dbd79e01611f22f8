/*
 * Shows one doctor's profile and paid services, loaded by the doctor id passed in the intent, and
 * lets the user follow or unfollow that doctor. startInvoke reads the id and calls
 * callGetDoctorInfo; a successful reply is stored in mDoctorInfo and mLoadedInfo, and
 * updateDoctorInfo renders it and sets followState. A tap on the follow button sends
 * callInsertFollow or callDeleteFollow according to followState, and each success flips the button
 * and followState without a reload. A user who is not logged in is sent to the login screen, and a
 * successful login triggers a fresh load.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.DoctorBean;
import com.fenlezo.health.android.entity.DoctorDetailBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.util.Sp;

import java.util.List;

/**
 * 医生详情页面,包括私人医生、图文咨询和电话咨询
 */
public class DoctorDetailActivity extends BaseActivity {
	
	/**
	 * Intent extra key for the doctor id; its value becomes mMid, which is sent as mdid when
	 * loading and as bmid when following or unfollowing.
	 */
	public static final String DOCTOR_DETAIL_ACTIVITY_DOCID = "doctor_detail_docid";
	
	/**
	 * Its background is swapped between two drawables so that it mirrors followState.
	 */
	@InjectView(R.id.doctor_detail_guanzhu_btn)
	ImageButton mGuanZhuBtn;
	
	// 私人医生
	@InjectView(R.id.doctor_detail_private_layout)
	RelativeLayout privateLayout;
	@InjectView(R.id.doctor_detail_private_money_tv)
	TextView privateMoneyTv;
	// 图文咨询
	@InjectView(R.id.doctor_detail_image_text_counseling_layout)
	RelativeLayout tuwenLayout;
	@InjectView(R.id.doctor_detail_tuwen_tv)
	TextView tuwenMoneyTv;
	// 电话咨询
	@InjectView(R.id.doctor_detail_telphone_counseling_layout)
	RelativeLayout telphoneLayout;
	@InjectView(R.id.doctor_detail_phone_tv)
	TextView phoneMoneyTv;

	/**
	 * updateDoctorInfo reads these by index, so the order of ids here decides where each value
	 * lands: nickname, rank, yiyuan, signature.
	 */
	@InjectViews({R.id.doctor_detail_name_tv, R.id.doctor_detail_zhicheng_tv, R.id.doctor_detail_his_name_tv, R.id.doctor_detail_content_tv})
	protected List<TextView> mDetailTvList;
	
	@InjectView(R.id.doctor_detail_speciality_tv)
	TextView specialityTv;
	@InjectView(R.id.doctor_detail_headpic_imv)
	ImageView mHeadPicImv;
	@InjectView(R.id.doctor_detail_ratingbar)
	RatingBar mdoctorRatingBar;
	@InjectView(R.id.doctor_detail_service_layout)
	LinearLayout serviceLayout;
	
	/**
	 * Tags the login request so onActivityResult can tell its result apart from others.
	 */
	private final int DOCTOR_DETAIL_LOGIN_REQUEST_CODE = 2;
	
	// 0为未关注，1为已关注
	private int followState = -1;
	
	/**
	 * Doctor id read from the intent; every request this screen makes identifies the doctor with
	 * it.
	 */
	private String mMid;

	/**
	 * Static, so the last loaded doctor outlives this instance. It is null until a load succeeds,
	 * and the people-info click passes it on. The service screens read it too, so a tap puts this
	 * screen's own doctor (mLoadedInfo) back into it first.
	 */
	public static DoctorBean.DoctorInfo mDoctorInfo;
	/**
	 * The doctor of this screen, null until this screen's own load succeeds.
	 */
	private DoctorBean.DoctorInfo mLoadedInfo;
	@Override
	protected void setContentView() {
		setContentView(R.layout.doctor_detail_activity);
	}

	@Override
	protected void initWidget() {
		
	}

	/**
	 * Reads the doctor id and starts the load; no doctor data is shown until the reply arrives.
	 */
	@Override
	protected void startInvoke() {
		
		setTitleValue("医生详情");
		
		mMid = getIntent().getStringExtra(DOCTOR_DETAIL_ACTIVITY_DOCID);
		
		callGetDoctorInfo();
	}

	@OnClick({R.id.doctor_detail_guanzhu_btn, R.id.doctor_detail_people_info_layout})
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this method acts on the view's id.
		super.onClick(v);
		
		// The service rows and the people-info area hand on this screen's doctor, so they wait
		// for its load; mDoctorInfo may meanwhile hold null or another screen's doctor.
		if (v.getId() != R.id.doctor_detail_guanzhu_btn) {
			if (mLoadedInfo == null) {
				return;
			}
			mDoctorInfo = mLoadedInfo;
		}
		switch (v.getId()) {
		case R.id.doctor_detail_private_layout:
			Intent intent = new Intent(this, PrivateDoctorActivity.class);
			startActivity(intent);
			break;
			
		case R.id.doctor_detail_image_text_counseling_layout:
			Intent intentTuwen = new Intent(this, TuWenCounselingActivity.class);
			startActivity(intentTuwen);
			break;
		case R.id.doctor_detail_telphone_counseling_layout:
			Intent intentPhone = new Intent(this, TelphoneCounselingActivity.class);
			startActivity(intentPhone);
			break;
		case R.id.doctor_detail_guanzhu_btn:
			
			// Only a logged-in user can change the follow state, since both follow requests carry
			// the user's mid and token.
			if (TcApplication.getInstance().isUserLogin()) {
				
				// followState stays -1 until a load sets it, so taps before then do nothing.
				if (followState == 1) {
					callDeleteFollow();
				} else if (followState == 0) {
					callInsertFollow();
				}
				
			} else {
				// The result returns through onActivityResult, which reloads the page after a
				// successful login.
				Intent loginIntent = new Intent(this, UserLoginActivity.class);
				startActivityForResult(loginIntent, DOCTOR_DETAIL_LOGIN_REQUEST_CODE);
			}
			
			break;
		case R.id.doctor_detail_people_info_layout:
			Intent doctorInfoIntent = new Intent(this, DoctorInfoActivity.class);
			// The doctor travels as a Parcelable extra, which DoctorInfoActivity reads back with
			// getParcelableExtra under the same key.
			doctorInfoIntent.putExtra(DoctorInfoActivity.DOCTOR_INFO_OBJECT, mDoctorInfo);
			startActivity(doctorInfoIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取医生信息
	 * @return void
	 */
	private void callGetDoctorInfo() {
		// The dialog is closed at the start of onSuccess, whatever the status code.
		showLoadDialog();
		
		IHttpRequest request = new IHttpRequest();
		request.mApiValue = "Member/GetDoctorServiceInfo/";
		
		// With no user id (null or empty) mid is sent as "0"; otherwise the logged-in user's id is
		// sent.
		if (TextUtils.isEmpty(TcApplication.getInstance().mUserMid)) {
			request.addRequestParams("mid", "0");
		} else {
			request.addRequestParams("mid", TcApplication.getInstance().mUserMid);
		}
		
		request.addRequestParams("mdid", mMid);
		
		mIhttpClient.httpGet(this, request, new IHttpClient.IHttpClientListener() {
			
			@Override
			public void onSuccess(int code, String responseValue) {
				dismissLoadDialog();
				
				// Only HTTP 200 is parsed and any other code goes to httpError; within a 200 reply
				// the body's success flag chooses between rendering and an error toast.
				if (code == 200) {
					
					DoctorDetailBean doctorDetailBean = IJsonParse.fromJson(responseValue, DoctorDetailBean.class);
					
					if (doctorDetailBean.isIsSuccess()) {
						
						// Both fields get the same object: the static one for the screens opened
						// from here, and the instance one so onClick knows this screen's own load
						// has finished.
						mDoctorInfo = doctorDetailBean.getData();
						mLoadedInfo = mDoctorInfo;
						
						updateDoctorInfo();
						
					} else {
						showErrorToast(doctorDetailBean);
					}
					
				} else {
					httpError(code);
				}
				
			}
		});
		
	}
	
	/**
	 * 更新医生信息
	 * @return void
	 */
	private void updateDoctorInfo() {
		// Assumes mDoctorInfo is non-null, which holds because this is only called right after a
		// successful load assigns it.
		mDetailTvList.get(0).setText(mDoctorInfo.getNickname());
		mDetailTvList.get(1).setText(mDoctorInfo.getRank());
		mDetailTvList.get(2).setText(mDoctorInfo.getYiyuan());
		mDetailTvList.get(3).setText(mDoctorInfo.getSignature());
		mdoctorRatingBar.setRating(mDoctorInfo.getGroom());
		specialityTv.setText(mDoctorInfo.getSpeciality());
		// The picture URL is MEDIA_HOST_URL followed by the headpic path from the reply; fetching
		// and display are left to IImageLoad.
		IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + mDoctorInfo.getHeadpic(), mHeadPicImv);
		
		// "0" shows the follow drawable and "1" the followed one. Any other value leaves both the
		// button and followState unchanged.
		if (mDoctorInfo.getIsfollow().equals("0")) {
			mGuanZhuBtn.setBackgroundResource(R.drawable.doctor_detail_guanzhu_btn_bg);
			followState = 0;
		} else if (mDoctorInfo.getIsfollow().equals("1")) {
			mGuanZhuBtn.setBackgroundResource(R.drawable.doctor_detail_no_guanzhu_btn_bg);
			followState = 1;
		}
		
		// Each service flag works the same way: "0" hides its row, "1" shows it with its price,
		// and any other value leaves the row as it was. For example, a weekly price of 200 reads
		// "￥200/周".
		if (mDoctorInfo.getSrisopen().equals("0")) {
			privateLayout.setVisibility(View.GONE);
		} else if (mDoctorInfo.getSrisopen().equals("1")) {
			
			privateLayout.setVisibility(View.VISIBLE);
			privateMoneyTv.setText("￥" + mDoctorInfo.getSrmoneyweek() + "/周");
		}
		
		if (mDoctorInfo.getTwisopen().equals("0")) {
			tuwenLayout.setVisibility(View.GONE);
		} else if (mDoctorInfo.getTwisopen().equals("1")) {
			
			tuwenLayout.setVisibility(View.VISIBLE);
			// The image-text price has no unit, so 50 reads "￥50".
			tuwenMoneyTv.setText("￥" + mDoctorInfo.getTwmoney());
		}
		
		if (mDoctorInfo.getDhisopen().equals("0")) {
			telphoneLayout.setVisibility(View.GONE);
		} else if (mDoctorInfo.getDhisopen().equals("1")) {
			
			telphoneLayout.setVisibility(View.VISIBLE);
			// A phone price of 30 reads "￥30元/15分钟".
			phoneMoneyTv.setText("￥" + mDoctorInfo.getDhmoney() + "元/15分钟");
		}
		
		// The whole service area is hidden only when all three flags are "0"; with flags 0, 1, 0
		// it stays, showing only the image-text row.
		if (mDoctorInfo.getSrisopen().equals("0")
				&& mDoctorInfo.getTwisopen().equals("0")
				&& mDoctorInfo.getDhisopen().equals("0")) {
			serviceLayout.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * 关注医生
	 * @return void
	 */
	private void callInsertFollow() {
		// Posts a JSON body with the user's mid, the doctor's id as bmid and the session token;
		// the button stays unchanged until the reply reports success.
		showLoadDialog();
		IHttpRequest request = new IHttpRequest();
		request.mApiValue = "Member/InsertFollow";
		
		request.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
		request.addJsonProperty("bmid", mMid);
		request.addJsonProperty("token", TcApplication.getInstance().mToken);
		
		
		mIhttpClient.httpPost(this, request, new IHttpClient.IHttpClientListener() {
			
			@Override
			public void onSuccess(int code, String responseValue) {
				dismissLoadDialog();
				
				if (code == 200) {
					BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
					
					if (baseBean.isIsSuccess()) {
						
						// Success switches the button and followState to the followed state locally,
						// without reloading.
						mGuanZhuBtn.setBackgroundResource(R.drawable.doctor_detail_no_guanzhu_btn_bg);
						followState = 1;
						// Both follow and unfollow store true under this key, so the flag records
						// that a follow change happened, not which way it went.
						Sp.putBoolean("fllow_doctor_status", true);
						
					} else {
						showErrorToast(baseBean);
					}
					
				} else {
					httpError(code);
				}
				
			}
		});
	}
	
	/**
	 * 取消关注医生
	 * @return void
	 */
	private void callDeleteFollow() {
		// Same shape as callInsertFollow but on the delete endpoint; on success the button and
		// followState go back to the unfollowed state.
		showLoadDialog();
		
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/DeleteMemberFollow/";
		
		httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addJsonProperty("bmid", mMid);
		httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
		
		mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
			
			@Override
			public void onSuccess(int code, String responseValue) {
				dismissLoadDialog();
				
				if (code == 200) {
					
					BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
					
					if (baseBean.isIsSuccess()) {
						
						mGuanZhuBtn.setBackgroundResource(R.drawable.doctor_detail_guanzhu_btn_bg);
						followState = 0;
						Sp.putBoolean("fllow_doctor_status", true);
						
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful login reloads. A cancelled login leaves the page and followState as they were.
		if (requestCode == DOCTOR_DETAIL_LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
			// 登录成功回调
			callGetDoctorInfo();
		}
	}
	

}
