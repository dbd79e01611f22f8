/*
 * Shows the signed-in member's saved news items in a pull-to-refresh list that pages through the
 * server ten rows at a time, and opens a detail screen when an item is tapped. Refresh goes back
 * to page one and empties the shared list before fetching, while load-more moves to the next page
 * and appends. Both go through getNewsCollectionList, whose callback stops the matching list
 * animation, appends the parsed items to favoriteNewsListData and tells ShouCangAdapter to redraw.
 * startInvoke relies on initWidget having already created that list and the adapter.
 */
package com.fenlezo.health.android.ui.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.FavoriteNewsListBean;
import com.fenlezo.health.android.entity.FavoriteNewsListBean.FavoriteNewsBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.home.NewsDetailActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ShouCangActivity extends BaseActivity {

	@InjectView(R.id.shoucangListView)XListView mListView;
	/**
	 * mRow is the page size sent as "row"; mPageIndex is the 1-based page number, which the
	 * response callback also reads to tell a refresh from a load-more.
	 */
	private int mRow=10,mPageIndex=1;
	private ShouCangAdapter mAdapter;
	/**
	 * Backing list for the adapter; server responses only append to it, and only a refresh empties
	 * it.
	 */
	private List<FavoriteNewsBean> favoriteNewsListData;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.mine_fragment_shoucang_layout);
	}

	@Override
	protected void initWidget() {
		favoriteNewsListData = new ArrayList<FavoriteNewsBean>();
		mAdapter = new ShouCangAdapter();
	}

	@Override
	protected void startInvoke() {
		setTitleValue("我的收藏");
		mListView.setAdapter(mAdapter);
		mListView.autoRefresh();
		
		mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting the page and clearing the rows before the request makes the old rows
				// vanish at once, so a reload never shows duplicates.
				mPageIndex = 1;
				favoriteNewsListData.clear();
				mAdapter.notifyDataSetChanged();
				getNewsCollectionList();
			}
		});
		mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Incremented before the request, so the first load-more asks for page 2.
				mPageIndex++;
				getNewsCollectionList();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				if(position!=0){
					Intent intent = new Intent(ShouCangActivity.this,NewsDetailActivity.class);
					// The item is read through the parent's adapter using the raw click position,
					// and its nid is passed under the key news_detail_nid_code.
					intent.putExtra("news_detail_nid_code", ((FavoriteNewsBean)parent.getAdapter().getItem(position)).getNid());
					startActivity(intent);				
				}
			}
		});
	}

	/**
	 * 我的收藏列表 
	 */
	private void getNewsCollectionList(){
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetNewsCollectionList";
        // mid identifies the member; page and row go as strings, for example page "3" with row
        // "10".
        httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("page", mPageIndex+"");
        httpRequest.addRequestParams("row", mRow+"");
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
            	// mPageIndex is read when the response arrives: page 1 stops the refresh
            	// indicator, and any other page stops the load-more indicator.
            	if(mPageIndex==1){
    				mListView.stopRefresh();
    			}else{
    				mListView.stopLoadMore();
    			}
                if(statusCode==200){
                	FavoriteNewsListBean row = IJsonParse.fromJson(responseValue, FavoriteNewsListBean.class);
	                // When the server reports failure, further paging is turned off and its error
	                // is shown, but the rows already loaded stay.
	                if(row.isIsSuccess()){
	                	favoriteNewsListData.addAll(row.getList());
						mAdapter.notifyDataSetChanged();	
	                }else{
	                	mListView.disablePullLoad();
	                	showErrorToast(row);
	                }
                }else{
                    httpError(statusCode);
                }
            }
        });
	}
	
	/**
	 * Reads favoriteNewsListData directly, so every change to that list has to be followed by
	 * notifyDataSetChanged, as the refresh and response paths do.
	 */
	public class ShouCangAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return favoriteNewsListData.size();
		}

		@Override
		public FavoriteNewsBean getItem(int position) {
			return favoriteNewsListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids change whenever the list is cleared.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its two TextViews are cached in a ViewHolder tag only when no
			// recycled view is offered; otherwise the cached holder is reused.
			if(convertView==null){
				convertView = LayoutInflater.from(ShouCangActivity.this).inflate(R.layout.mine_luntan_listview_item_layout, null);
				holder = new ViewHolder();
				holder.favorite_news_title = (TextView)convertView.findViewById(R.id.favorite_news_title);
				holder.favorite_news_content = (TextView)convertView.findViewById(R.id.favorite_news_content);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			FavoriteNewsBean info = getItem(position);
			holder.favorite_news_title.setText(info.getTitle());
			holder.favorite_news_content.setText(info.getContent());
			return convertView;
		}		
	}
	/**
	 * Holds the title and content views of one row so that recycled rows skip findViewById.
	 */
	static class ViewHolder{
		public TextView  favorite_news_title,favorite_news_content;
	}
	
}
