/*
 * Shows one doctor's picture-and-text consultation page, using the doctor held in
 * DoctorDetailActivity.mDoctorInfo, above a paged list of that doctor's reviews. startInvoke
 * creates scoreLists and the adapter. initWidget fills the doctor fields and calls autoRefresh.
 * Refresh and load-more both call callGetScoreList, which appends each returned page to scoreLists
 * and updates the list's refresh state. The refresh handler clears scoreLists and notifies the
 * adapter, so both must already exist when a refresh fires.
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

import java.util.ArrayList;
import java.util.List;

public class TuWenCounselingActivity extends BaseActivity {
    @InjectView(R.id.tuwen_name_tv)
    TextView nameTv;
    @InjectView(R.id.tuwen_zhuanchang_tv)
    TextView zhuanchangTv;
    @InjectView(R.id.tuwen_money_tv)
    TextView moneyTv;
    @InjectView(R.id.tuwen_hospital_tv)
    TextView hospitalTv;
    @InjectView(R.id.tuwen_bottom_money_tv)
    TextView bottomMoneyTv;
    @InjectView(R.id.tuwen_zhichen_tv)
    TextView zhichenTv;
    @InjectView(R.id.tuwen_pingjia_layout)
    LinearLayout pingjiaLayout;
    @InjectView(R.id.tuwen_comment_listview)
    XListView mCommentListView;
    @InjectView(R.id.tuwen_headpic_iv)
    ImageView headIv;
    private UserCommentAdapter mUserCommentAdapter;
    /**
     * 1-based page requested next. Refresh resets it to 1, load-more raises it by one, and a
     * failed HTTP call rolls it back.
     */
    private int mPageIndex = 1;
    /**
     * Page size sent as the row parameter.
     */
    private int mRow = 20;
    /**
     * Accumulates reviews across pages and backs UserCommentAdapter. It is emptied only on
     * refresh.
     */
    private List<ScoreBean.Score> scoreLists;

    @Override
    protected void setContentView() {
        setContentView(R.layout.tuwen_counseling_activity);
    }

    @Override
    protected void initWidget() {
        // The same consultation price appears in both the header and the bottom bar, each prefixed
        // with a yen sign.
        moneyTv.setText("￥" + DoctorDetailActivity.mDoctorInfo.getTwmoney());
        nameTv.setText(DoctorDetailActivity.mDoctorInfo.getNickname());
        hospitalTv.setText(DoctorDetailActivity.mDoctorInfo.getYiyuan());
        zhuanchangTv.setText(DoctorDetailActivity.mDoctorInfo.getSpeciality());
        zhichenTv.setText(DoctorDetailActivity.mDoctorInfo.getRank());
        IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + DoctorDetailActivity.mDoctorInfo.getHeadpic(), headIv);
        bottomMoneyTv.setText("￥" + DoctorDetailActivity.mDoctorInfo.getTwmoney());

        // Starts the first load through the refresh listener set below, which fetches page 1.
        mCommentListView.autoRefresh();
        mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped. Any other row opens the review's message list, or the
                // login screen when no member id is stored. The item is read through
                // parent.getAdapter() so that the position maps to the right review.
                if(position != 0) {
                    if(TextUtils.isEmpty(TcApplication.getInstance().mUserMid)) {
                        Intent intent = new Intent(TuWenCounselingActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TuWenCounselingActivity.this, PingjiaMsgListActivity.class);
                        intent.putExtra("serviceid", ((ScoreBean.Score) parent.getAdapter().getItem(position)).getServiceid());
                        intent.putExtra("type", "2");
                        intent.putExtra("isAllowSendMessage", false);
                        startActivity(intent);
                    }
                }

            }
        });
        mCommentListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging: page 1, pull-load enabled again, and old rows cleared before
                // the fetch. Without the clear, page 1 would be appended after the previous
                // results.
                mPageIndex = 1;
                mCommentListView.enablePullLoad();
                scoreLists.clear();
                mUserCommentAdapter.notifyDataSetChanged();
                callGetScoreList(); // 回调更新返回的数据,显示在UI上面

            }
        });

        mCommentListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPageIndex++;
                callGetScoreList(); // 加载更多的数据
            }
        });
    }

    @Override
    protected void startInvoke() {
        setTitleValue("图文咨询");
        scoreLists = new ArrayList<>();
        mUserCommentAdapter = new UserCommentAdapter();

        mCommentListView.setAdapter(mUserCommentAdapter);
    }

    /**
     * Runs the base class handling first, then opens BuyTuWenCounselingActivity for the next
     * button.
     */
    @Override
    @OnClick({R.id.tuwen_counseling_next_btn})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tuwen_counseling_next_btn:
                Intent intent = new Intent(TuWenCounselingActivity.this, BuyTuWenCounselingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the current page of this doctor's type-2 reviews and appends the results. A page
     * index of 1 stops the refresh indicator; any other index stops the load-more indicator.
     */
    private void callGetScoreList() {
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetScoreList/";
        httpRequest.addRequestParams("mdid", DoctorDetailActivity.mDoctorInfo.getMdid());
        httpRequest.addRequestParams("type", "2");
        httpRequest.addRequestParams("page", mPageIndex + "");
        httpRequest.addRequestParams("row", mRow + "");
        mIhttpClient.httpGet(TuWenCounselingActivity.this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {
                if (mPageIndex == 1) {
                    mCommentListView.stopRefresh();
                } else {
                    mCommentListView.stopLoadMore();
                }
                if (statusCode == 200) {
                    ScoreBean scoreBean = IJsonParse.fromJson(responseValue, ScoreBean.class);
                    if (scoreBean.isIsSuccess()) {
                        scoreLists.addAll(scoreBean.getList());
                        mUserCommentAdapter.notifyDataSetChanged();
                        // Pull-load is turned off once the rows shown equal the server total. For
                        // example, with a total of 45 and 20 rows per page, the counts go 20, 40,
                        // 45, and loading stops after page 3.
                        if (mUserCommentAdapter.getCount() == scoreBean.getTotal()) {
                            mCommentListView.disablePullLoad();
                        }
                    } else {
                        mCommentListView.disablePullLoad();
                        showErrorToast(scoreBean);
                    }
                } else {
                    // The page index is stepped back so the next load-more asks for the failed
                    // page again. For example, if page 3 fails, the index returns to 2 and the
                    // next load-more requests 3 again. Page 1 is never lowered.
                    httpError(statusCode);
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                }
            }
        });
    }

    /**
     * Adapts scoreLists to the list, using the position as the item id.
     */
    private class UserCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return scoreLists.size();
        }

        @Override
        public Object getItem(int i) {
            return scoreLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            viewHolder holder;
            // A new row inflates the item layout and stores its three child views in a viewHolder
            // tag. A recycled row reuses that tag instead of calling findViewById again.
            if (view == null) {
                holder = new viewHolder();
                view = getLayoutInflater().inflate(R.layout.user_comment_listview_item, null);
                holder.nameTv = (TextView) view.findViewById(R.id.user_comment_listview_item_nickname_tv);
                holder.scoreRb = (RatingBar) view.findViewById(R.id.user_comment_score_rb);
                holder.contentTv = (TextView) view.findViewById(R.id.user_comment_listview_item_content_tv);
                view.setTag(holder);
            } else {
                holder = (viewHolder) view.getTag();
            }
            holder.nameTv.setText(scoreLists.get(i).getNickname());
            holder.scoreRb.setRating(scoreLists.get(i).getScore());
            holder.contentTv.setText(scoreLists.get(i).getComment());
            return view;
        }
    }

    class viewHolder {
        TextView nameTv;
        RatingBar scoreRb;
        TextView contentTv;
    }
}
