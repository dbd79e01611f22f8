/*
 * Lists either the accounts the user follows or the user's fans, chosen by the enterRoot extra:
 * "0" gives the follow title and "1" the fan title. The extra also decides the type parameter,
 * which is "0" for "0" and "1" for any other value. Pull-to-refresh resets to page 1 and empties
 * followerListData before fetching, load-more increments mPageIndex, and the callback in
 * getMyFollow appends each returned page to that list. Tapping a row opens a doctor page for
 * follows or a member page for fans. The extra is read again on every refresh, load-more and
 * click, so it must be present for the whole life of the screen.
 */
package com.fenlezo.health.android.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.adapter.MineFollowerAdapter;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.MyFollowerListBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.home.DoctorDetailActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注页面
 *
 */
public class MyGuanZhuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.mine_fans_listView)
    XListView mListView;



    private MineFollowerAdapter mAdapter;
    private List<MyFollowerListBean.MyFollowerBean> followerListData;
    /**
     * 1-based page number; the callback reads it when the answer arrives to decide which indicator
     * to stop.
     */
    private int mPageIndex = 1;
    /**
     * Page size, sent as the row parameter.
     */
    private int mRow = 20;

    @Override
    protected void setContentView() {
        setContentView(R.layout.mine_fans_layout);
    }

    @Override
    protected void initWidget() {
        followerListData = new ArrayList<MyFollowerListBean.MyFollowerBean>();
    }

    @Override
    protected void startInvoke() {
        String enterRoot= getIntent().getStringExtra("enterRoot");
        setTitleValue("我的关注");
        // The extra is required: equals is called on it directly, so a missing extra throws here.
        // Any value other than "0" or "1" keeps the title set on the line above.
        if (enterRoot.equals("0")){
            setTitleValue("我的关注");
        }else if (enterRoot.equals("1")){
            setTitleValue("我的粉丝");
        }
        // The adapter is built on the list that initWidget created, and getMyFollow adds to that
        // same list before notifying the adapter.
        mAdapter = new MineFollowerAdapter(followerListData, this);
        mListView.setAdapter(mAdapter);
        mListView.autoRefresh();
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                // Clearing before the request means a refresh that fails leaves the list empty
                // instead of showing the old rows.
                followerListData.clear();
                mAdapter.notifyDataSetChanged();
                // Any enterRoot other than "0" is sent as type "1".
                if (getIntent().getStringExtra("enterRoot").equals("0")){
                    getMyFollow("0");
                }else {
                    getMyFollow("1");
                }
            }
        });

        mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPageIndex = mPageIndex + 1;
                if (getIntent().getStringExtra("enterRoot").equals("0")){
                    getMyFollow("0");
                }else {
                    getMyFollow("1");
                }
            }
        });
    }

    private void getMyFollow(String enterRoot) {
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetMyFollow";
        httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("type", enterRoot);
        httpRequest.addRequestParams("page", mPageIndex+"");
        httpRequest.addRequestParams("row", mRow+"");
        mIhttpClient.httpGet(MyGuanZhuActivity.this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                // The page is read when the answer arrives, not when the request was sent: at 1
                // the refresh indicator stops, at 2 or more the load-more one does.
                if (mPageIndex==1){
                    mListView.stopRefresh();
                }else {
                    mListView.stopLoadMore();
                }
                if (statusCode ==200){
                    MyFollowerListBean myFollowerListBean = IJsonParse.fromJson(responseValue, MyFollowerListBean.class);
                    // Each successful page is appended; for page 1 the refresh listener has
                    // already emptied the list.
                    if (myFollowerListBean.isIsSuccess()){
                        followerListData.addAll(myFollowerListBean.getList());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // A reply without success turns load-more off and keeps the rows already
                        // shown.
                        mListView.disablePullLoad();
                        showErrorToast(myFollowerListBean);
                    }
                }else {
                    httpError(statusCode);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens nothing. For any other position the item is read from the adapter that
        // the list view hands back, not by indexing followerListData.
        if (position!=0){
            Intent intent = new Intent(MyGuanZhuActivity.this, DoctorDetailActivity.class);
            MyFollowerListBean.MyFollowerBean myFollowerBean = (MyFollowerListBean.MyFollowerBean) parent.getAdapter().getItem(position);
            intent.putExtra("doctor_detail_docid",myFollowerBean.getMid());
            // A fan may be any member, so fans open the member's page, where they can be followed back.
            if (getIntent().getStringExtra("enterRoot").equals("1")) {
                // For fans the first intent is replaced, so the doctor extra set above is dropped
                // and only fmid is sent.
                intent = new Intent(MyGuanZhuActivity.this, FriendDetailActivity.class);
                intent.putExtra("fmid", myFollowerBean.getMid());
            }
            startActivity(intent);
        }


    }
}
