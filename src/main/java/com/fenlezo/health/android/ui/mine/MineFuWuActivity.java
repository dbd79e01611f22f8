/*
 * Shows the user's services in one pull-to-refresh list with four tabs, each with its own list,
 * adapter and endpoint, picked by serviceType. startInvoke registers a broadcast receiver and asks
 * for per-tab new-item counts; that reply sets the tab icons, selects the first tab and starts its
 * refresh. Refresh empties the tab's list and asks for page 1, load-more asks for the next page,
 * and getPrivateService appends each current reply and turns load-more off at a short page. Row
 * clicks open payment, message, rating or consultation screens, whose results return through
 * onActivityResult to reload the list or mark a row.
 */
package com.fenlezo.health.android.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.adapter.HuizhenServiceAdapter;
import com.fenlezo.health.android.adapter.ImgTextServiceAdapter;
import com.fenlezo.health.android.adapter.MyTelServiceAdapter;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.ImgTextListBean;
import com.fenlezo.health.android.entity.MemberNoIsSeeBean;
import com.fenlezo.health.android.entity.MyTelServiceListBean;
import com.fenlezo.health.android.entity.ServiceClinicBean;
import com.fenlezo.health.android.entity.ServicePrivateBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.BuyPrivateDoctorActivity;
import com.fenlezo.health.android.ui.home.BuyTelphoneCounselingActivity;
import com.fenlezo.health.android.ui.home.BuyTuWenCounselingActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomDetailInforActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomMsgListActivity;
import com.fenlezo.health.android.ui.home.FindDoctorMsgListActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;
import com.fenlezo.health.android.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MineFuWuActivity extends BaseActivity {
	/**
	 * Request codes for startActivityForResult: codes 100 to 102 come from the payment screens and
	 * all reload the current list; 103 comes from the rating screen and updates the rated row in
	 * place.
	 */
	private final int MINE_PRIVATE_DOCTOR_PAY_SUCCESS = 100;
	private final int MINE_TUWEN_COUNSELING_PAY_SUCCESS = 101;
	private final int MINE_TEL_COUNSELING_PAY_SUCCESS = 102;
	private final int MINE_INSERTSCORE_REQUEST_CODE = 103;
	@InjectView(R.id.fuwu_listView)
	XListView mListView;
	/**
	 * One new-item icon per tab, in the injector's order. This class never changes index 2.
	 */
	@InjectViews({ R.id.mine_fuwu_rb_siren_icon_imv,
			R.id.mine_fuwu_rb_tuwen_icon_imv,
			R.id.mine_fuwu_rb_dianhua_icon_imv,
			R.id.mine_fuwu_rb_huizheng_icon_imv })
	protected List<ImageView> mNewIconImvList;

	/**
	 * 1-based page. Refresh resets it to 1 and load-more increments it before requesting. The
	 * response handler uses the page its request sent (1 or not) to decide which list indicator
	 * to stop.
	 */
	private int mPageIndex = 1;
	/**
	 * Rows asked for per page; a reply shorter than this marks the end of the list.
	 */
	private int mRow = 20;
	/**
	 * Selected tab, 0 to 3. Every switch below uses it to pick the endpoint, the list and the
	 * adapter. It is also captured with each request so that a late reply for another tab is
	 * dropped.
	 */
	private int serviceType = 0;
	private HuizhenServiceAdapter huiZhenAdapter;
	// 私人医生
	private PrivateDoctorAdapter mPrivateDoctorAdapter;
	/**
	 * PrivateDoctorAdapter reads this list directly, so it is only cleared and appended to, never
	 * replaced.
	 */
	private List<ServicePrivateBean.PrivateBean> servicePrivateListData;
	// 图文咨询
	private ImgTextServiceAdapter imgTextAdapter;
	/**
	 * Like the other two tab lists, this one is handed to its adapter at creation and again
	 * through refresh, and each reply appends to it.
	 */
	private List<ImgTextListBean.ImgTextBean> imgTextListData;
	private List<ServiceClinicBean.ClinicBean> huizhenServiceListData;
	// 电话咨询
	private MyTelServiceAdapter myTelAdapter;
	private List<MyTelServiceListBean.MyTelServiceBean> myTelServiceListData;
	/**
	 * Holds the ListView position, which runs one ahead of the data index because position 0 is a
	 * header row.
	 */
	private int mSelectionIndex = -1;// 给用户评分后回调，标记要刷新的是第几个
	@InjectView(R.id.mine_fuwu_radiogroup)
	LinearLayout mine_fuwu_radiogroup;

	/**
	 * Read from the launch intent in startInvoke. When it is non-empty, onBackPressed restarts
	 * MainActivity instead of only finishing.
	 */
	private String mBackTypeValue;

	@Override
	protected void setContentView() {
		setContentView(R.layout.mine_fuwu_activity);
	}

	@Override
	protected void initWidget() {
		servicePrivateListData = new ArrayList<ServicePrivateBean.PrivateBean>();
		imgTextListData = new ArrayList<ImgTextListBean.ImgTextBean>();
		myTelServiceListData = new ArrayList<MyTelServiceListBean.MyTelServiceBean>();
		huizhenServiceListData = new ArrayList<ServiceClinicBean.ClinicBean>();

		mPrivateDoctorAdapter = new PrivateDoctorAdapter();
		myTelAdapter = new MyTelServiceAdapter(myTelServiceListData, this);
		imgTextAdapter = new ImgTextServiceAdapter(imgTextListData, this);
		huiZhenAdapter = new HuizhenServiceAdapter(huizhenServiceListData, this);

		mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page advances before the request is sent; if that request gets a non-200
				// status, getPrivateService steps it back.
				mPageIndex++;
				switch (serviceType) {
				case 0:
					getPrivateService("Member/GetMyPrivateService");
					break;
				case 1:
					getPrivateService("Member/GetMyImgTextService");
					break;
				case 2:
					getPrivateService("Member/GetMyTelService");
					break;
				case 3:
					getPrivateService("Clinic/GetClinicMyService");
					break;
				default:
					break;
				}
			}
		});

		mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {

			@Override
			public void onRefresh() {
				// Page resets to 1 and the list is emptied before the request, because responses
				// are appended. Notifying first removes stale rows while the reload runs. Load-more,
				// turned off at the end of a list or by a failure, is on again.
				mPageIndex = 1;
				mListView.enablePullLoad();
				switch (serviceType) {
				case 0:
					servicePrivateListData.clear();
					mPrivateDoctorAdapter.notifyDataSetChanged();
					getPrivateService("Member/GetMyPrivateService");
					break;
				case 1:
					imgTextListData.clear();
					imgTextAdapter.refresh(imgTextListData);
					imgTextAdapter.notifyDataSetChanged();
					getPrivateService("Member/GetMyImgTextService");
					break;
				case 2:
					myTelServiceListData.clear();
					myTelAdapter.refresh(myTelServiceListData);
					myTelAdapter.notifyDataSetChanged();
					getPrivateService("Member/GetMyTelService");
					break;
				case 3:
					huizhenServiceListData.clear();
					huiZhenAdapter.refresh(huizhenServiceListData);
					huiZhenAdapter.notifyDataSetChanged();
					getPrivateService("Clinic/GetClinicMyService");
					break;
				default:
					break;
				}

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private Intent intent;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each case skips position 0, the header row.
				// parent.getAdapter().getItem(position) returns the data item, while the raw lists
				// and huiZhenAdapter are indexed with position - 1.
				switch (serviceType) {
				case 0:
					// 私人医生
					if (position != 0) {
						ServicePrivateBean.PrivateBean bean = (ServicePrivateBean.PrivateBean) parent
								.getAdapter().getItem(position);
						// An unpaid order (paytype 0) reopens the purchase screen for that order
						// and doctor; a RESULT_OK from it reloads the list through
						// onActivityResult.
						if (bean.getPaytype() == 0) {
							Intent intent = new Intent(MineFuWuActivity.this,
									BuyPrivateDoctorActivity.class);
							intent.putExtra(
									"buy_private_doctor_orderid",
									bean.getMpaid());
							intent.putExtra(
									"buy_private_doctor_doctorid",
									bean.getMid());
							startActivityForResult(intent,
									MINE_PRIVATE_DOCTOR_PAY_SUCCESS);
						} else {
							// A row with isend "0" opens its message list. The new-message icon is
							// hidden on the clicked row's holder, the tag PrivateDoctorAdapter
							// stored, so the change shows at once without a reload; a later reload
							// draws the icon from noisseenum again.
							if (bean.getIsend().equals("0")) {
								intent = new Intent(MineFuWuActivity.this,
										FindDoctorMsgListActivity.class);
								// 前往消息页面
								intent.putExtra(
										"msg_list_start_type_code",
										"mine_service");
								// 传递服务ID
								intent.putExtra(
										"serviceid",
										((ServicePrivateBean.PrivateBean) parent
												.getAdapter().getItem(position))
												.getMpaid()); // 服务ID
								// 清除新消息icon
								PrivateDoctorAdapter.UnViewHolder holder = (PrivateDoctorAdapter.UnViewHolder) view
										.getTag();
								holder.private_service_listview_item_status_imv
										.setVisibility(View.INVISIBLE);
								// Screens opened from this tab get type 1; screens opened from the
								// second tab get type 2.
								intent.putExtra("type", 1);
								startActivity(intent);
							} else {
								// 如果已经评价，查看服务记录
								if (bean.getIspl() > 0) {
									intent = new Intent(MineFuWuActivity.this,
											FindDoctorMsgListActivity.class);
									intent.putExtra(
											"msg_list_finish_status_code",
											"msg_list_finish_status_code");
									// 传递服务ID
									intent.putExtra(
											"serviceid",
											((ServicePrivateBean.PrivateBean) parent
													.getAdapter().getItem(
															position))
													.getMpaid()); // 服务ID
									intent.putExtra("type", 1);
									startActivity(intent);
								} else {
									// 评分
									mSelectionIndex = position;
									intent = new Intent(MineFuWuActivity.this,
											InsertScoreActivity.class);
									intent.putExtra("mid",
											((ServicePrivateBean.PrivateBean) parent
													.getAdapter()
													.getItem(position)).getMid()); // 医生Mid
									intent.putExtra(
											"serviceid",
											((ServicePrivateBean.PrivateBean) parent
													.getAdapter()
													.getItem(position)).getMpaid());
									intent.putExtra("type", 1);
									// The position saved above lets onActivityResult mark this row
									// as rated once the rating screen returns RESULT_OK.
									startActivityForResult(intent,
											MINE_INSERTSCORE_REQUEST_CODE);
								}

							}
						}
					}
					break;
				case 1:
					// 图文
					if (position != 0) {
						ImgTextListBean.ImgTextBean bean = (ImgTextListBean.ImgTextBean) parent
								.getAdapter().getItem(position);
						// Makes the same three-way choice as tab 0, but uses getMitaid as the
						// order and service id and ImgTextServiceAdapter's holder for the icon.
						if (bean.getPaytype() == 0) {
							Intent intent = new Intent(MineFuWuActivity.this,
									BuyTuWenCounselingActivity.class);
							intent.putExtra(
									"buy_tuwen_counseling_orderid",
									bean.getMitaid());
							intent.putExtra(
									"buy_tuwen_counseling_doctorid",
									bean.getMid());
							startActivityForResult(intent,
									MINE_TUWEN_COUNSELING_PAY_SUCCESS);
						} else {
							if (bean.getIsend().equals("0")) {
								intent = new Intent(MineFuWuActivity.this,
										FindDoctorMsgListActivity.class);
								// 前往消息页面
								intent.putExtra(
										"msg_list_start_type_code",
										"mine_service");
								// 传递服务ID
								intent.putExtra(
										"serviceid",
										((ImgTextListBean.ImgTextBean) parent
												.getAdapter().getItem(position))
												.getMitaid()); // 服务ID
								// 清除新消息icon
								ImgTextServiceAdapter.UnViewHolder holder = (ImgTextServiceAdapter.UnViewHolder) view
										.getTag();
								holder.private_service_listview_item_status_imv
										.setVisibility(View.INVISIBLE);
								intent.putExtra("type", 2);
								startActivity(intent);
							} else {
								// 已评分并且有评论 查看服务记录
								if (bean.getIspl() > 0) {
									intent = new Intent(MineFuWuActivity.this,
											FindDoctorMsgListActivity.class);
									intent.putExtra(
											"msg_list_finish_status_code",
											"msg_list_finish_status_code");
									// 传递服务ID
									intent.putExtra(
											"serviceid",
											((ImgTextListBean.ImgTextBean) parent
													.getAdapter().getItem(
															position))
													.getMitaid()); // 服务ID
									intent.putExtra("type", 2);
									startActivity(intent);
								} else {
									// 评分
									mSelectionIndex = position;
									intent = new Intent(MineFuWuActivity.this,
											InsertScoreActivity.class);
									intent.putExtra(
											"mid",
											((ImgTextListBean.ImgTextBean) parent
													.getAdapter().getItem(
															position)).getMid()); // 医生Mid
									intent.putExtra(
											"serviceid",
											((ImgTextListBean.ImgTextBean) parent
													.getAdapter().getItem(
															position))
													.getMitaid()); // 服务ID
									intent.putExtra("type", 2);
									startActivityForResult(intent,
											MINE_INSERTSCORE_REQUEST_CODE);
								}
							}
						}
					}

					break;
				case 2:
					// 电话
					if (position == 0) {
						break;
					}
					MyTelServiceListBean.MyTelServiceBean mMyTelServiceBean = (MyTelServiceListBean.MyTelServiceBean) parent
							.getAdapter().getItem(position);
					// Only an unpaid telephone order reacts to a click; a paid row does nothing.
					if (mMyTelServiceBean.getPaytype() == 0) {
						Intent intent = new Intent(MineFuWuActivity.this,
								BuyTelphoneCounselingActivity.class);
						intent.putExtra(
								"buy_tel_counseling_orderid",
								mMyTelServiceBean.getMitaid());
						intent.putExtra(
								"buy_tel_counseling_doctorid",
								mMyTelServiceBean.getMid());
						startActivityForResult(intent,
								MINE_TEL_COUNSELING_PAY_SUCCESS);
					}
					break;
				case 3:
					// 会诊
					if (position != 0) {
						ServiceClinicBean.ClinicBean mClinicBean = (ServiceClinicBean.ClinicBean) parent
								.getAdapter().getItem(position);
						HuizhenServiceAdapter.UnViewHolder holder = (HuizhenServiceAdapter.UnViewHolder) view
								.getTag();
						// The news icon is hidden before branching, so both outcomes clear it.
						holder.mNewsImv.setVisibility(View.INVISIBLE);
						// 已经发生过会诊，查看会诊详情
						if (Integer.parseInt(mClinicBean.getCcid()) > 0) {

							// ccid and cid go through Integer.parseInt, so both must be numeric
							// strings. With ccid above 0, the message list opens, flagged finished
							// when isend is "1" and allowed to send only when isend is "0". A ccid
							// of "0" falls to the room detail screen, which gets cid as an int.
							intent = new Intent(MineFuWuActivity.this,
									ConsultRoomMsgListActivity.class);
							if (mClinicBean.getIsend().equals("1")) {
								intent.putExtra(
										"consult_room_msg_finish_status_code",
										"consult_room_msg_finish_status_code");
							}

							intent.putExtra("ccid", mClinicBean.getCcid());
							if (huiZhenAdapter.getItem(position - 1).getIsend()
									.equals("0")) {
								intent.putExtra("isAllowSendMessage", true);
							} else {
								intent.putExtra("isAllowSendMessage", false);
							}
							startActivity(intent);
						} else {
							// 没有会诊，查看会诊室详情
							Intent intent = new Intent(MineFuWuActivity.this,
									ConsultRoomDetailInforActivity.class);
							intent.putExtra("cid",
									Integer.parseInt(mClinicBean.getCid()));
							startActivity(intent);
						}
					}

				default:
					break;
				}

			}
		});

	}

	@Override
	protected void startInvoke() {
		// The receiver registered here stays until onDestroy unregisters it. callGetMemberNoIsSee
		// runs last, and no adapter is set on the list until its reply selects the first tab.
		setTitleValue("我的服务");
		mBackTypeValue = getIntent().getStringExtra(
				"jpush_receiver_newactivity_status_code");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MSG_FUWU_NOTIFACTION_FILTER);
		registerReceiver(mineFuWuReceiver, intentFilter);
		callGetMemberNoIsSee();
	}

	/**
	 * 刷新新消息icon标记的广播
	 */
	public final static String MSG_FUWU_NOTIFACTION_FILTER = "com.fenlezo.health.android.ui.mine.MineFuWuActivity.notifaction_filter";

	/**
	 * Each child of mine_fuwu_radiogroup must be a RelativeLayout whose first child is a
	 * RadioButton. The loop checks only the button inside the clicked layout, so the tabs act as a
	 * single choice. serviceType is set before autoRefresh because the refresh listener picks its
	 * list and endpoint from it. The chosen tab's new-item icon is hidden, except on the third
	 * tab, whose icon is left alone.
	 */
	@OnClick({ R.id.mine_fuwu_rb_siren_layout, R.id.mine_fuwu_rb_tuwen_layout,
			R.id.mine_fuwu_rb_dianhua_layout, R.id.mine_fuwu_rb_huizheng_layout })
	public void mineFuWuOnClick(View view) {
		int count = mine_fuwu_radiogroup.getChildCount();
		for (int i = 0; i < count; i++) {
			RelativeLayout relativeLayout = (RelativeLayout) mine_fuwu_radiogroup
					.getChildAt(i);
			RadioButton radioButton = (RadioButton) relativeLayout
					.getChildAt(0);
			radioButton.setChecked(relativeLayout.getId() == view.getId());
		}
		switch (view.getId()) {
		case R.id.mine_fuwu_rb_siren_layout:
			serviceType = 0;
			mListView.autoRefresh();
			mListView.setAdapter(mPrivateDoctorAdapter);
			mNewIconImvList.get(0).setVisibility(View.GONE);
			break;
		case R.id.mine_fuwu_rb_tuwen_layout:
			serviceType = 1;
			mListView.autoRefresh();
			mListView.setAdapter(imgTextAdapter);
			mNewIconImvList.get(1).setVisibility(View.GONE);
			break;
		case R.id.mine_fuwu_rb_dianhua_layout:
			serviceType = 2;
			mListView.autoRefresh();
			mListView.setAdapter(myTelAdapter);
			break;
		case R.id.mine_fuwu_rb_huizheng_layout:
			serviceType = 3;
			mListView.autoRefresh();
			mListView.setAdapter(huiZhenAdapter);
			mNewIconImvList.get(3).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 获取是否有新服务通知
	private void callGetMemberNoIsSee() {
		// Whatever the status, the reply checks the first tab's button and reloads tab 0. A
		// broadcast that calls this again therefore also returns the user to the first tab.
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetMemberNoIsSee";
		httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {
				dismissLoadDialog();
				if (statusCode == 200) {
					MemberNoIsSeeBean mNoIsSeeBean = IJsonParse.fromJson(
							responseValue, MemberNoIsSeeBean.class);
					if (mNoIsSeeBean.isIsSuccess()) { // a refused call (code 109) holds no counts
						changeNewIconStatus(mNoIsSeeBean.getData());
					}
				}
				((RadioButton) ((RelativeLayout) mine_fuwu_radiogroup
						.getChildAt(0)).getChildAt(0)).setChecked(true);
				serviceType = 0;
				mListView.autoRefresh();
				mListView.setAdapter(mPrivateDoctorAdapter);
			}
		});
	}

	/**
	 * A count above 0 shows that tab's icon, and 0 or less removes it from the layout. For
	 * example, counts 3, 0 and 1 show icons 0 and 3 and hide icon 1. Index 2 is not touched.
	 */
	private void changeNewIconStatus(MemberNoIsSeeBean.MemberNoIsSeeInfo bean) {
		mNewIconImvList.get(0).setVisibility(
				bean.getSrysnum() > 0 ? View.VISIBLE : View.GONE);
		mNewIconImvList.get(1).setVisibility(
				bean.getTwzxnum() > 0 ? View.VISIBLE : View.GONE);
		mNewIconImvList.get(3).setVisibility(
				bean.getHzsnum() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MINE_PRIVATE_DOCTOR_PAY_SUCCESS:
			case MINE_TUWEN_COUNSELING_PAY_SUCCESS:
			case MINE_TEL_COUNSELING_PAY_SUCCESS:
				mListView.autoRefresh();
				break;
			case MINE_INSERTSCORE_REQUEST_CODE:
				if (serviceType == 0 && mSelectionIndex >= 0) {
					servicePrivateListData.get(mSelectionIndex - 1).setIspl(2);
					mPrivateDoctorAdapter.notifyDataSetChanged();
					mSelectionIndex = -1;
				}
				if (serviceType == 1 && mSelectionIndex >= 0) {
					imgTextListData.get(mSelectionIndex - 1).setIspl(2);
					imgTextAdapter.refresh(imgTextListData);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Only the back button id is handled, and it goes through onBackPressed so the mBackTypeValue
	 * rule applies.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	/**
	 * Sends a GET to the given endpoint with the user's mid and token and with page and row as
	 * strings, for example page "2" and row "20". Each reply is appended, so callers must clear
	 * the list before asking for page 1, as onRefresh does.
	 */
	private void getPrivateService(String apiValue) {
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = apiValue;
		httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
		httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
		httpRequest.addRequestParams("page", mPageIndex + "");
		httpRequest.addRequestParams("row", mRow + "");
		// The tab and page this request is for. Once the user has moved to another tab (which
		// loads its own list, and this one's again when it is shown) or refreshed, the answer
		// only stops its indicator.
		final int type = serviceType, page = mPageIndex;
		mIhttpClient.httpGet(MineFuWuActivity.this, httpRequest,
				new IHttpClient.IHttpClientListener() {

					@Override
					public void onSuccess(int statusCode, String responseValue) {
						// The indicator to stop is chosen from the page this request sent. It is
						// stopped before the stale check, so even a dropped reply ends its
						// indicator.
						if (page == 1) {
							mListView.stopRefresh();
						} else {
							mListView.stopLoadMore();
						}
						if (type != serviceType || page != mPageIndex) {
							return;
						}
						if (statusCode == 200) {
							// After the check above, type equals serviceType, so this switch
							// handles the tab that made the request.
							switch (serviceType) {
							case 0:
								ServicePrivateBean bean = IJsonParse.fromJson(
										responseValue, ServicePrivateBean.class);
								if (bean.isIsSuccess()) {
									final List<ServicePrivateBean.PrivateBean> list = bean
											.getList();
									// Tab 0's adapter reads this list itself, so
									// notifyDataSetChanged is enough to redraw it; the other tabs
									// pass their list back through refresh.
									servicePrivateListData.addAll(list);
									// Compares this page's size. For example, a page of 12 rows
									// gives 12 < 20, so load-more is turned off.
									if (list.size() < mRow) {
										mListView.disablePullLoad();
									}
									mPrivateDoctorAdapter
											.notifyDataSetChanged();
								} else {
									// A refused reply also turns load-more off; the next
									// pull-to-refresh turns it on again.
									mListView.disablePullLoad();
									showErrorToast(bean);
								}

								break;
							case 1:
								ImgTextListBean imgBean = IJsonParse.fromJson(
										responseValue, ImgTextListBean.class);
								if (imgBean.isIsSuccess()) {
									final List<ImgTextListBean.ImgTextBean> list = imgBean
											.getList();
									imgTextListData.addAll(list);
									imgTextAdapter.refresh(imgTextListData);
									// A page of exactly 20 rows keeps load-more on. If the next
									// page then holds 0 rows, 0 < 20 turns it off.
									if (list.size() < mRow) {
										mListView.disablePullLoad();
									}
								} else {
									mListView.disablePullLoad();
									showErrorToast(imgBean);
								}

								break;
							case 2:
								MyTelServiceListBean myTelbean = IJsonParse
										.fromJson(responseValue,
												MyTelServiceListBean.class);
								if (myTelbean.isIsSuccess()) {
									final List<MyTelServiceListBean.MyTelServiceBean> list = myTelbean
											.getList();
									myTelServiceListData.addAll(list);
									myTelAdapter
											.refresh(myTelServiceListData);
									if (list.size() < mRow) {
										mListView.disablePullLoad();
									}
								} else {
									mListView.disablePullLoad();
									showErrorToast(myTelbean);
								}

								break;
							case 3:
								ServiceClinicBean huizhenBean = IJsonParse
										.fromJson(responseValue,
												ServiceClinicBean.class);
								if (huizhenBean.isIsSuccess()) {
									final List<ServiceClinicBean.ClinicBean> list = huizhenBean
											.getList();
									huizhenServiceListData.addAll(list);
									huiZhenAdapter.refresh(huizhenServiceListData);
									if (list.size() < mRow) {
										mListView.disablePullLoad();
									}
								} else {
									mListView.disablePullLoad();
									showErrorToast(huizhenBean);
								}

								break;
							default:
								break;
							}
						} else {
							// A later page that failed is asked for again by the next load-more.
							if (mPageIndex > 1) {
								mPageIndex--;
							}
							// A failed page 1 is left at 1, since a refresh always sends page 1.
							httpError(statusCode);
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// A null or empty mBackTypeValue only finishes. Otherwise MainActivity starts in a fresh
		// task that replaces the current one, and this screen finishes.
		if (!TextUtils.isEmpty(mBackTypeValue)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			this.finish();
		} else {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in startInvoke.
		unregisterReceiver(mineFuWuReceiver);
	}

	/**
	 * Any broadcast matching MSG_FUWU_NOTIFACTION_FILTER reads the counts again, which also
	 * reloads tab 0.
	 */
	private BroadcastReceiver mineFuWuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			callGetMemberNoIsSee();
		}
	};

	/**
	 * Backs tab 0 straight from servicePrivateListData, so its count and items follow the list and
	 * notifyDataSetChanged is all a redraw needs. Item ids are the positions.
	 */
	public class PrivateDoctorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return servicePrivateListData.size();
		}

		@Override
		public ServicePrivateBean.PrivateBean getItem(int position) {
			return servicePrivateListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UnViewHolder viewHolder;
			// Rows are recycled. A new row is inflated once and its views are cached in an
			// UnViewHolder tag, which onItemClick also reads to hide the icon.
			if (convertView == null) {
				convertView = LayoutInflater.from(MineFuWuActivity.this)
						.inflate(
								R.layout.mine_fuwu_listview_item_layout_private_un,
								null);
				viewHolder = new UnViewHolder();
				viewHolder.private_service_listview_item_name = (TextView) convertView
						.findViewById(R.id.private_service_listview_item_name);
				viewHolder.private_service_listview_item_type = (TextView) convertView
						.findViewById(R.id.private_service_listview_item_type);
				viewHolder.private_service_listview_item_pingfen = (TextView) convertView
						.findViewById(R.id.private_service_listview_item_pingfen);
				viewHolder.private_service_listview_item_status_imv = (ImageView) convertView
						.findViewById(R.id.private_service_listview_item_status_imv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (UnViewHolder) convertView.getTag();
			}
			ServicePrivateBean.PrivateBean info = getItem(position);
			viewHolder.private_service_listview_item_name.setText(info
					.getNickname());
			// Each branch sets the visibility and text it relies on, because a recycled row still
			// carries the previous row's state. An unpaid row shows only the unpaid label. A paid
			// open row shows "已支付" at status 0, or otherwise "剩余：" with DateUtil.addTime of
			// endtime. An ended row shows the failure text at status 1, then the record label when
			// ispl > 0, and otherwise the rate-first label.
			if (info.getPaytype() == 0) {
				viewHolder.private_service_listview_item_type
						.setVisibility(View.VISIBLE);
				viewHolder.private_service_listview_item_type.setText("未支付");
				viewHolder.private_service_listview_item_pingfen
						.setVisibility(View.GONE);
			} else {
				viewHolder.private_service_listview_item_pingfen
						.setVisibility(View.VISIBLE);
				if (info.getIsend().equals("0")) {
					if (info.getStatus() == 0) {
						viewHolder.private_service_listview_item_type
								.setVisibility(View.GONE);
						viewHolder.private_service_listview_item_pingfen
								.setText("已支付");
					} else {
						viewHolder.private_service_listview_item_type
								.setVisibility(View.VISIBLE);
						viewHolder.private_service_listview_item_type
								.setText("剩余：");
						viewHolder.private_service_listview_item_pingfen
								.setText(DateUtil.addTime(info
										.getEndtime()));
					}
				} else {
					viewHolder.private_service_listview_item_type
							.setVisibility(View.GONE);
					if (info.getStatus() == 1) {
						viewHolder.private_service_listview_item_pingfen
								.setText("服务失败，即将退款");
					} else if (info.getIspl() > 0) {
						viewHolder.private_service_listview_item_pingfen
								.setText("服务记录");
					} else {
						viewHolder.private_service_listview_item_pingfen
								.setText("评分后查看记录");
					}
				}
			}
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
			if (info.getNoisseenum() > 0) {
				viewHolder.private_service_listview_item_status_imv
						.setVisibility(View.VISIBLE);
			} else {
				viewHolder.private_service_listview_item_status_imv
						.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Public so that onItemClick can reach the status icon through the row's tag.
		 */
		public class UnViewHolder {
			public TextView private_service_listview_item_name;
			public TextView private_service_listview_item_type;
			public TextView private_service_listview_item_pingfen;
			public ImageView private_service_listview_item_status_imv;
		}
	}
}
