/*
 * Shows a paged, pull-to-refresh list of consult rooms under three tabs (ongoing, ended, mine) and
 * opens a different screen for a tapped row depending on the tab and the row's fields. Tab methods
 * set flag, zt and zhuanchang and trigger a refresh; the list view's refresh and load-more
 * listeners then pick the request from flag and send mPage. Both request callbacks share one flow:
 * a page-1 response replaces mConsultLists, later pages append, and load-more is turned off once
 * the count reaches the server total. The adapter reads flag and zt each time it binds a row, so
 * rows always follow the current tab's rules.
 */
package com.fenlezo.health.android.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.ConsultBean;
import com.fenlezo.health.android.entity.IllnessBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.widget.SelectZhuanChangDialog;
import com.fenlezo.health.android.ui.widget.listview.XListView;
import com.fenlezo.health.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

/*
 * 会诊室
 */
public class ConsultRoomListActivity extends BaseActivity
{
	
	/**
	 * Holds only the client of the most recent request, because each list call replaces it;
	 * onDestroy cancels that one.
	 */
	private IHttpClient iHttpClient;
	@InjectView(R.id.consult_room_listview)
	protected XListView					mListView;
	private ConsultRoomAdapter mConsultRoomAdapter;
	@InjectView(R.id.consult_room_list_mine)
	protected Button mineBt;
	/**
	 * Page number sent to the server, starting at 1; pull-to-refresh resets it to 1, load-more
	 * increments it, and onSuccess treats page 1 as a fresh load.
	 */
	private int mPage = 1;
	@InjectView(R.id.consult_room_list_over)
	protected Button overBt;
	@InjectView(R.id.consult_room_list_over_type) TextView  overTypeTv;
	@InjectView(R.id.consult_room_list_now) protected Button nowBt;
	@InjectView(R.id.consult_room_list_now_type) TextView  nowTypeTv;
	private SelectZhuanChangDialog mSelectZhuanChangDialog;

	/**
	 * Sent as the type parameter of the all-list request; each tab switch and each opening of the
	 * filter dialog resets it to empty.
	 */
	private String zhuanchang = "";
	/**
	 * Backing list for the adapter; cleared only when a page-1 response arrives, appended to on
	 * each successful page.
	 */
	private List<ConsultBean.ConsultInfo> mConsultLists = new ArrayList<ConsultBean.ConsultInfo>();
	private int flag = 0;//0代表全部 1代表我的
	/**
	 * Besides being sent to the server, zt picks the row text and the click target while flag is
	 * 0.
	 */
	private int zt = 0;//0正在进行 1已结束
	/**
	 * Sent as sort on every all-list request; nothing in this class changes it.
	 */
	private String mSort = "1";

    /**
     * Matched in onActivityResult so only a return from the create screen switches to the mine
     * tab.
     */
    private static final int REQUEST_CODE_CREATE_CONSULT = 10010;

	@Override
	protected void setContentView() {
        setContentView(R.layout.consult_room_list_activity);
	}

	@OnClick(R.id.consult_room_list_now)
	protected void nowChecked() {
		// The three tab buttons act as one group: the chosen one is made unclickable and
		// underlined, the other two clickable with a transparent background.
		nowBt.setClickable(false);
		nowBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_underline));
		overBt.setClickable(true);
		overBt.setBackgroundColor(getResources().getColor(R.color.transparent));
		mineBt.setClickable(true);
		mineBt.setBackgroundColor(getResources().getColor(R.color.transparent));


		mListView.autoRefresh();
		flag = 0;
		zt = 0;
		zhuanchang = "";
		// Only the type selector of the current tab stays clickable; the ended tab's selector is
		// disabled here.
		nowTypeTv.setClickable(true);
		overTypeTv.setClickable(false);

	}
	

	@OnClick(R.id.consult_room_list_over)
	protected void overChecked() {
		nowBt.setClickable(true);
		nowBt.setBackgroundColor(getResources().getColor(R.color.transparent));
		mineBt.setClickable(true);
		mineBt.setBackgroundColor(getResources().getColor(R.color.transparent));
		overBt.setClickable(false);
		overBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_underline));

		mListView.autoRefresh();
		flag = 0;
		// zt 1 requests the ended list and switches the adapter to its ended-row text.
		zt = 1;
		zhuanchang ="";
		nowTypeTv.setClickable(false);
		overTypeTv.setClickable(true);
	}
	
	@OnClick(R.id.consult_room_list_mine)
	protected void mineChecked() {
		nowBt.setClickable(true);
		nowBt.setBackgroundColor(getResources().getColor(R.color.transparent));
		overBt.setClickable(true);
		overBt.setBackgroundColor(getResources().getColor(R.color.transparent));
		mineBt.setClickable(false);
		mineBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_underline));

		// flag 1 makes refresh and load-more call GetMyClinicList; the adapter and row clicks do
		// not read zt while flag is 1.
		flag = 1;
		zt = 0;
		mListView.autoRefresh();
		// Both type selectors are disabled because the mine request sends no type.
		nowTypeTv.setClickable(false);
		overTypeTv.setClickable(false);

	}

	@OnClick(R.id.consult_room_list_now_type)
	void selectNowZhuanChang()
	{
		// The filter is cleared before the dialog opens, so a later refresh without a choice sends
		// an empty type.
		zhuanchang = "";
		showSelectZhuanChangDialog();
	}
	@OnClick(R.id.consult_room_list_over_type)
	void selectOverZhuanChang()
	{
		zhuanchang = "";
		showSelectZhuanChangDialog();
	}

	@Override
	protected void initWidget() {
		// Pull-to-refresh restarts at page 1 and re-enables load-more, which a last page or a
		// server failure may have disabled.
		mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
			
			@Override
			public void onRefresh() {
				mPage = 1;
				mListView.enablePullLoad();
				if (flag == 0){
					callGetClinicList();
				}else if (flag == 1){
					callGetMyClinicList();
				}
			}
		});
		
		mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Because mPage is now above 1, the response appends to the list instead of
				// replacing it.
				mPage += 1;
				if (flag == 0){
					callGetClinicList();
				}else if (flag == 1){
					callGetMyClinicList();
				}
			}
		});
	}
	
	@Override
	protected void startInvoke() {
		setTitleValue("会诊室");
		// The screen starts on the ongoing tab (flag 0, zt 0), so the ended tab's selector starts
		// disabled.
		overTypeTv.setClickable(false);
		// The adapter is set before the first autoRefresh because the response callback notifies
		// it.
		mConsultRoomAdapter = new ConsultRoomAdapter();
		mListView.setAdapter(mConsultRoomAdapter);
		
		// 自动加载数据
		mListView.autoRefresh();
	}

	/**
	 * A new dialog is built for each opening. The callback stores each selected item's ncid and
	 * refreshes once per item, so with several items the last one's ncid is the filter left in
	 * zhuanchang.
	 */
	private void showSelectZhuanChangDialog() {
		mSelectZhuanChangDialog = new SelectZhuanChangDialog(ConsultRoomListActivity.this);
		mSelectZhuanChangDialog.setSelectionListener(false, new SelectZhuanChangDialog.SelectZhuanChangListener()
		{

			@Override
			public void callBack(List<IllnessBean.IllnessInfo> illnessInfo)
			{
				for (IllnessBean.IllnessInfo info : illnessInfo)
				{

					System.out.println(info.getName());

					zhuanchang = info.getNcid();
					mListView.autoRefresh();
				}
			}
		});
		mSelectZhuanChangDialog.setTitle("病情类型");
		mSelectZhuanChangDialog.show();
	}

	@OnClick({R.id.consult_room_list_create_btn})
	public void consultRoomOnclick(View view) {
		switch (view.getId()) {
		case R.id.consult_room_list_create_btn:
			// Logged-in users open the create screen for a result; others go to login with no
			// result, so coming back from login does not reload the list.
			if (TcApplication.getInstance().isUserLogin()) {
				Intent intent = new Intent(this, CreateConsultActivity.class);
				startActivityForResult(intent, REQUEST_CODE_CREATE_CONSULT);
			} else {
				// 未登录
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; mineChecked then switches to the mine tab and reloads it, so
        // the newly created consult can appear there.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_CREATE_CONSULT == requestCode) {
            mineChecked();
        }
    }

    //全部
	private void callGetClinicList()
	{

		// Asks for 10 rows of page mPage with sort, type and zt. Worked example: with a total of
		// 23, pages 1, 2 and 3 bring 10, 10 and 3 rows, and after page 3 the count of 23 equals
		// the total, so load-more is turned off.
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Clinic/GetClinicList";
		httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
		httpRequest.addRequestParams("page", mPage + "");
		httpRequest.addRequestParams("row", "10");
		httpRequest.addRequestParams("sort", mSort);
		httpRequest.addRequestParams("type", zhuanchang);
		httpRequest.addRequestParams("zt", zt + "");

		iHttpClient = new IHttpClient();
		iHttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {
				// Skips the response when mListView has been cleared, as the injector's reset
				// does.
				if (mListView == null) {
					return;
				}
				// The refresh or load-more indicator is stopped before the status is checked, so
				// it stops on failures too; a failed page-1 response also leaves the list empty.
				if (mPage == 1) {
					mListView.stopRefresh();
					mConsultLists.clear();
					mConsultRoomAdapter.notifyDataSetChanged();
				} else {
					mListView.stopLoadMore();
				}

				if (statusCode == 200) {
					ConsultBean consultBean = IJsonParse.fromJson(responseValue,
							ConsultBean.class);
					if (consultBean.isIsSuccess()) {
						mConsultLists.addAll(consultBean.getList());
						mConsultRoomAdapter.notifyDataSetChanged();
						if (mConsultRoomAdapter.getCount() == consultBean.getTotal()) {
							mListView.disablePullLoad();
						}
					} else {
						showErrorToast(consultBean);
						// A server-reported failure turns off load-more until the next
						// pull-to-refresh turns it back on.
						mListView.disablePullLoad();
					}
				} else {
					httpError(statusCode);
				}
			}
		});
	}

	//我的
	private void callGetMyClinicList()
	{
		// Same paging and completion flow as the all-list request, but a different endpoint and no
		// sort, type or zt parameters.
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Clinic/GetMyClinicList/";
		httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
		httpRequest.addRequestParams("page", mPage + "");
		httpRequest.addRequestParams("row", "10");


		iHttpClient = new IHttpClient();
		iHttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {
				if (mListView == null) {
					return;
				}
				if (mPage == 1) {
					mListView.stopRefresh();
					mConsultLists.clear();
					mConsultRoomAdapter.notifyDataSetChanged();
				} else {
					mListView.stopLoadMore();
				}

				if (statusCode == 200) {
					ConsultBean consultBean = IJsonParse.fromJson(responseValue,
							ConsultBean.class);
					if (consultBean.isIsSuccess()) {
						mConsultLists.addAll(consultBean.getList());
						mConsultRoomAdapter.notifyDataSetChanged();
						if (mConsultRoomAdapter.getCount() == consultBean.getTotal()) {
							mListView.disablePullLoad();
						}
					} else {
						showErrorToast(consultBean);
						mListView.disablePullLoad();
					}
				} else {
					httpError(statusCode);
				}
			}
		});
	}
	/**
	 * Serves rows straight from mConsultLists, so notifyDataSetChanged is required after every
	 * change to that list.
	 */
	private class ConsultRoomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mConsultLists.size();
		}

		@Override
		public ConsultBean.ConsultInfo getItem(int position) {
			return mConsultLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ConsultRoomViewHolder viewHolder = null;
			// A new row view is inflated only when there is none to recycle; its child views are
			// looked up once and kept in a holder in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ConsultRoomListActivity.this)
						.inflate(R.layout.consult_room_list_item_layout_1, parent, false);

				viewHolder = new ConsultRoomViewHolder();
				viewHolder.doctorNameTv = (TextView) convertView
						.findViewById(R.id.consult_room_list_item_name_tv);
				viewHolder.priceTv = (TextView) convertView
						.findViewById(R.id.consult_room_list_item_price_tv);
				viewHolder.contentTv = (TextView) convertView
						.findViewById(R.id.consult_room_list_item_content_tv);
				viewHolder.actualityTv = (TextView) convertView
						.findViewById(R.id.consult_room_list_item_actuality_tv);
				viewHolder.doctorCountTv = (TextView) convertView
						.findViewById(R.id.consult_room_list_item_count_tv);
				viewHolder.createTimeTv = (TextView) convertView
						.findViewById(R.id.consult_room_list_item_create_time_tv);
				viewHolder.headPicImv = (ImageView) convertView.findViewById(R.id.consult_room_list_item_headpic_imv);
				viewHolder.tishiTv = (TextView) convertView.findViewById(R.id.consult_room_list_tishi_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ConsultRoomViewHolder) convertView.getTag();
			}

			// 赋值
			
			final ConsultBean.ConsultInfo info = getItem(position);
			viewHolder.doctorNameTv.setText(info.getNickname());
			viewHolder.priceTv.setText(info.getMoney()+"元/位");
			viewHolder.contentTv.setText(info.getActuality());
			viewHolder.actualityTv.setText(info.getBqname());
			viewHolder.doctorCountTv.setText(info.getNumber()+"位");


			// In the mine tab and the ongoing tab, status 1 hides the hint and shows fixed text;
			// any other status shows the hint and a time computed from endtime.
			if (flag == 1){
				if (info.getStatus()==1){
					viewHolder.tishiTv.setVisibility(View.GONE);
					viewHolder.createTimeTv.setText("开始会诊");
				}else {
					viewHolder.tishiTv.setVisibility(View.VISIBLE);
					viewHolder.createTimeTv.setText(Constants.calcCreateTime(info.getEndtime()));
				}

			}else {
				// In the ended tab, status 3 shows the hint with ended text; any other status
				// hides it and shows refund text.
				if (zt ==1){
					if (info.getStatus() == 3){
						viewHolder.tishiTv.setVisibility(View.VISIBLE);
						viewHolder.createTimeTv.setText("已结束");
					}else {
						viewHolder.tishiTv.setVisibility(View.GONE);
						viewHolder.createTimeTv.setText("服务失败，即将退款");
					}

				}else if (zt ==0){
					if (info.getStatus()==1){
						viewHolder.tishiTv.setVisibility(View.GONE);
						viewHolder.createTimeTv.setText("开始会诊");
					}else {
						viewHolder.tishiTv.setVisibility(View.VISIBLE);
						viewHolder.createTimeTv.setText(Constants.calcCreateTime(info.getEndtime()));
					}

				}
			}

			// headpic is appended to MEDIA_HOST_URL to form the image address.
			IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL+ info.getHeadpic(),viewHolder.headPicImv);
			
			// A new listener is attached on every bind and captures this row's info, so a recycled
			// view opens the row it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (flag == 0){
						if (zt ==0){
							// Ongoing tab: with ccid 0, ismy 0 opens the info screen and anything
							// else opens the detail screen, both given cid.
							if (Integer.parseInt(info.getCcid())==0){
								if (info.getIsmy()==0){
									Intent intent = new Intent(ConsultRoomListActivity.this, ConsultRoomDetailInforActivity.class);
									intent.putExtra("cid",info.getCid());
									startActivity(intent);
								}else {
									Intent intent = new Intent(ConsultRoomListActivity.this, ConsultRoomDetailActivity.class);
									intent.putExtra("cid",info.getCid());
									startActivity(intent);


								}

							}else if (Integer.parseInt(info.getCcid())>0){
								//已经加入或进入会诊室

								if (info.getIsmy()==0){//在进行中、未加入

									Intent intent = new Intent(ConsultRoomListActivity.this, ConsultRoomDetailInforActivity.class);
									intent.putExtra("cid",info.getCid());
									startActivity(intent);

								}else {//在进行中、已加入

									Intent intent = new Intent(ConsultRoomListActivity.this, ConsultRoomMsgListActivity.class);
									intent.putExtra("ccid", info.getCcid());
									intent.putExtra("isAllowSendMessage", true);

									startActivity(intent);
								}
							}
						}else {
							// Ended tab: ccid above 0 opens the message list read-only, and
							// anything else opens the info screen.
							if (Integer.parseInt(info.getCcid())>0){//查看病例

								Intent intent = new Intent(ConsultRoomListActivity.this, ConsultRoomMsgListActivity.class);
								intent.putExtra("ccid", info.getCcid());
								intent.putExtra("isAllowSendMessage", false);

								startActivity(intent);

							}else {//明细
								Intent intent = new Intent(ConsultRoomListActivity.this, ConsultRoomDetailInforActivity.class);
								intent.putExtra("cid",info.getCid());
								startActivity(intent);
							}

						}
					}else if (flag == 1){
						// Mine tab: ccid above 0 opens the message list with sending allowed; ccid
						// 0 opens the detail screen unless isend is nonzero, in which case only a
						// toast is shown.
						if (Integer.parseInt(info.getCcid())>0){//查看病例
							Intent intent = new Intent(ConsultRoomListActivity.this, ConsultRoomMsgListActivity.class);
							intent.putExtra("ccid", info.getCcid());
							intent.putExtra("isAllowSendMessage", true);
							startActivity(intent);

						}else if (Integer.parseInt(info.getCcid())==0){//明细
							if (info.getIsend()==0){//未超时
								Intent intent = new Intent(ConsultRoomListActivity.this, ConsultRoomDetailActivity.class);
								intent.putExtra("cid",info.getCid());
								startActivity(intent);
							}else {
								showShortToast("该会诊已经到期");
							}


						}
					}

				}
			});

			return convertView;
		}

		/**
		 * Caches one row's child views so a recycled row skips the findViewById lookups.
		 */
		private final class ConsultRoomViewHolder {
			TextView doctorNameTv;
			TextView priceTv;
			TextView contentTv;
			TextView actualityTv;
			TextView doctorCountTv;
			TextView createTimeTv;
			ImageView headPicImv;
			TextView tishiTv;
		}
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inject uses findRequiredView, so the layout must already be set by the time this line
		// runs.
		ButterKnife.inject(this);
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancels the latest request so its callback does not touch this screen after it is
		// destroyed.
		if (iHttpClient != null) {
			iHttpClient.cancel();
		}
		super.onDestroy();
	}
}
