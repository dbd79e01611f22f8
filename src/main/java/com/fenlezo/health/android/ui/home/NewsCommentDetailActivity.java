/*
 * Shows one news comment with its replies and lets the user post a reply to it. startInvoke reads
 * the comment id from the intent, attaches the reply adapter and calls callGetCommentInfo, whose
 * response fills the header text views, the avatar and mCommentHfInfos through
 * updateCommentDetailInfo. The submit button runs callInsertCommentReply. After a successful post
 * it empties the reply list and fetches the comment again, and it sets isReComment so that leaving
 * through onBackPressed returns RESULT_OK to the caller.
 */
package com.fenlezo.health.android.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.NewsCommentDetailBean;
import com.fenlezo.health.android.entity.NewsCommentHfInfo;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻评论详情.
 */
public class NewsCommentDetailActivity extends BaseActivity {
    /** 评论ID编码 */
    public static final String NEWS_COMMENT_DETAIL_NID_CODE = "news_comment_detail_nid_code";
    /** 编辑框 */
    @InjectView(R.id.news_comment_detail_edit)
    protected EditText mEditText;
    /** 用户头像 */
    @InjectView(R.id.news_comment_list_item_user_imv)
    protected ImageView mUserImv;
    /** 列表视图 */
    @InjectView(R.id.news_comment_detail_listview)
    protected XListView mListView;
    /**
     * The five header text views are kept in one list, and updateCommentDetailInfo addresses them
     * by position, so adding or reordering ids here shifts which value each view shows.
     */
    @InjectViews({R.id.news_comment_list_item_user_name_tv, R.id.news_comment_list_item_time_tv,
            R.id.news_comment_list_item_reply_count_tv, R.id.news_comment_list_item_zan_count_tv,
            R.id.news_comment_list_item_content_tv})
    protected List<TextView> mTextViewLists;
    /** 新闻评论回复列表 */
    private List<NewsCommentHfInfo> mCommentHfInfos = new ArrayList<NewsCommentHfInfo>();
    /** 评论ID */
    private String mNcid;
    /** 评论详情信息 */
    private NewsCommentDetailBean.NewsCommentDetailInfo mNewsCommentDetailInfo;
    /** 评论回复列表适配器 */
    private NewsCommentDetailAdapter mNewsCommentDetailAdapter;
    /** 是否评论回复 */
    private boolean isReComment = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.news_comment_detail_activity);
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void startInvoke() {
        // The comment id comes from the intent under NEWS_COMMENT_DETAIL_NID_CODE, which
        // NewsCommentListActivity fills with the tapped row's ncid; both the fetch and the reply
        // send it.
        mNcid = getIntent().getStringExtra(NEWS_COMMENT_DETAIL_NID_CODE);

        mTitleTv.setText("评论详情");
        mNewsCommentDetailAdapter = new NewsCommentDetailAdapter();
        // The adapter is attached before the first fetch, so updateCommentDetailInfo only has to
        // notify it once the replies arrive.
        mListView.setAdapter(mNewsCommentDetailAdapter);

        // 获取评论信息
        callGetCommentInfo();
    }

    @Override
    @OnClick(R.id.news_comment_detail_submit_btn)
    public void onClick(View v) {
        // The submit button reaches here through @OnClick; the back-button case goes through
        // onBackPressed so that the RESULT_OK flag is applied.
        switch (v.getId()) {
            case R.id.activity_back_btn:
                onBackPressed();
                break;
            case R.id.news_comment_detail_submit_btn:
                callInsertCommentReply();
                break;
        }
    }

    /**
     * 更新评论详细
     */
    private void updateCommentDetailInfo() {
        // Positions match the @InjectViews order: 0 nickname, 1 creation time, 2 reply count, 3
        // laud count, 4 content.
        mTextViewLists.get(0).setText(mNewsCommentDetailInfo.getNickname());
        mTextViewLists.get(1).setText(mNewsCommentDetailInfo.getCreatetime());
        mTextViewLists.get(2).setText(mNewsCommentDetailInfo.getHfnum() + "");
        mTextViewLists.get(3).setText(mNewsCommentDetailInfo.getLaudnum() + "");
        mTextViewLists.get(4).setText(mNewsCommentDetailInfo.getContent());
        // The avatar address is the media host prefix followed by the comment's headpic path.
        IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + mNewsCommentDetailInfo.getHeadpic(), mUserImv);
        // Replies are appended, so the list must be empty beforehand. It starts empty, and the
        // reply path clears it before fetching again, which keeps replies from showing twice.
        mCommentHfInfos.addAll(mNewsCommentDetailInfo.getHfinfo());
        mNewsCommentDetailAdapter.notifyDataSetChanged();
    }


    /**
     * 获取评论信息
     */
    private void callGetCommentInfo() {
        // 展现加载框
        showLoadDialog();
        // The read uses addRequestParams with only ncid, while the posting calls send mid and
        // token as JSON properties.
        IHttpRequest request = new IHttpRequest();
        request.mApiValue = "Member/GetCommentInfo";
        request.addRequestParams("ncid", mNcid);
        mIhttpClient.httpGet(this, request, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int httpCode, String resultValue) {
                // The dialog is closed on every response. A 200 whose success flag is false leaves
                // the screen unchanged, and any other code goes to httpError.
                dismissLoadDialog();
                if (httpCode == 200) {
                    NewsCommentDetailBean base = IJsonParse.fromJson(resultValue, NewsCommentDetailBean.class);
                    if (base.isIsSuccess()) {
                        mNewsCommentDetailInfo = base.getData();
                        updateCommentDetailInfo();
                    }
                } else {
                    httpError(httpCode);
                }
            }
        });
    }

    /**
     * 插入评论回复
     */
    private void callInsertCommentReply() {
        // Input is trimmed first, so text made only of spaces counts as empty and no request is
        // made.
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            showShortToast("请输入评论内容");
        } else {
            closeSoftBoard(mEditText);
            // 展现加载框
            showLoadDialog();
            IHttpRequest request = new IHttpRequest();
            request.mApiValue = "Member/InsertCommentReply";
            // mid and token are read from the application object for the posting user, and ncid
            // ties the reply to this comment.
            request.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
            request.addJsonProperty("token", TcApplication.getInstance().mToken);
            request.addJsonProperty("ncid", mNcid);
            request.addJsonProperty("content", mEditText.getText().toString().trim());
            mIhttpClient.httpPost(this, request, new IHttpClient.IHttpClientListener() {
                @Override
                public void onSuccess(int httpCode, String resultValue) {
                    dismissLoadDialog();
                    if (httpCode == 200) {
                        BaseBean base = IJsonParse.fromJson(resultValue, BaseBean.class);
                        // The input box is cleared on any 200 response, even when the server's
                        // flag reports failure.
                        mEditText.setText("");
                        if (base.isIsSuccess()) {
                            // 重新请求评论
                            mCommentHfInfos.clear();
                            mNewsCommentDetailAdapter.notifyDataSetChanged();
                            // Records that a reply was posted, so onBackPressed later reports
                            // RESULT_OK.
                            isReComment = true;
                            callGetCommentInfo();
                        } else {
                            showErrorToast(base);
                        }
                    } else {
                        httpError(httpCode);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Only when a reply was posted here does the caller get RESULT_OK; NewsCommentListActivity
        // then raises that row's reply count by one.
        if (isReComment) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 新闻评论回复列表适配器.
     */
    private class NewsCommentDetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count and items both come from mCommentHfInfos, which the fetch fills and the
            // reply path clears.
            return mCommentHfInfos.size();
        }

        @Override
        public NewsCommentHfInfo getItem(int position) {
            return mCommentHfInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this file reads item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NewsCommentDetailViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; its two text views are
            // looked up once and kept in a holder stored as the view's tag.
            if (convertView == null) {
                viewHolder = new NewsCommentDetailViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.news_comment_detail_reply_item_layout, null);
                viewHolder.nickNameTv = (TextView) convertView.findViewById(R.id.news_comment_detail_reply_list_item_name_tv);
                viewHolder.contentTv = (TextView) convertView.findViewById(R.id.news_comment_detail_reply_list_item_content_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NewsCommentDetailViewHolder) convertView.getTag();
            }
            // Reply rows show only the replier's nickname and the reply text.
            viewHolder.nickNameTv.setText(getItem(position).getHfnickname());
            viewHolder.contentTv.setText(getItem(position).getHfcontent());
            return convertView;
        }

        private class NewsCommentDetailViewHolder {
            TextView nickNameTv;
            TextView contentTv;
        }
    }
}
