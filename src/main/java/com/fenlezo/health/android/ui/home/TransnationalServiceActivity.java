/*
 * Shows a pager of cross-border service entries fetched from the server, with a row of dot
 * indicators and a button that opens the detail screen for the current page. startInvoke requests
 * the list. On a successful reply the entries are appended to mTranServiceInfoList, and bindAdaper
 * builds one dot per entry and attaches the pager adapter. The page-change listener set in
 * initWidget records mSelection and recolors the dots. The detail button uses mSelection to pick
 * the entry whose tsid it passes on.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.TranServiceBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;

import java.util.ArrayList;
import java.util.List;

public class TransnationalServiceActivity extends BaseActivity {

	private TransnationalServiceAdapter mTransnationalServiceAdapter;
	/**
	 * Holds one dot per entry and is null until bindAdaper runs; the page listener indexes it by
	 * page position.
	 */
	private ImageView[] imageViews;
	private List<TranServiceBean.TranServiceInfo> mTranServiceInfoList = new ArrayList<>();
	
	@InjectView(R.id.transnational_service_viewpager)
	protected ViewPager mViewPager;
	@InjectView(R.id.transnational_service_dots_layout)
	protected LinearLayout mDotsLayout;
	
	/**
	 * Index of the page on screen; it starts at 0 to match the dot that bindAdaper highlights
	 * first.
	 */
	private int mSelection = 0;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.transnational_service_activity);
	}

	@Override
	protected void initWidget() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				mSelection = position;
				
				// Example: with 3 dots and position 1, dot 1 gets the selected background and dots
				// 0 and 2 get the normal one.
				for(int i=0;i<imageViews.length;i++){
					imageViews[position].setBackgroundResource(R.drawable.transnational_service_selection_pager_status_bg);
					if(position != i){
						imageViews[i].setBackgroundResource(R.drawable.transnational_service_normal_pager_status_bg);
					}
				}
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
		});
	}

	@Override
	protected void startInvoke() {
		mTitleTv.setText("跨国服务");
		callGetTranList();
	}

	
	private void bindAdaper(){
		
		// The array is sized from the list as it stands now, so it matches the adapter's count for
		// the entries just loaded.
		imageViews = new ImageView[mTranServiceInfoList.size()];
		
		for(int i =0;i<imageViews.length;i++){
			
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every dot except the first gets a 30 pixel left margin, which spaces the row evenly.
			if (i != 0){
				margin.leftMargin = 30; // 距离左边的距离
			}
			
			imageView.setLayoutParams(margin);
			
			imageViews[i] = imageView;
			
			if (i == 0) {
				// 设置第一个单选按钮背景
				imageViews[i].setBackgroundResource(R.drawable.transnational_service_selection_pager_status_bg);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.transnational_service_normal_pager_status_bg);
			}
			
			// 把图标放在linearlayout中，就实现了下面的小图标
			this.mDotsLayout.addView(imageView);
		}

		mTransnationalServiceAdapter = new TransnationalServiceAdapter();
		mViewPager.setAdapter(mTransnationalServiceAdapter);
	}
	
	@OnClick(R.id.transnational_service_cat_detail_btn)
	public void tranServiceOnClick(){
		// Before the list loads the size is 0, so a tap does nothing instead of indexing an empty
		// list.
		if (mSelection >= mTranServiceInfoList.size()) {
			return;
		}
		Intent intent = new Intent(TransnationalServiceActivity.this,DetailInformationActivity.class);
		// The detail screen receives the entry's id under the key "tsid".
		intent.putExtra("tsid", mTranServiceInfoList.get(mSelection).getTsid());
		startActivity(intent);
	}
	
	private class TransnationalServiceAdapter extends PagerAdapter{

		private LayoutInflater mLayoutInflater;
		
		public TransnationalServiceAdapter() {
			mLayoutInflater = getLayoutInflater();
		}
		
		@Override
		public int getCount() {
			return mTranServiceInfoList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returns the page view itself as the key object, so removing that
			// object removes the page, and isViewFromObject can compare with equals.
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			// The container is passed for layout params, but attachToRoot is false; the view is
			// added explicitly below.
			View imageLayout = mLayoutInflater.inflate(R.layout.transnational_service_viewpager_item_layout, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.transnational_service_imageview);
			TextView titleTv = (TextView) imageLayout.findViewById(R.id.transnational_service_title_tv);
			WebView contentWebView = (WebView) imageLayout.findViewById(R.id.transnational_service_content_webview);
			// JavaScript is off, so the abstract is rendered only as static HTML.
			contentWebView.getSettings().setJavaScriptEnabled(false);
			
			TranServiceBean.TranServiceInfo info = mTranServiceInfoList.get(position);
			
			titleTv.setText(info.getTitle());
			// The abstract is loaded as UTF-8 HTML with no base URL.
			contentWebView.loadDataWithBaseURL(null, info.getAbastract(), "text/html", "UTF-8", null);
			IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL+info.getPicurl(), imageView);
			
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view.equals(o);
		}
	}

	
	private void callGetTranList() {
		// The loading dialog is dismissed first thing in the reply handler, whatever the status.
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetTranList";

		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
			@Override
			public void onSuccess(int statusCode, String responseValue) {

				dismissLoadDialog();
				
				if (statusCode == 200) {
					TranServiceBean bean = IJsonParse.fromJson(responseValue, TranServiceBean.class);
					// On a non-200 status or a reply reporting failure, the list stays empty and
					// the pager gets no adapter.
					if (bean.isIsSuccess()) {
						mTranServiceInfoList.addAll(bean.getList());
						bindAdaper();
					} 
				}
			}
		});
	}
}
