/*
 * Shows a doctor's private-service profile with a paged list of user reviews of that doctor. The
 * header views are filled from the static DoctorDetailActivity.mDoctorInfo, so that value must be
 * set before this screen builds its widgets. Pull-to-refresh and load-more both go through
 * callGetScoreList, and mPageIndex and scoreLists are the state those listeners share with the
 * response handler. Tapping a review opens its message list, or the login screen when no user id
 * is stored, and the next button opens the purchase screen.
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

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 私人医生
 */
public class PrivateDoctorActivity extends BaseActivity {

	@InjectView(R.id.private_doctor_headpic_iv)ImageView headIv;
	@InjectView(R.id.private_doctor_money_bottom_tv)TextView bottomMoneyTv;
	@InjectView(R.id.private_doctor_pingjia_layout)LinearLayout pingjiaLayout;
	@InjectView(R.id.private_doctor_name_tv)TextView nameTv;
	@InjectView(R.id.private_doctor_zhichen_tv)TextView zhichenTv;
	@InjectView(R.id.private_doctor_zhuanchang_tv)TextView zhuanchangTv;
	@InjectView(R.id.private_doctor_hospital_tv)TextView hospitalTv;
	@InjectView(R.id.private_doctor_money_tv)TextView moneyTv;
	@InjectView(R.id.priavte_doctor_comment_listview)XListView mCommentListView;
	
	/**
	 * Backing list for UserCommentAdapter; a refresh clears it and each successful page appends to
	 * it.
	 */
	private List<ScoreBean.Score> scoreLists;
	private UserCommentAdapter mUserCommentAdapter;
	
	/**
	 * Page numbers start at 1 and are sent as "page", while mRow is the page size sent as "row".
	 */
	private int mPageIndex = 1;
	private int mRow = 20;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.private_doctor_activity);
	}

	@Override
	protected void initWidget() {
		// The same weekly price string is set on both the top and bottom price views.
		moneyTv.setText("￥"
						+DoctorDetailActivity.mDoctorInfo.getSrmoneyweek()
						+"/周");
		nameTv.setText(DoctorDetailActivity.mDoctorInfo.getNickname());
		hospitalTv.setText(DoctorDetailActivity.mDoctorInfo.getYiyuan());
		zhuanchangTv.setText(DoctorDetailActivity.mDoctorInfo.getSpeciality());
		zhichenTv.setText(DoctorDetailActivity.mDoctorInfo.getRank());
		IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL+DoctorDetailActivity.mDoctorInfo.getHeadpic(), headIv);
		bottomMoneyTv.setText("￥"
							  +DoctorDetailActivity.mDoctorInfo.getSrmoneyweek()
							  +"/周");
		mCommentListView.autoRefresh();
		
		mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				if (position != 0) {
					// Without a stored user id, the login screen opens instead of the review's
					// message list.
					if (TextUtils.isEmpty(TcApplication.getInstance().mUserMid)) {
						Intent intent = new Intent(PrivateDoctorActivity.this,UserLoginActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(PrivateDoctorActivity.this,PingjiaMsgListActivity.class);
						// The clicked review's serviceid, together with type "1", selects the
						// thread, and sending messages is turned off on that screen.
						intent.putExtra("serviceid", ((ScoreBean.Score) parent.getAdapter().getItem(position)).getServiceid());
						intent.putExtra("type", "1");
						intent.putExtra("isAllowSendMessage", false);
						startActivity(intent);
					}
				}
				
			}
		});
		
		mCommentListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and re-enables load-more, which an earlier last
				// page may have disabled. It also empties the list before fetching, so page 1 is
				// not appended to the old rows.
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
				// Moves to the next page. If that request gets a non-200 status, the handler steps
				// mPageIndex back so the next load-more asks for the same page again.
				mPageIndex++;
				callGetScoreList();
			}
		});
		
	}

	@Override
	protected void startInvoke() {
		setTitleValue("私人医生");
		// The list and adapter are created here, and the refresh listener clears and notifies
		// them, so they must exist before any refresh runs.
		scoreLists = new ArrayList<ScoreBean.Score>();
		mUserCommentAdapter = new UserCommentAdapter();
		mCommentListView.setAdapter(mUserCommentAdapter);
	}

	@OnClick({ R.id.private_doctor_next_btn })
	public void onClick(View v){
		// Passes the click to BaseActivity first; only the next button is handled below.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.private_doctor_next_btn:
				Intent intent = new Intent(PrivateDoctorActivity.this,BuyPrivateDoctorActivity.class);
				startActivity(intent);
				break;
		}
	}	
	
	/**
	 * Requests one page of type "1" reviews for the current doctor's mdid, using mPageIndex and
	 * mRow.
	 */
	private void callGetScoreList(){
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/GetScoreList/";
		httpRequest.addRequestParams("mdid", DoctorDetailActivity.mDoctorInfo.getMdid());
		httpRequest.addRequestParams("type", "1");
		httpRequest.addRequestParams("page", mPageIndex+"");
		httpRequest.addRequestParams("row", mRow+"");
		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
			
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				// An mPageIndex of 1 means the call came from a refresh, so the refresh indicator
				// is stopped. Any other page came from load-more.
				if (mPageIndex == 1) {
					mCommentListView.stopRefresh();
				}else{
					mCommentListView.stopLoadMore();
				}
				
				if (statusCode == HttpStatus.SC_OK) {
					ScoreBean scoreBean = IJsonParse.fromJson(responseValue, ScoreBean.class);
					if (scoreBean.isIsSuccess()) {
						scoreLists.addAll(scoreBean.getList());
						mUserCommentAdapter.notifyDataSetChanged();
						// Load-more turns off once the list holds every review. With a total of 45
						// and 20 rows per page, pages 1, 2 and 3 bring the count to 20, 40 and 45,
						// and only the third matches. An empty first page with a total of 0 also
						// matches.
						if (mUserCommentAdapter.getCount() == scoreBean.getTotal()) {
							mCommentListView.disablePullLoad();
						}
					}else{
						// A reply that reports failure also stops paging until the next refresh
						// re-enables it.
						mCommentListView.disablePullLoad();
						showErrorToast(scoreBean);
					}
				}else{
					httpError(statusCode);
					// Undoes the increment from onLoadMore so a retry requests the same page; page
					// 1 is never stepped lower.
					if (mPageIndex > 1) {
						mPageIndex--;
					}
				}
			}
		});
	}
	
	/**
	 * Positions index straight into scoreLists and also serve as item ids.
	 */
	private class UserCommentAdapter extends BaseAdapter{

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
			viewHolder holder;
			// Inflates a row only when no recycled view is given. Its three child views are cached
			// in a viewHolder tag so later binds skip findViewById.
			if (convertView == null) {
				holder = new viewHolder();
				convertView = getLayoutInflater().inflate(R.layout.user_comment_listview_item, null);
				holder.nameTv = (TextView) convertView.findViewById(R.id.user_comment_listview_item_nickname_tv);
				holder.scoreRb = (RatingBar) convertView.findViewById(R.id.user_comment_score_rb);
				holder.contentTv = (TextView) convertView.findViewById(R.id.user_comment_listview_item_content_tv);
				convertView.setTag(holder);
			}else{
				holder = (viewHolder) convertView.getTag();
			}
			holder.nameTv.setText(scoreLists.get(position).getNickname());
			holder.scoreRb.setRating(scoreLists.get(position).getScore());
			holder.contentTv.setText(scoreLists.get(position).getComment());
			return convertView;
		}
		
	}
	
	
	/**
	 * Holds the name, rating and comment views of one review row.
	 */
	class viewHolder{
		TextView nameTv,contentTv;
		RatingBar scoreRb;
	}

}
