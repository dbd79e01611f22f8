/*
 * Shows a list of popular-science topics fetched from `Member/GetCancarList`, each row with a name
 * and a picture. Tapping a row opens `NewsParentActivity` with the science news type and that
 * item's `ncid`. The adapter is attached only after a successful response, because it reads
 * `mCanCarInfoList`, which stays null until then.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.CancarBean;
import com.fenlezo.health.android.entity.CancarBean.CancarInfo;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;

import java.util.ArrayList;

/**
 * 癌症科普 界面 展示所有图文信息
 */
public class PopularScienceActivity extends BaseActivity {

	// 服务器地址
	private static final String ALL_URl = IHttpAPI.MEDIA_HOST_URL;

	/**
	 * Bound through `PopularScienceActivity$$ViewInjector`, so it is available in `initWidget`
	 * only if the base class runs that injection first.
	 */
	@InjectView(R.id.popular_science_listview)
	protected ListView mListView;

	protected PopularScienceAdapter mListAdapter;

	/**
	 * Null until the first successful response. A failed or unsuccessful response leaves it null
	 * and the list without an adapter.
	 */
	private ArrayList<CancarInfo> mCanCarInfoList;

	@Override
	protected void setContentView() {
		setContentView(R.layout.popular_science_activity);
	}

	@Override
	protected void initWidget() {

		// 点击进入详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PopularScienceActivity.this,
						NewsParentActivity.class);
				intent.putExtra(NewsParentActivity.NEWS_PARENT_NEWS_TYPE_CODE, NewsParentActivity.NEWS_TYPE_AZKP);
				// The clicked position indexes `mCanCarInfoList` directly. Clicks can only occur
				// once the adapter, and therefore the list, is set.
				intent.putExtra(NewsParentActivity.NEWS_PARENT_KEPU_TYPE_CODE, mCanCarInfoList.get(position).getNcid());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void startInvoke() {
		setTitleValue("癌症科普");
		// The adapter is created here but attached in the response callback, so it never counts
		// rows before data exists.
		mListAdapter = new PopularScienceAdapter();

		callGetCancarList();
	}

	private void callGetCancarList() {

		// The loading dialog is dismissed on every response, so a non-200 status or an
		// unsuccessful body simply leaves an empty screen with no message.
		showLoadDialog();
		IHttpRequest mIHttpRequest = new IHttpRequest();
		mIHttpRequest.mApiValue = "Member/GetCancarList";

		mIhttpClient.httpGet(this, mIHttpRequest, new IHttpClient.IHttpClientListener() {
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				dismissLoadDialog();
				if (statusCode == 200) {
					CancarBean mCancarBean = IJsonParse.fromJson(responseValue,
							CancarBean.class);
					if (mCancarBean.isIsSuccess()) {
						mCanCarInfoList = mCancarBean.getList();
						mListView.setAdapter(mListAdapter);
					}
				}
			}
		});
	}

	public class PopularScienceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mCanCarInfoList.size();
		}

		@Override
		public CancarInfo getItem(int position) {
			return mCanCarInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling relies on `position` rather than `id`.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopularScienceHolder mPopularScienceHolder;
			if (convertView == null) {
				mPopularScienceHolder = new PopularScienceHolder();
				// Inflated with no parent, so layout parameters on the row's root element are not
				// applied.
				convertView = getLayoutInflater().inflate(
						R.layout.popular_science_listview_item_layout, null);
				mPopularScienceHolder.mNameTv = (TextView) convertView
						.findViewById(R.id.popular_science_listview_item_name_tv);
				mPopularScienceHolder.mPicImv = (ImageView) convertView
						.findViewById(R.id.popular_science_listview_item_imv);
				convertView.setTag(mPopularScienceHolder);
			} else {
				mPopularScienceHolder = (PopularScienceHolder) convertView
						.getTag();
			}
			CancarInfo mCancarInfo = getItem(position);
			mPopularScienceHolder.mNameTv.setText(mCancarInfo.getName());
			// The picture path is appended to the media host URL in the same way as avatars in the
			// consultation list.
			IImageLoad.loadImage(ALL_URl + mCancarInfo.getPic(),
					mPopularScienceHolder.mPicImv);

			return convertView;
		}

		private final class PopularScienceHolder {
			ImageView mPicImv;
			TextView mNameTv;
		}

	}
}
