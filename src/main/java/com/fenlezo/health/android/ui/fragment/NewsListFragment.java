/*
 * Shows one page of news in a layout with one picture slot and five text slots, chosen by a
 * template number. newInstance stores page, layout type, news type and region in the arguments,
 * onCreateLayout reads them back, and initWidget starts the request. A successful reply replaces
 * mNewInfos and the template. updateNewsList then inflates the template, puts one item in the
 * picture slot and the rest in the text slots, and tags each filled slot with its item's nid so
 * onClick can open the detail screen. Tapping the empty message retries the request.
 */
package com.fenlezo.health.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseFragment;
import com.fenlezo.health.android.entity.NewsBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.home.NewsDetailActivity;
import com.fenlezo.health.android.ui.home.NewsParentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * File: com.fenlezo.health.android.ui.fragment.NewsListFragment.java
 * 
 * Description: 新闻列表
 */
public class NewsListFragment extends BaseFragment implements View.OnClickListener {
	/** 碎片传递的分页数据 */
	public static final String NEWS_LIST_PAGE_CODE = "news_list_page_type_code";
	/** 碎片传递的的显示样式 */
	public static final String NEWS_LIST_VIEW_TYPE_CODE = "news_list_view_type_code";
	/** 碎片上层传递的参数 */
	public static final String NEWS_LIST_NEWSTYPE_CODE = "news_list_new_type_code";
	/** 碎片上层传递的参数 */
	public static final String NEWS_LIST_CANCAR_CODE = "news_list_cancar_type_code";

	/** 第一种布局 */
	public static final int NEWS_LIST_TYPE_ONE = 1;
	/** 第二种布局 */
	public static final int NEWS_LIST_TYPE_TWO = 2;
	/** 第三种布局 */
	public static final int NEWS_LIST_TYPE_THREE = 3;
	/** 第四种布局 */
	public static final int NEWS_LIST_TYPE_FOUR = 4;

	/** 加载 */
	@InjectView(R.id.news_list_fragment_loading_bar)
	protected ProgressBar mLoadBar;
	/** 没有新闻显示 */
	@InjectView(R.id.news_list_fragment_none_tv)
	protected TextView mNoneTv;

	/** 根布局 */
	@InjectView(R.id.news_list_fragment_parent_layout)
	protected LinearLayout mParentLayout;

	/** 带图新闻 */
	protected TextView mTitleTv;
	/** 图片 */
	protected ImageView mPicImv;

	/** 分页数据 */
	private int mPageIndex = 1;
	/** 显示类型 */
	private int mViewTypeCode;
	/** 新闻 */
	private String mNewsTypeId;
	/** 新闻所在城市 */
	private String mCancarCode;
	/** 新闻集合 */
	private List<NewsBean.NewsInfo> mNewInfos = new ArrayList<NewsBean.NewsInfo>();
	/** 子布局父容器集合 */
	protected List<LinearLayout> mParentLayoutList = new ArrayList<LinearLayout>();

	/**
	 * 
	 * Description: 创建携带数据的碎片
	 * 
	 * @param newTypeId
	 *            新闻类型标志
	 * @param cancarCode
	 *            地域标志
	 * @param viewTypeCode
	 *            布局编号
	 * @param pageIndex
	 *            页码
	 * @return 碎片
	 */
	public static NewsListFragment newInstance(String newTypeId,
			String cancarCode, int viewTypeCode, int pageIndex) {
		// The values travel in the arguments bundle, which Android keeps when it recreates the
		// fragment, unlike plain fields.
		NewsListFragment mainFragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(NEWS_LIST_PAGE_CODE, pageIndex);
		bundle.putInt(NEWS_LIST_VIEW_TYPE_CODE, viewTypeCode);
		bundle.putString(NEWS_LIST_NEWSTYPE_CODE, newTypeId);
		bundle.putString(NEWS_LIST_CANCAR_CODE, cancarCode);
		mainFragment.setArguments(bundle);
		return mainFragment;
	}

	@Override
	public View onCreateLayout(LayoutInflater inflater) {
		Bundle bundle = getArguments();
		// Reads back what newInstance stored; a fragment made without newInstance has no arguments
		// bundle here.
		mPageIndex = bundle.getInt(NEWS_LIST_PAGE_CODE);
		mViewTypeCode = bundle.getInt(NEWS_LIST_VIEW_TYPE_CODE);
		mNewsTypeId = bundle.getString(NEWS_LIST_NEWSTYPE_CODE);
		mCancarCode = bundle.getString(NEWS_LIST_CANCAR_CODE);
		View view = inflater.inflate(R.layout.news_list_fragment_layout, null);
		return view;
	}

	@Override
	public void initWidget(View view) {
		// The empty message doubles as a retry button (see onClick).
		mNoneTv.setOnClickListener(this);
		callGetNewsList();
	}

	@Override
	public void onClick(View view) {
		// The picture slot and the five text slots share one branch. Each filled slot carries its
		// item's nid as a tag, and a slot without a tag does nothing when tapped.
		switch (view.getId()) {
		case R.id.news_list_fragment_type_pic_imv:
		case R.id.news_list_fragment_type_one_layout:
		case R.id.news_list_fragment_type_two_layout:
		case R.id.news_list_fragment_type_three_layout:
		case R.id.news_list_fragment_type_four_layout:
		case R.id.news_list_fragment_type_five_layout:
			Object obj = view.getTag();
			if (obj != null) {
				Intent intent = new Intent(mActivity, NewsDetailActivity.class);
				intent.putExtra("news_detail_nid_code",
						obj.toString());
				startActivity(intent);
			}
			break;
		case R.id.news_list_fragment_none_tv:
			callGetNewsList();
			break;
		default:
			break;
		}
	}

	/** 获取信息列表 */
	private void callGetNewsList() {
		// The empty message is hidden and the progress bar shown before the request; the callback
		// hides the bar again for every status.
		mNoneTv.setVisibility(View.GONE);
		mLoadBar.setVisibility(View.VISIBLE);

		IHttpRequest httpRequest = new IHttpRequest();
		// 设置请求地址
		httpRequest.mApiValue = "Member/GetNewsList";
		// 请求参数
		httpRequest.addRequestParams("type", mNewsTypeId); // 新闻种类
		httpRequest.addRequestParams("cancar", mCancarCode); // 地域id
		httpRequest.addRequestParams("page", mPageIndex + "");
		// Asks for six items, matching one picture slot plus five text slots.
		httpRequest.addRequestParams("row", "6");

		((NewsParentActivity) mActivity).getIhttpClient().httpGet(mActivity,
				httpRequest, new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int statusCode, String responseValue) {
						mLoadBar.setVisibility(View.GONE);
						if (statusCode == 200) {
							NewsBean bean = IJsonParse.fromJson(responseValue,
									NewsBean.class);
							if (bean.isIsSuccess()) {
								mNoneTv.setVisibility(View.GONE);
								// The server's template replaces the layout type given to
								// newInstance, so the reply decides which layout is inflated.
								mViewTypeCode = bean.getTemplate();
								// Replaces the items an earlier view of this page held.
								mNewInfos.clear();
								mNewInfos.addAll(bean.getList());
								updateNewsList();
							} else {
								// A reply that reports failure posts message 10, whose handler
								// shows the empty message and calls the host's
								// hideNewsIndicatLayout.
								mHandler.sendEmptyMessage(10);
								showErrorToast(bean);
							}
						} else {
							// Statuses other than 200 show the empty message directly, so the user
							// can tap it to retry.
							mNoneTv.setVisibility(View.VISIBLE);
							httpError(statusCode);
						}

					}
				});
	}

	/**
	 * 
	 * Description: 创建子布局
	 */
	private void createViewLayout() {
		// Maps templates 1 to 4 to their layout files; any other value leaves layoutId at -1.
		int layoutId = -1;

		switch (mViewTypeCode) {
		case NEWS_LIST_TYPE_ONE:
			layoutId = R.layout.news_list_fragment_type1_layout;
			break;
		case NEWS_LIST_TYPE_TWO:
			layoutId = R.layout.news_list_fragment_type2_layout;
			break;
		case NEWS_LIST_TYPE_THREE:
			layoutId = R.layout.news_list_fragment_type3_layout;
			break;
		case NEWS_LIST_TYPE_FOUR:
			layoutId = R.layout.news_list_fragment_type4_layout;
			break;
		default:
			break;
		}

		View childView = LayoutInflater.from(mActivity).inflate(layoutId, null);

		mParentLayout.addView(childView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 初始化
		mPicImv = (ImageView) mParentLayout
				.findViewById(R.id.news_list_fragment_type_pic_imv);
		mTitleTv = (TextView) mParentLayout
				.findViewById(R.id.news_list_fragment_type_title_tv);

		// These are the five text slots, in place of those an earlier view of this page had. Each
		// one's child 0 must be the title TextView and child 1 the source TextView.
		mParentLayoutList.clear();
		int[] parentIds = { R.id.news_list_fragment_type_one_layout,
				R.id.news_list_fragment_type_two_layout,
				R.id.news_list_fragment_type_three_layout,
				R.id.news_list_fragment_type_four_layout,
				R.id.news_list_fragment_type_five_layout };

		// Each slot gets this fragment as its click listener and joins mParentLayoutList in id
		// order, which is the order updateNewsList fills them.
		for (int i = 0; i < parentIds.length; i++) {
			LinearLayout parentLayout = (LinearLayout) mParentLayout
					.findViewById(parentIds[i]);
			parentLayout.setOnClickListener(this);
			mParentLayoutList.add(parentLayout);
		}

		mPicImv.setOnClickListener(this);
	}

	/**
	 * 
	 * Description: 更新新闻列表
	 */
	private void updateNewsList() {
		createViewLayout();

		// The first item with a picture goes to the picture slot; if no item has one, the first
		// item does. For example, with items A (no picture), B (picture) and C, B goes to the
		// picture slot and A and C fill text slots 0 and 1.
		int index = 0;
		for (int i = 0; i < mNewInfos.size(); i++) {
			String url = mNewInfos.get(i).getPic();
			if (!TextUtils.isEmpty(url)) {
				index = i;
				IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + url, mPicImv);
				break;
			}
		}

		// The empty check keeps an empty reply from reading index 0. The chosen item is removed so
		// it does not appear again in a text slot.
		if (!mNewInfos.isEmpty()) {
			mTitleTv.setText(mNewInfos.get(index).getTitle());
			mPicImv.setTag(mNewInfos.get(index).getNid());
			mNewInfos.remove(index);
		}

		// count is taken after the removal, so with six items, five text slots are filled. Slots
		// past count keep the visibility the template gave them.
		int count = mNewInfos.size();

		for (int a = 0; a < count; a++) {
			LinearLayout parent = mParentLayoutList.get(a);
			parent.setVisibility(View.VISIBLE);

			TextView titleTv = (TextView) parent.getChildAt(0);
			TextView sourceTv = (TextView) parent.getChildAt(1);

			titleTv.setText(mNewInfos.get(a).getTitle());
			sourceTv.setText(mNewInfos.get(a).getSource());

			// This tag is what onClick sends to the detail screen as news_detail_nid_code.
			parent.setTag(mNewInfos.get(a).getNid());
		}
	}

	/**
	 * Acts only on what 10, which the failure branch of the news request posts. It runs on the
	 * looper of the thread that created the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			// super.dispatchMessage runs first, so normal handling still happens before the what
			// 10 check.
			super.dispatchMessage(msg);
			if (msg.what == 10) {
				mNoneTv.setVisibility(View.VISIBLE);
				((NewsParentActivity) mActivity)
						.hideNewsIndicatLayout(true);
			}
		};
	};
}
