/*
 * Shows a doctor's telephone consultation page: price, name, hospital, speciality, rank and photo
 * come from the static DoctorDetailActivity.mDoctorInfo, and a paged list of user comments comes
 * from the server. scoreLists and mUserCommentAdapter are created in startInvoke and must exist
 * before the refresh listener or a server reply touches them. Pull-to-refresh resets mPageIndex to
 * 1 and empties the list, while load-more increments it. callGetScoreList appends each page of up
 * to mRow comments and turns load-more off when the adapter holds the reported total. The next
 * button sends users without a stored member id to login and the others to the purchase screen.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.ScoreBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话咨询界面
 * @ClassName: TelphoneCounselingActivity
 *
 */
public class TelphoneCounselingActivity extends BaseActivity {

	/**
	 * These fields are filled by the view injector from the layout set in setContentView and are
	 * null after its reset.
	 */
	@InjectView(R.id.telphone_counseling_zhicheng_tv)
	TextView zhichenTv;
	@InjectView(R.id.telephone_comment_listview)
	XListView mCommentListView;
	@InjectView(R.id.telphone_counseling_zhuanchang_tv)
	TextView zhuanchangTv;
	@InjectView(R.id.telphone_counseling_headpic_iv)
	ImageView headIv;
	@InjectView(R.id.telphone_counseling_bottom_money_tv)
	TextView bottomMoneyTv;
	@InjectView(R.id.telphone_counseling_money_tv)
	TextView moneyTv;
	@InjectView(R.id.telphone_counseling_name_tv)
	TextView nameTv;
	@InjectView(R.id.telphone_counseling_hospital_tv)
	TextView hospitalTv;
	@InjectView(R.id.telephone_pingjia_layout)
	LinearLayout pingjiaLayout;
	/**
	 * Rows shown by the comment list: cleared on refresh and extended by every successful page
	 * reply.
	 */
	private List<ScoreBean.Score> scoreLists;
	private UserCommentAdapter mUserCommentAdapter;
	
	/**
	 * This 1-based page number is sent as "page". The reply handler treats 1 as a refresh and any
	 * other value as a load-more.
	 */
	private int mPageIndex = 1;
	/**
	 * Page size sent as "row" and never changed.
	 */
	private int mRow = 20;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.telphone_counseling_activity);
	}

	@Override
	protected void initWidget() {
		// This reads the static doctor record, so DoctorDetailActivity must have set mDoctorInfo
		// before this screen opens, or these calls throw.
		moneyTv.setText("￥"+DoctorDetailActivity.mDoctorInfo.getDhmoney());
		nameTv.setText(DoctorDetailActivity.mDoctorInfo.getNickname());
		hospitalTv.setText(DoctorDetailActivity.mDoctorInfo.getYiyuan());
		zhuanchangTv.setText(DoctorDetailActivity.mDoctorInfo.getSpeciality());
		zhichenTv.setText(DoctorDetailActivity.mDoctorInfo.getRank());
		// The photo path from the record is relative and is prefixed with the media host.
		IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL+DoctorDetailActivity.mDoctorInfo.getHeadpic(), headIv);
		bottomMoneyTv.setText("￥"+DoctorDetailActivity.mDoctorInfo.getDhmoney());
		mCommentListView.autoRefresh();
		
		mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				
			}
			
		});
		
		mCommentListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Reloading restarts at page 1. Load-more is re-enabled because a previous last
				// page may have disabled it. The list is emptied first so the reply's addAll does
				// not duplicate rows.
				mPageIndex = 1;
				mCommentListView.enablePullLoad();
				scoreLists.clear();
				mUserCommentAdapter.notifyDataSetChanged();
				callGetScoreList();
			}
			
		});
		
		mCommentListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// The page number is advanced before the request; the error branch of
				// callGetScoreList steps it back so the same page can be retried.
				mPageIndex++;
				callGetScoreList();
			}
			
		});
		
	}

	@Override
	protected void startInvoke() {
		setTitleValue("电话咨询");
		scoreLists = new ArrayList<>();
		mUserCommentAdapter = new UserCommentAdapter();
		mCommentListView.setAdapter(mUserCommentAdapter);
	}

	@Override
	@OnClick(R.id.telphone_counseling_next_btn)
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.telphone_counseling_next_btn:
			// TextUtils.isEmpty treats null and "" alike, so a missing member id counts as not
			// logged in and leads to login instead of purchase.
			if(TextUtils.isEmpty(TcApplication.getInstance().mUserMid)){
				Intent loginIntent = new Intent(TelphoneCounselingActivity.this,UserLoginActivity.class);
				startActivity(loginIntent);
			}else{
				Intent intent = new Intent(TelphoneCounselingActivity.this,BuyTelphoneCounselingActivity.class);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * The adapter reads scoreLists directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private class UserCommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return scoreLists.size();
		}

		@Override
		public Object getItem(int position) {
			return scoreLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows carry their holder in the tag, so findViewById runs only when a row is
			// first inflated.
			viewHolder holder = null;
			if(convertView == null) {
				holder = new viewHolder();
				convertView = getLayoutInflater().inflate(R.layout.user_comment_listview_item, null);
				holder.nameTv = (TextView) convertView.findViewById(R.id.user_comment_listview_item_nickname_tv);
				holder.scoreRb = (RatingBar) convertView.findViewById(R.id.user_comment_score_rb);
				holder.contentTv = (TextView) convertView.findViewById(R.id.user_comment_listview_item_content_tv);
				convertView.setTag(holder);
			}else {
				holder = (viewHolder) convertView.getTag();
			}
			
			holder.nameTv.setText(scoreLists.get(position).getNickname());
			holder.scoreRb.setRating(scoreLists.get(position).getScore());
			holder.contentTv.setText(scoreLists.get(position).getComment());
			
			return convertView;
		}
	}
	
	class viewHolder {
		TextView nameTv;
		TextView contentTv;
		RatingBar scoreRb;
	}
	
	
	/**
	 * 用戶评论
	 */
	private void callGetScoreList() {

		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/GetScoreList/";
		// The "type" value is fixed at "3" for this screen's comment query; the doctor id comes
		// from the same static record as the header.
		httpRequest.addRequestParams("mdid", DoctorDetailActivity.mDoctorInfo.getMdid());
		httpRequest.addRequestParams("type", "3");
		httpRequest.addRequestParams("page", mPageIndex+"");
		httpRequest.addRequestParams("row", mRow+"");

		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				
				// Every reply ends the list's spinner: page 1 came from a refresh, later pages
				// from load-more.
				if(mPageIndex==1){
					mCommentListView.stopRefresh();
				}else{
					mCommentListView.stopLoadMore();
				}
				
				if (statusCode == 200) {
					ScoreBean scoreBean = IJsonParse.fromJson(responseValue, ScoreBean.class);
					
					if (scoreBean.isIsSuccess()) {
						scoreLists.addAll(scoreBean.getList());
						mUserCommentAdapter.notifyDataSetChanged();
						
						// Example: with a total of 45 and a row size of 20, pages 1, 2 and 3 leave
						// 20, 40 and 45 rows, and only the third reply disables load-more.
						if(mUserCommentAdapter.getCount() == scoreBean.getTotal()){
							mCommentListView.disablePullLoad();
						}
						
					} else {
						// A reply that reports failure stops further paging and shows the server's
						// error.
						mCommentListView.disablePullLoad();
						showErrorToast(scoreBean);
					}
				} else {
					httpError(statusCode);
					// Undoes the increment from onLoadMore so the failed page is requested again;
					// page 1 is never stepped below 1.
					if(mPageIndex>1){
						mPageIndex--;
					}
				}
			}
		});
	}
}
