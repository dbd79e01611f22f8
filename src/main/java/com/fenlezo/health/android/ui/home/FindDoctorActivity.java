/*
 * Shows a pageable list of doctors that can be filtered by specialty, sort type, city and a search
 * keyword. Every filter change goes through mListView.autoRefresh, whose refresh listener resets
 * paging and calls callGetDoctorList. callGetDoctorList builds a GET request from the shared
 * filter fields and appends each returned page to mDoctorInfos, which the inner adapter renders.
 * The specialty dialog, sort popup and city dialog are each created once and reused, and each
 * writes its selection back into those fields.
 */
package com.fenlezo.health.android.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.DoctorBean;
import com.fenlezo.health.android.entity.IllnessBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.FindDoctorSortWindow;
import com.fenlezo.health.android.ui.widget.SelectCityDialog;
import com.fenlezo.health.android.ui.widget.SelectZhuanChangDialog;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 找医生-搜索医生列表
 */
public class FindDoctorActivity extends BaseActivity {
	@InjectView(R.id.find_doctor_title_layout)
	FrameLayout titleLayout;

	@InjectView(R.id.find_doctor_search_key_et)
	EditText searchEt;
	@InjectView(R.id.find_doctor_search_layout)
	RelativeLayout searchLayout;

	/** 专长/排序 */
	@InjectViews({ R.id.find_doctor_zhuanchang_tv, R.id.find_doctor_paixu_tv })
	protected List<TextView> mSortTvList;

	@InjectView(R.id.find_doctor_listview)
	protected XListView mListView;
	/** 医生列表适配器 */
	private FindDoctorAdapter mFindDoctorAdapter;

	/** 排序窗口 */
	private FindDoctorSortWindow mDoctorSortWindow;

	/**
	 * Backing store for the adapter; it only grows through appended pages and is emptied only by a
	 * pull refresh.
	 */
	private List<DoctorBean.DoctorInfo> mDoctorInfos = new ArrayList<DoctorBean.DoctorInfo>();

	/** 专长编号 */
	private String zhuanchang = "";
	/** 搜索请求是否进行中 */
	private boolean key_enter = false;

	/** 排序类型：0=默认 2=选择城市 */
	private String mType = "0";
	/**
	 * Sent only when mType is "2"; it stays set after a later sort change, so returning to type
	 * "2" reuses the last city.
	 */
	private String mCityId = "";
	/** 搜索关键字 */
	private String mKey = "";

	/** 当前列表页数 */
	private int mPage = 1;

	@Override
	protected void setContentView() {
		setContentView(R.layout.find_doctor_activity);
	}

	@Override
	protected void initWidget() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 never opens a detail screen; other rows are read through the parent's
				// adapter at the same position rather than straight from mDoctorInfos.
				if (position != 0) {
					Intent intent = new Intent(FindDoctorActivity.this,
							DoctorDetailActivity.class);
					intent.putExtra(
							"doctor_detail_docid",
							((DoctorBean.DoctorInfo) parent
									.getAdapter().getItem(position)).getMdid());
					startActivity(intent);
				}

			}
		});
		mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
			@Override
			public void onRefresh() {
				// Paging restarts here: load-more is re-enabled because a finished list may have
				// disabled it, and the rows are cleared before the request so page 1 replaces the
				// old results instead of being appended after them.
				mPage = 1;
				mListView.enablePullLoad();
				mDoctorInfos.clear();
				mFindDoctorAdapter.notifyDataSetChanged();
				callGetDoctorList();
			}
		});
		mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; a failed request moves it back.
				mPage++;
				callGetDoctorList();
			}
		});

		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = true;
				// key_enter blocks a second search until a response clears it; any other editor
				// action returns false so the editor keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && !key_enter) {
					mKey = searchEt.getText().toString();
					key_enter = true;
					mListView.autoRefresh();
					closeSoftBoard(searchEt);
				} else {
					handled = false;
				}
				return handled;
			}
		});
	}

	@Override
	protected void startInvoke() {
		setTitleValue("找医生");
		mFindDoctorAdapter = new FindDoctorAdapter();
		mListView.setAdapter(mFindDoctorAdapter);
		// The adapter must be set before this first refresh, since the refresh listener notifies
		// it.
		mListView.autoRefresh();
	}

	@Override
	@OnClick({ R.id.find_doctor_zhuanchang_tv, R.id.find_doctor_paixu_tv,
			R.id.find_doctor_search_tv, R.id.find_doctor_title_bt })
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// The title button and search button toggle between the title bar and the search bar;
		// neither triggers a request.
		case R.id.find_doctor_title_bt:
			searchLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			break;
		case R.id.find_doctor_search_tv:
			searchLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.find_doctor_zhuanchang_tv:
			showSelectZhuanChangDialog();
			break;
		case R.id.find_doctor_paixu_tv:
			showSortPopupWindow(view);
			break;

		default:
			break;
		}
	}

	/** 显示排序弹出框 */
	private void showSortPopupWindow(View view) {
		// Created on first use only; later clicks reuse the same window and its listeners.
		if (mDoctorSortWindow == null) {
			mDoctorSortWindow = new FindDoctorSortWindow(this,
					new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							mSortTvList.get(1).setTextColor(
									getResources()
											.getColor(
													R.color.listview_divider_color));
							mSortTvList.get(1)
									.setCompoundDrawablesWithIntrinsicBounds(
											0,
											0,
											R.drawable.find_doctor_sort_normal_arrow_bg,
											0);
						}
					});
			mDoctorSortWindow
					.setWindowListener(new FindDoctorSortWindow.FindDoctorWindowListener() {
						@Override
						public void onCallBack(String typeId, String typeName) {
							updateSelectSortType(typeId, typeName);
						}
					});
		}
		// Highlights the sort label while the window is open; the dismiss listener above restores
		// it.
		mSortTvList.get(1).setTextColor(
				getResources().getColor(R.color.home_tab_item_checked_color));
		mSortTvList.get(1).setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.find_doctor_sort_clicked_arrow_bg, 0);
		mDoctorSortWindow.showAsDropDown(mSortTvList.get(1), 100, 10);
	}

	/** 更新排序方式 */
	private void updateSelectSortType(String typeId, String typeName) {
		mType = typeId;
		// Type "2" defers the refresh to the city dialog's callback; if that dialog closes without
		// a choice, the next request falls back to type "0" when no city was ever chosen.
		if (typeId.equals("2")) {
			showSelectCityDialog();
		} else {
			mSortTvList.get(1).setText(typeName);
			mListView.autoRefresh();
		}
	}

	/**
	 * 选择专长弹出框
	 */
	private void showSelectZhuanChangDialog() {
		if (mSelectZhuanChangDialog == null) {
			mSelectZhuanChangDialog = new SelectZhuanChangDialog(this);
			mSelectZhuanChangDialog.setSelectionListener(false,
					new SelectZhuanChangDialog.SelectZhuanChangListener() {
						@Override
						public void callBack(List<IllnessBean.IllnessInfo> illnessInfo) {
							// Each selected item overwrites zhuanchang, so only the last one is
							// kept, and a refresh is started once per item.
							for (IllnessBean.IllnessInfo iInfo : illnessInfo) {
								System.out.println(iInfo.getName());
								zhuanchang = iInfo.getNcid();
								mListView.autoRefresh();
							}
						}
					});
			mSelectZhuanChangDialog.setDismissListner(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mSortTvList.get(0).setTextColor(
							getResources().getColor(
									R.color.listview_divider_color));
					mSortTvList.get(0)
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									0,
									R.drawable.find_doctor_sort_normal_arrow_bg,
									0);
				}
			});
		}
		mSelectZhuanChangDialog.show();
		mSortTvList.get(0).setTextColor(
				getResources().getColor(R.color.home_tab_item_checked_color));
		mSortTvList.get(0).setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.find_doctor_sort_clicked_arrow_bg, 0);
	}

	/**
	 * 选择城市
	 */
	private void showSelectCityDialog() {
		if (mSelectCityDialog == null) {
			mSelectCityDialog = new SelectCityDialog(this,
					R.style.select_date_picker_dialog_style);
			mSelectCityDialog.setSelectListener(new SelectCityDialog.SelectCityListener() {

				@Override
				public void selectCityCallBack(String cityId, String cityName) {
					// Choosing a city shows its name in the sort label and reloads the list with
					// the new city.
					mSortTvList.get(1).setText(cityName);
					mCityId = cityId;
					mListView.autoRefresh();
				}
			});
		}
		mSelectCityDialog.show();
	}

	private SelectCityDialog mSelectCityDialog;

	private SelectZhuanChangDialog mSelectZhuanChangDialog;

	/**
	 * 医生列表项控件实体
	 */
	private final class DoctorListViewHolder {
		TextView nameTv;
		TextView zhiChengTv;
		TextView hisNameTv;
		TextView contentTv;
		ImageView photoImv;
		RatingBar ratingBar;
	}

	/**
	 * 调用接口获得医生列表
	 */
	private void callGetDoctorList() {
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.addRequestParams("zhuanchang", zhuanchang);
		// A city sort without a city is downgraded to "0" and the field itself is changed, so
		// later requests also send "0" until another sort is picked.
		if (mType.equals("2")) {
			if (TextUtils.isEmpty(mCityId)) {
				mType = "0";
			} else {
				httpRequest.addRequestParams("city", mCityId);
			}
		}
		httpRequest.addRequestParams("type", mType);
		httpRequest.addRequestParams("key", mKey);
		// Fixed page size of 10 rows per request.
		httpRequest.addRequestParams("page", mPage + "");
		httpRequest.addRequestParams("row", "10");
		httpRequest.mApiValue = "Member/GetMemberDoctorList";

		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				key_enter = false;
				// mPage tells which gesture is pending: page 1 came from a refresh, any later page
				// from load-more.
				if (mPage == 1) {
					mListView.stopRefresh();
				} else {
					mListView.stopLoadMore();
				}
				if (statusCode == 200) {
					DoctorBean doctorBean = IJsonParse.fromJson(responseValue,
							DoctorBean.class);
					if (doctorBean.isIsSuccess()) {
						mDoctorInfos.addAll(doctorBean.getList());
						mFindDoctorAdapter.notifyDataSetChanged();
						// Load-more stops once the shown count equals the server total; for
						// example, a total of 23 is reached after pages of 10, 10 and 3.
						if (mFindDoctorAdapter.getCount() == doctorBean
								.getTotal()) {
							mListView.disablePullLoad();
						}
					} else {
						mListView.disablePullLoad();
						showErrorToast(doctorBean);
					}
				} else {
					httpError(statusCode);
					// Undoes the increment from onLoadMore, so after page 3 fails mPage returns to
					// 2 and the next pull retries page 3; page 1 is never decremented.
					if (mPage > 1) {
						mPage--;
					}
				}
			}
		});

	}

	/**
	 * 医生列表适配器
	 */
	private class FindDoctorAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDoctorInfos.size();
		}

		@Override
		public DoctorBean.DoctorInfo getItem(int position) {
			return mDoctorInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DoctorListViewHolder viewHolder = null;
			// A new row inflates the layout once and caches its views in a holder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				viewHolder = new DoctorListViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.find_doctor_item_layout, null);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.find_doctor_item_name_tv);
				viewHolder.zhiChengTv = (TextView) convertView
						.findViewById(R.id.find_doctor_item_zhicheng_tv);
				viewHolder.hisNameTv = (TextView) convertView
						.findViewById(R.id.find_doctor_item_his_name_tv);
				viewHolder.contentTv = (TextView) convertView
						.findViewById(R.id.find_doctor_item_content_tv);
				viewHolder.photoImv = (ImageView) convertView
						.findViewById(R.id.find_doctor_item_photo_imv);
				viewHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.find_doctor_item_ratingbar);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (DoctorListViewHolder) convertView.getTag();
			}
			DoctorBean.DoctorInfo doctorInfo = getItem(position);
			viewHolder.nameTv.setText(doctorInfo.getNickname());
			viewHolder.zhiChengTv.setText(doctorInfo.getRank());
			viewHolder.hisNameTv.setText(doctorInfo.getYiyuan());
			viewHolder.contentTv.setText(doctorInfo.getSpeciality());
			// The image address is the media host followed by the doctor's headpic path.
			IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + doctorInfo.getHeadpic(),
					viewHolder.photoImv);
			viewHolder.ratingBar.setRating(doctorInfo.getGroom());
			return convertView;
		}
	}

}
