/*
 * Second-level news screen that reads a news type and a cancar code from the launching intent,
 * sets a matching title, and requests a one-row first page only to learn the total item count.
 * From that total, bindAdapter builds one NewsListFragment per six items, one numbered indicator
 * TextView per page, and a FragmentViewPagerAdapter over the ViewPager. Page changes come back
 * through OnExtraPageChangeListener and update the "n/total" counter, show only the current page
 * number and scroll the indicator strip. When the server reports failure, the empty-state text
 * appears, and tapping it repeats the request.
 */
package com.fenlezo.health.android.ui.home;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.adapter.FragmentViewPagerAdapter;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.NewsBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.fragment.NewsListFragment;
import com.fenlezo.health.android.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯二级列表页
 */
public class NewsParentActivity extends BaseActivity implements FragmentViewPagerAdapter.OnExtraPageChangeListener{
	/**
	 * Intent extra keys read in startInvoke; the caller puts the type code and the cancar code
	 * under these names.
	 */
	public static String NEWS_PARENT_NEWS_TYPE_CODE = "news_parent_news_type_code";
	public static String NEWS_PARENT_KEPU_TYPE_CODE = "news_parent_kepu_type_code";
	
	/**
	 * Compared with the type extra to pick the title; any other value, or none, keeps the default
	 * title.
	 */
	public static final String NEWS_TYPE_KAXW = "0";   //新闻
	public static final String NEWS_TYPE_AZKP = "1";   //科普
	public static final String NEWS_TYPE_KAGS = "2";   //故事
	public static final String NEWS_TYPE_GJSY = "3";   //国际视野
	
	@InjectView(R.id.news_parent_bottom_indicat_layout)protected LinearLayout mBannerIndicateLayout; //底部按钮选择
	@InjectView(R.id.news_parent_fragment_none_tv)protected TextView mNoneTv; //无资讯提示文本
	@InjectView(R.id.news_parent_bottom_indicat_scrollview_layout)protected HorizontalScrollView mBottomScrollView; //排版数字底部
	@InjectView(R.id.news_parent_count_tv)protected TextView mCountTv;//资讯页数
	@InjectView(R.id.news_parent_fragment_viewpager)protected ViewPager mViewPager; //ViewPager
	@InjectView(R.id.news_parent_bottom_layout)protected View mBottomLayout; //指示器
	
	private int mScreenWidth; //屏幕宽度
	private String mNewsTypeId; //资讯类型
	private String mCancarCode; //Cancar
	
	private FragmentViewPagerAdapter mFragmentViewPagerAdapter; //ViewPager适配器
	private List<TextView> mIndicatTvs = new ArrayList<TextView>(); //切换按钮的集合
	private List<Fragment> mListFragment = new ArrayList<Fragment>(); //Fragment集合
	/**
	 * Set in bindAdapter by rounding total/6 up; onExtraPageSelected loops over it, so it must
	 * equal the number of entries in mIndicatTvs.
	 */
	private int mPageCount = 0; //排版总页数
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.news_parent_activity);
	}

	@Override
	protected void initWidget() {
	}

	@Override
	protected void startInvoke() {
		// Used by selectTab to center the selected indicator on screen.
		mScreenWidth = Constants.getWindowsWidth(this);
		mNewsTypeId = getIntent().getStringExtra(NEWS_PARENT_NEWS_TYPE_CODE);
		mCancarCode = getIntent().getStringExtra(NEWS_PARENT_KEPU_TYPE_CODE);
		//设置标题
		String title_value = "新闻";
		// The constant is the receiver, so a missing (null) extra fails each check instead of
		// throwing and keeps "新闻".
		if(NEWS_TYPE_KAXW.equals(mNewsTypeId)){
			title_value = "抗癌新闻";
		} else if(NEWS_TYPE_AZKP.equals(mNewsTypeId)){
			title_value = "癌症科普";
		} else if(NEWS_TYPE_KAGS.equals(mNewsTypeId)){
			title_value = "抗癌故事";
		} else if(NEWS_TYPE_GJSY.equals(mNewsTypeId)){
			title_value = "国际视野";
		}
		setTitleValue(title_value);
		callGetNewsList();
	}
	
	@OnClick({R.id.news_parent_fragment_none_tv})
	public void newsParentOnClick(View view){
		switch (view.getId()) {
		case R.id.news_parent_fragment_none_tv: //无资讯，点击可以刷新
			callGetNewsList();
			break;
		default:
			break;
		}
	}
	
	/** 获取资讯列表 */
	private void callGetNewsList(){
		showLoadDialog();
		// Hidden before the request so that a retry does not leave the prompt visible while
		// loading.
		mNoneTv.setVisibility(View.GONE);
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Member/GetNewsList";
		httpRequest.addRequestParams("type", mNewsTypeId);
		httpRequest.addRequestParams("cancar", mCancarCode);
		// page 1 with row 1 asks for a single item; only the response's total is used here.
		httpRequest.addRequestParams("page", "1");
		httpRequest.addRequestParams("row", "1");
		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() { 
			
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				dismissLoadDialog();
				// Only HTTP 200 is parsed; other codes go to httpError, and the empty-state text
				// stays hidden.
				if (statusCode == 200) {
					NewsBean newsBean = IJsonParse.fromJson(responseValue, NewsBean.class);
					if(newsBean.isIsSuccess()){
						// The total is an item count, which bindAdapter turns into a page count.
						bindAdapter(newsBean.getTotal());
					} else {
						showErrorToast(newsBean);
						mNoneTv.setVisibility(View.VISIBLE);
						hideNewsIndicatLayout(true);
					}
				}
				else {
					httpError(statusCode);
				}
				
			}
		});
	}
	
	/** 绑定适配器 */
	private void bindAdapter(int pageNumber){
		hideNewsIndicatLayout(false);
		//计算页数
		if(pageNumber%6 == 0){
			mPageCount = pageNumber/6;
		} else {
			mPageCount = pageNumber/6 +1;
		}
		//绘制切换按钮
		for (int i = 0; i < mPageCount; i++){ 
			//创建Fragment
			mListFragment.add(NewsListFragment.newInstance(mNewsTypeId, mCancarCode, 1, (i+1)));
			//创建底部选择切换按钮
			TextView textView = (TextView)getLayoutInflater().inflate(
					R.layout.news_parent_bottom_indicat_layout, null);
			int indicatSize = getResources().getDimensionPixelSize(R.dimen.news_parent_bottom_indicat_size);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					indicatSize,
					indicatSize);
			// Every indicator after the first is separated from the previous one by one indicator
			// width.
			if(i!=0){
				layoutParams.leftMargin = indicatSize;
			}	
			textView.setLayoutParams(layoutParams);
			textView.setText(""+(i+1));
			mIndicatTvs.add(textView);
			// Only page 1's number starts visible; the others are INVISIBLE, so they still keep
			// their space in the row.
			if(i == 0){
				textView.setVisibility(View.VISIBLE);				
			} else {
				textView.setVisibility(View.INVISIBLE);
			}
			mBannerIndicateLayout.addView(textView);
		}
		mCountTv.setText("1/"+mPageCount);
		//初始化ViewPager
		mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(
				getFragmentManager(),
				mViewPager,
				mListFragment
				);
		// Without this registration, page changes would never reach onExtraPageSelected.
		mFragmentViewPagerAdapter.setOnExtraPageChangeListener(this);
	}
	
	/** 切换按钮滚动到中间 */
	private void selectTab(int tab_postion) {
		for (int i = 0; i < mBannerIndicateLayout.getChildCount(); i++){
			View checkView = mBannerIndicateLayout.getChildAt(tab_postion);
			int itemWidth = checkView.getMeasuredWidth();
			// Scroll offset that puts the child's center at the screen center, e.g. width 40, left
			// 600 and screen 720 give 20 + 600 - 360 = 260.
			int offest_center = itemWidth / 2 + checkView.getLeft() - mScreenWidth / 2;
			mBottomScrollView.smoothScrollTo(offest_center,0);
		}
	}
	
	@Override
	public void onExtraPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	}

	@Override
	public void onExtraPageSelected(int position) {
	    selectTab(position);
		//设置总页面数
		mCountTv.setText((position+1)+"/"+mPageCount);
		//设置被选中状态
		for (int i = 0; i < mPageCount; i++){
			// Only the selected page's number is shown, and the rest stay INVISIBLE so the strip
			// keeps its width.
			if(position!=i){
				mIndicatTvs.get(i).setVisibility(View.INVISIBLE);
			} else{
				mIndicatTvs.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onExtraPageScrollStateChanged(int state) {
	}
	
	/** 显示或隐藏切换排版布局 */
	public void hideNewsIndicatLayout(boolean isHide){
		// GONE takes the whole bottom indicator area out of the layout rather than just hiding it.
		mBottomLayout.setVisibility((isHide)?View.GONE:View.VISIBLE);
	}
	
	/**
	 * Exposes the HTTP client inherited from BaseActivity.
	 */
	public IHttpClient getIhttpClient(){
		return mIhttpClient;
	}
}
