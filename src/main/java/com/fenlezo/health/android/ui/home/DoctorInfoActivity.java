/*
 * Shows a doctor's details from the DoctorInfo object passed in the intent, with no network
 * request: startInvoke reads that object and fills six text views and the head image. It expects
 * the extra to be present, as DoctorDetailActivity's people-info click supplies it.
 */
package com.fenlezo.health.android.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.DoctorBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IImageLoad;

import java.util.List;

/**
 * 医生信息
 */
public class DoctorInfoActivity extends BaseActivity {
	
	@InjectViews({R.id.doctor_info_name_tv, R.id.doctor_info_rank_tv, R.id.doctor_info_his_name_tv, R.id.doctor_info_service_tv, R.id.doctor_info_educationa_tv, R.id.doctor_info_research_tv})
	protected List<TextView> mTextViewLists;
	@InjectView(R.id.doctor_info_headpic_imv)
	protected ImageView mHeadPicImv;
	
	public static final String DOCTOR_INFO_OBJECT = "doctor_info_object";
	
	private DoctorBean.DoctorInfo mDoctorInfo;

	@Override
	protected void setContentView() {
		setContentView(R.layout.doctor_info_activity);
	}

	@Override
	protected void initWidget() {
		
	}

	@Override
	protected void startInvoke() {
		setTitleValue("医生信息");
		
		// The extra must be set; without it getParcelableExtra returns null and the first getter
		// below would throw.
		mDoctorInfo = getIntent().getParcelableExtra(DOCTOR_INFO_OBJECT);
		
		// Indexes follow the injected list order: name, rank, his_name, service, educationa,
		// research.
		mTextViewLists.get(0).setText(mDoctorInfo.getNickname());
		mTextViewLists.get(1).setText(mDoctorInfo.getRank());
		mTextViewLists.get(2).setText(mDoctorInfo.getYiyuan());
		mTextViewLists.get(3).setText(mDoctorInfo.getSpeciality());
		mTextViewLists.get(4).setText(mDoctorInfo.getEducationa());
		mTextViewLists.get(5).setText(mDoctorInfo.getResearch());
		
		IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + mDoctorInfo.getHeadpic(), mHeadPicImv);
	}

}
