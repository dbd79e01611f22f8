/*
 * Shows one consultation room and lets the user pick and confirm doctors who replied to it. The
 * room shows its owner's name and picture, its description, price, recruit count and an image
 * pager, above the list of replying doctors. On each pull-to-refresh, getDoctorReplyData fetches
 * the room by cid. setDoctorReplyDisplay then fills the header and pager, and the list adapter
 * gets the new reply list with all ticks cleared. Ticking a row adds that doctor's mid to
 * checkReplyDoctorsIds, which startConsultClick sends to the server before opening the message
 * list.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.ConsultRoomMineBean;
import com.fenlezo.health.android.entity.PhotoBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.AutoTextView;
import com.fenlezo.health.android.ui.widget.listview.XListView;
import com.fenlezo.health.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class ConsultRoomDetailActivity extends BaseActivity {

	@InjectView(R.id.consult_room_list_item_name_tv)
	TextView consultRoomListItemNameTv;
	@InjectView(R.id.consult_room_list_item_headpic_imv)
	SelectableRoundedImageView consultRoomListItemHeadpicImv;
	@InjectView(R.id.consult_room_list_item_count_tv)
	TextView consultRoomListItemCountTv;
	@InjectView(R.id.consult_room_list_item_price_tv)
	TextView consultRoomListItemPriceTv;
	@InjectView(R.id.consult_room_list_item_content_tv)
	TextView consultRoomListItemContentTv;
	@InjectView(R.id.consult_room_mine_linearLayout)
	RelativeLayout consultRoomMineLinearLayout;
	@InjectView(R.id.consult_room_list_item_create_time_tv)
	TextView consultRoomListItemCreateTimeTv;
	@InjectView(R.id.consult_room_detail_viewpage)
	ViewPager viewPager;
	@InjectView(R.id.consult_room_mine_layout)
	RelativeLayout consultRoomMineLayout;
	@InjectView(R.id.consult_room_list_item_actuality_tv)
	TextView consultRoomListItemActualityTv;
	@InjectView(R.id.consult_room_start_consult)
	AutoTextView consultRoomStartConsult;
	@InjectView(R.id.consult_room_mine_doctor_reply_listView)
	XListView consultRoomMineDoctorReplyListView;

	/**
	 * Pages for viewPager, one ImageView per room image; emptied before each refill so a refresh
	 * does not append a second copy.
	 */
	private List<View> views;
	private ViewPagerAdapter vAdapter;
	private IHttpClient iHttpClient;
	/**
	 * Room id from the launching intent, 0 when the extra is absent; startConsultClick lets a cid
	 * of 0 confirm with no doctor ticked.
	 */
	private int cid;
	private DoctorReplyAdapter doctorReplyAdapter;
	/**
	 * Replaced wholesale by each successful fetch; it starts empty so the adapter reports zero
	 * rows before the first response.
	 */
	private List<ConsultRoomMineBean.ConsultRoomMineInfo.Applylist> applylists;
	/**
	 * Mids of the ticked doctors in tick order, kept in step with the adapter's position table and
	 * cleared whenever a new list arrives.
	 */
	private List<Integer> checkReplyDoctorsIds;
	/**
	 * Set from the last response by setDoctorReplyDisplay; its number caps how many doctors can be
	 * confirmed.
	 */
	private ConsultRoomMineBean.ConsultRoomMineInfo mineInfo;

	@Override
	protected void setContentView() {
		setContentView(R.layout.consult_room_detail_activity);
	}

	@Override
	protected void initWidget() {
		cid = getIntent().getIntExtra("cid", 0);
		applylists = new ArrayList<>();
		views = new ArrayList<>();
		vAdapter = new ViewPagerAdapter();
		doctorReplyAdapter = new DoctorReplyAdapter();
		consultRoomMineDoctorReplyListView.setAdapter(doctorReplyAdapter);
		// Requests a refresh right away so the room loads without the user pulling the list.
		consultRoomMineDoctorReplyListView.autoRefresh();
	}

	@Override
	protected void startInvoke() {
		setTitleValue("详情");
		consultRoomMineDoctorReplyListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
			@Override
			public void onRefresh() {
				getDoctorReplyData();
			}
		});
		/**
		 * 已经选择的医生ids
		 */
		checkReplyDoctorsIds = new ArrayList<>();
		consultRoomMineDoctorReplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens nothing. Any other row's item is read through the adapter the
				// list reports, and its mid goes as a string extra to the doctor detail screen.
				if (position != 0) {
					Intent intent = new Intent(ConsultRoomDetailActivity.this,
							DoctorDetailActivity.class);
					intent.putExtra("doctor_detail_docid",
							((ConsultRoomMineBean.ConsultRoomMineInfo.Applylist) parent.getAdapter().getItem(position)).getMid()+"");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills the @InjectView fields and binds the start-consult click; those fields
		// stay null until this call returns.
		ButterKnife.inject(this);
	}

	@Override
	protected void onDestroy() {
		if (iHttpClient != null) {
			iHttpClient.cancel();
		}
		super.onDestroy();
	}

	@OnClick(R.id.consult_room_start_consult)
	void startConsultClick() {
		// Proceeds when at least one doctor is ticked, or when cid is 0 even with none ticked;
		// otherwise it asks the user to pick first.
		if (!checkReplyDoctorsIds.isEmpty()
				|| cid == 0) {
			// The tick count may not exceed the recruit number. With number "3", ticking 2 or 3
			// doctors sends the request, and ticking 4 shows the limit toast.
			if(checkReplyDoctorsIds.size() <= Integer.parseInt(mineInfo.getNumber())){
				final JSONArray jsonArray = new JSONArray();
				// Each ticked mid goes into a JSON array in tick order and is sent as mdidlist.
				for (int i : checkReplyDoctorsIds) {
					System.out.println("勾选的:" + i);
					jsonArray.add(i);
				}
				IHttpRequest httpRequest = new IHttpRequest();
				httpRequest.mApiValue = "Clinic/ApplyConfirm";
				httpRequest.addJsonProperty("mid",TcApplication.getInstance().mUserMid);
				httpRequest.addJsonProperty("token",	TcApplication.getInstance().mToken);
				httpRequest.addJsonProperty("cid", cid);
				httpRequest.addJsonProperty("mdidlist", jsonArray);
				showLoadDialog();
				mIhttpClient.httpPost(this, httpRequest,
						new IHttpClient.IHttpClientListener() {
							@Override
							public void onSuccess(int statusCode, String responseValue) {
								// The loading dialog is closed before the status is checked, so it
								// closes on both outcomes that reach this callback.
								dismissLoadDialog();
								if (statusCode == 200) {
									PhotoBean baseBean = IJsonParse.fromJson(responseValue, PhotoBean.class);
									if (baseBean.isIsSuccess()){
										Intent intent = new Intent(ConsultRoomDetailActivity.this,ConsultRoomMsgListActivity.class);
										// The response data, turned into a string, identifies the
										// confirmed consult for the message list screen.
										intent.putExtra("ccid",baseBean.getData()+"");
										startActivity(intent);
									}else{
										showErrorToast(baseBean);
									}
								} else {
									httpError(statusCode);
								}
							}
						});
			}else{
				showShortToast("选择的医生数量不能大于招募的医生数量");
			}
		} else {
			showShortToast("请先选择医生");
		}
	}

	/**
	 * Serves the prebuilt views list as pages instead of building a view per position.
	 */
	public class ViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o)
		{
			// instantiateItem returns the page view itself as its key, so object identity is the
			// match.
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removing a page from the container keeps it in views, so it can be added back when
			// the pager returns to that page.
			container.removeView((View) object);
		}
	}

	/**
	 * Called only after a successful response. When the data is null, nothing on screen changes
	 * and mineInfo becomes null.
	 */
	private void setDoctorReplyDisplay(ConsultRoomMineBean consultRoomMineBean) {
		mineInfo = consultRoomMineBean.getData();
		if (mineInfo != null){
			IImageLoad.loadImage(
					IHttpAPI.MEDIA_HOST_URL+mineInfo.getHeadpic(),
					consultRoomListItemHeadpicImv);
			consultRoomListItemActualityTv.setText(mineInfo.getBqname());
			consultRoomListItemContentTv.setText(mineInfo.getActuality());
			consultRoomListItemCountTv.setText(mineInfo.getNumber() + "位");
			consultRoomListItemCreateTimeTv.setText(Constants.calcCreateTime(mineInfo.getEndtime()));
			consultRoomListItemNameTv.setText(mineInfo.getNickname());
			consultRoomListItemPriceTv.setText(mineInfo.getMoney() + "元/位");
			// The room section and the confirm button are made visible only once room data exists.
			consultRoomMineLayout.setVisibility(View.VISIBLE);
			consultRoomStartConsult.setVisibility(View.VISIBLE);
			if (mineInfo.getImgpic() != null){
				viewPager.setVisibility(View.VISIBLE);
				ImageView image;
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// One page per image path: three paths give three ImageViews, each loading
				// MEDIA_HOST_URL followed by the path.
				for (int i = 0; i < mineInfo.getImgpic().size(); i++) {
					image = new ImageView(this);
					image.setLayoutParams(mParams);
					IImageLoad.loadImage(
							IHttpAPI.MEDIA_HOST_URL+mineInfo.getImgpic().get(i),
							image);
					views.add(image);
				}
				// The adapter is set after views is filled, so the pager reads the full page
				// count; it is set again on every refresh.
				viewPager.setAdapter(vAdapter);
			}else{
				// A null image list hides the pager, but an empty list leaves it visible with zero
				// pages.
				viewPager.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the room and its replies with a GET to Clinic/ApplyList, passing the user's mid, the
	 * token, and cid as a string.
	 */
	private void getDoctorReplyData() {
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Clinic/ApplyList";
		httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
		httpRequest.addRequestParams("cid", cid+"");
		mIhttpClient.httpGet(this, httpRequest,
				new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int statusCode, String responseValue) {
						// Refresh stops and load-more is turned off for every response code, since
						// each response replaces the whole list.
						consultRoomMineDoctorReplyListView.stopRefresh();
						consultRoomMineDoctorReplyListView.disablePullLoad();
						if (statusCode == 200) {
							ConsultRoomMineBean consultRoomMineBean = IJsonParse
									.fromJson(responseValue, ConsultRoomMineBean.class);
							if (consultRoomMineBean.isIsSuccess()) {
								// views is emptied before the display step refills it, so images
								// from an earlier fetch are not kept.
								views.clear();
								setDoctorReplyDisplay(consultRoomMineBean);
								if (consultRoomMineBean.getData() != null){
									applylists = consultRoomMineBean.getData().getApplylist();
									// Ticks are cleared in both the id list and the position
									// table, because a position in the new list may hold a
									// different doctor.
									checkReplyDoctorsIds.clear();
									doctorReplyAdapter.getmCheckedTable().clear();
									doctorReplyAdapter.notifyDataSetChanged();
								}
							} else {
								showErrorToast(consultRoomMineBean);
							}
						} else {
							httpError(statusCode);
						}
					}
				});
	}

	/**
	 * Static, so a holder keeps no reference to the activity; the matching injector fills its
	 * fields when it is constructed.
	 */
	static class DoctorReplyViewHolder {
		@InjectView(R.id.doctor_reply_list_item_reply)
		TextView doctorReplyListItemReply;
		@InjectView(R.id.doctor_reply_list_item_rank)
		TextView doctorReplyListItemRank;
		@InjectView(R.id.doctor_reply_list_item_doctor_image)
		SelectableRoundedImageView doctorReplyListItemDoctorImage;
		@InjectView(R.id.doctor_reply_list_item_hospital)
		TextView doctorReplyListItemHospital;
		@InjectView(R.id.doctor_reply_list_item_check)
		CheckBox doctorReplyListItemCheck;
		@InjectView(R.id.doctor_reply_list_item_name)
		TextView doctorReplyListItemName;

		DoctorReplyViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	private class DoctorReplyAdapter extends BaseAdapter {

		/**
		 * Exposed so the fetch callback can clear all ticks when a new list arrives.
		 */
		public SparseBooleanArray getmCheckedTable() {
			return mCheckedTable;
		}

		/**
		 * Tick state by row position; an unset position reads as false, so new rows start
		 * unticked.
		 */
		private SparseBooleanArray mCheckedTable = new SparseBooleanArray();

		public DoctorReplyAdapter() {
		}

		@Override
		public int getCount() {
			return applylists.size();
		}

		@Override
		public ConsultRoomMineBean.ConsultRoomMineInfo.Applylist getItem(int position) {
			return applylists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final DoctorReplyViewHolder holder;
			// A row is inflated only when there is none to recycle, and its holder travels with it
			// through the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ConsultRoomDetailActivity.this)
						.inflate(R.layout.consult_room_mine_doctor_reply_list_item_layout,
								parent, false);
				holder = new DoctorReplyViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (DoctorReplyViewHolder) convertView.getTag();
			}
			final ConsultRoomMineBean.ConsultRoomMineInfo.Applylist current = getItem(position);
			holder.doctorReplyListItemRank.setText(current.getRank());
			holder.doctorReplyListItemName.setText(current.getNickname());
			holder.doctorReplyListItemReply.setText(current.getContent());
			holder.doctorReplyListItemHospital.setText(current.getYiyuan());
			// The listener is replaced on every bind, so a recycled row's CheckBox updates the
			// entry for its current position. The old listener is taken off before setChecked
			// restores the tick, so restoring it adds or removes no id.
			holder.doctorReplyListItemCheck.setOnCheckedChangeListener(null);
			holder.doctorReplyListItemCheck.setChecked(mCheckedTable.get(position));
			holder.doctorReplyListItemCheck
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								checkReplyDoctorsIds.add(Integer.valueOf(current.getMid()));
							} else {
								// Boxing to Integer selects the List.remove(Object) overload, so
								// the doctor's id is removed rather than the element at that
								// index.
								checkReplyDoctorsIds.remove(Integer.valueOf(current.getMid()));
							}
							// The table is keyed by row position while the id list holds mids;
							// both change in this one callback, so they stay in step.
							mCheckedTable.put(position, isChecked);
						}
					});
			IImageLoad.loadImage(
					IHttpAPI.MEDIA_HOST_URL+current.getHeadpic(),
					holder.doctorReplyListItemDoctorImage);
			return convertView;
		}
	}
}
