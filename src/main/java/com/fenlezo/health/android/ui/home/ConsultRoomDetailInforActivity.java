/*
 * Shows the details of one consultation. startInvoke sets the title, reads the consultation id
 * from the launching intent and calls getClinicInfo. getClinicInfo sends a GET request with the
 * user's mid, an mtype and that id, then parses the reply into a ConsultDetailBean.
 * displayClinicData copies the returned fields into the injected views and only then makes the
 * details panel visible, so the panel stays in its layout state until valid data arrives.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.ConsultDetailBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.Constants;

import java.util.List;

public class ConsultRoomDetailInforActivity extends BaseActivity{

	@InjectView(R.id.consult_room_list_item_content_tv)
	TextView consultRoomListItemContentTv;// 问诊症状
	@InjectView(R.id.consult_room_list_item_name_tv)
	TextView consultRoomListItemNameTv;// 问诊人
	@InjectView(R.id.consult_room_list_item_create_time_tv)
	TextView consultRoomListItemCreateTimeTv;// 创建时间
	@InjectView(R.id.consult_room_detail_scrollView)
	ScrollView consultRoomDetailScrollView;// 详情面板
	@InjectView(R.id.consult_room_list_item_actuality_tv)
	TextView consultRoomListItemActualityTv;// 问诊状态
	@InjectView(R.id.consult_room_list_item_headpic_imv)
	SelectableRoundedImageView consultRoomListItemHeadpicImv;// 头像
	@InjectView(R.id.consult_room_detail_actuality)
	TextView consultRoomDetailActuality;// 病历描述
	@InjectView(R.id.consult_room_list_item_price_tv)
	TextView consultRoomListItemPriceTv;// 价格
	@InjectView(R.id.consult_room_list_item_count_tv)
	TextView consultRoomListItemCountTv;// 人数
	@InjectViews({ R.id.consult_room_detail_image_1,
			R.id.consult_room_detail_image_2, R.id.consult_room_detail_image_3,
			R.id.consult_room_detail_image_4 })
	List<ImageView> imageViews;// 问诊图片组

	/**
	 * Filled from the "cid" intent extra in startInvoke; it stays 0 when the extra is missing.
	 */
	private int cid;// 问诊id

	@Override
	protected void setContentView() {
		setContentView(R.layout.consult_room_detail_infor_activity);
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void startInvoke() {
		mTitleTv.setText("详情");
		// With no "cid" extra the id is 0, and the request is still sent with cid=0.
		cid = getIntent().getIntExtra("cid", 0);
		getClinicInfo();
	}

	// 获取问诊详情
	private void getClinicInfo() {
		IHttpRequest iHttpRequest = new IHttpRequest();
		iHttpRequest.mApiValue = "Clinic/GetClinicInfo/";// 获取问诊详情
		iHttpRequest.addRequestParams("mid", TcApplication.getInstance()
				.mUserMid);
		iHttpRequest.addRequestParams("mtype", "0");
		iHttpRequest.addRequestParams("cid", cid + "");// 问诊id
		// The dialog is dismissed as the first step of onSuccess, whatever the status code turns
		// out to be.
		showLoadDialog();
		mIhttpClient.httpGet(this, iHttpRequest,
				new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int statusCode,
							final String responseValue) {
						dismissLoadDialog();
						// A non-200 status never parses the body and is passed to httpError
						// instead.
						if (statusCode == 200) {
							ConsultDetailBean consultDetailBean = IJsonParse
									.fromJson(responseValue,
											ConsultDetailBean.class);
							// A 200 reply can still report failure; in that case the server's
							// message is shown as a toast and no view is filled.
							if (consultDetailBean.isIsSuccess()) {
								displayClinicData(consultDetailBean);
							} else {

								showShortToast(consultDetailBean.getMsg());
							}

						} else {
							httpError(statusCode);
						}

					}
				});
	}

	// 展示数据
	private void displayClinicData(ConsultDetailBean consultDetailBean) {
		ConsultDetailBean.ConsultDetailInfo consultDetailInfo = consultDetailBean.getData();
		// When the data is null, nothing is filled and the details panel keeps its layout
		// visibility.
		if (consultDetailInfo != null) {
			IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL
					+ consultDetailInfo.getHeadpic(),
					consultRoomListItemHeadpicImv);
			consultRoomListItemNameTv.setText(consultDetailInfo.getNickname());
			// The amount is followed by a per-person price suffix, so a money value of 50 shows as
			// "50元/位".
			consultRoomListItemPriceTv.setText(consultDetailInfo.getMoney()
					+ "元/位");
			consultRoomListItemActualityTv.setText(consultDetailInfo.getBqname());
			consultRoomListItemCountTv.setText(consultDetailInfo.getNumber()
					+ "位");
			// The end time goes through Constants.calcCreateTime before it is displayed.
			consultRoomListItemCreateTimeTv.setText(Constants
					.calcCreateTime(consultDetailInfo.getEndtime()));
			consultRoomListItemContentTv.setText(consultDetailInfo.getProblem());
			consultRoomDetailActuality.setText(consultDetailInfo.getActuality());

			// Picture i loads into imageViews.get(i) and becomes visible; with two pictures, slots
			// 0 and 1 are shown and slots 2 and 3 keep their layout visibility.
			for (int i = 0; i < consultDetailInfo.getImgpic().size(); i++) {
				IImageLoad.loadImage(
						IHttpAPI.MEDIA_HOST_URL + consultDetailInfo.getImgpic().get(i), imageViews.get(i));
				imageViews.get(i).setVisibility(View.VISIBLE);
			}

			// The panel is revealed only after every field above has been set.
			consultRoomDetailScrollView.setVisibility(View.VISIBLE);
		}
	}

}
