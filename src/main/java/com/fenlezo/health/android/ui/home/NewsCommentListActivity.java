/*
 * Lists the comments of one news item page by page and lets the user post a comment, laud a
 * comment or open its replies. Refresh resets mPageIndex to 1 and empties mNewsCommentInfos, and
 * load-more advances the page. Both run callGetCommentList, which appends each page to the list
 * the adapter reads. Tapping a row's reply or laud count stores the row in mInvokePosition, which
 * callCommentLaud and onActivityResult then use to index the list. A successful post sets
 * isReComment, which onBackPressed turns into RESULT_OK.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.NewsCommentBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻评论列表.
 */
public class NewsCommentListActivity extends BaseActivity {
    /** 评论ID编码 */
    public static final String NEWS_COMMENT_LIST_NID_CODE = "news_comment_list_nid_code";
    /** 编辑框 */
    @InjectView(R.id.news_comment_list_edit)
    protected EditText mEditText;
    /** 新闻评论列表视图 */
    @InjectView(R.id.news_comment_list_listview)
    protected XListView mListView;
    /** 新闻评论列表 */
    private List<NewsCommentBean.NewsCommentInfo> mNewsCommentInfos = new ArrayList<NewsCommentBean.NewsCommentInfo>();
    /** 新闻评论适配器 */
    private NewsCommentAdapter mNewsCommentAdapter;
    /** ID */
    private String mNid;
    /** 当前页 */
    private int mPageIndex = 1;
    /** 列表当前项 */
    private int mInvokePosition = -1;
    /** 是否点评论 */
    private boolean isReComment = false;

    // 编码
    private final int REQUEST_NEWS_COMMENT_HUIFU_CODE = 3;

    @Override
    protected void setContentView() {
        setContentView(R.layout.news_comment_list_activity);
    }

    @Override
    protected void initWidget() {
        mNewsCommentAdapter = new NewsCommentAdapter();
        mListView.setAdapter(mNewsCommentAdapter);
        mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and switches load-more back on, after
                // callGetCommentList may have switched it off. The list is emptied first because
                // every response is appended.
                mPageIndex = 1;
                mListView.enablePullLoad();
                mNewsCommentInfos.clear();
                mNewsCommentAdapter.notifyDataSetChanged();
                callGetCommentList();
            }
        });
        mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only advances the page. If that request gets an HTTP error,
                // callGetCommentList steps the page back.
                mPageIndex += 1;
                callGetCommentList();
            }
        });
    }

    @Override
    protected void startInvoke() {
        mTitleTv.setText("用户评论");
        // mNid must be set before any list request, since callGetCommentList and callInsertComment
        // both send it.
        mNid = getIntent().getStringExtra(NEWS_COMMENT_LIST_NID_CODE);
        mListView.autoRefresh();
    }

    @Override
    @OnClick(R.id.news_comment_list_submit_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                onBackPressed();
                break;
            case R.id.news_comment_list_submit_btn:
                callInsertComment();
                break;
        }
    }

    /**
     * 插入评论
     */
    private void callInsertComment() {
        // Trimmed input that is empty gets a toast and no request.
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            showShortToast("请输入评论内容");
        } else {
            closeSoftBoard(mEditText);
            // 展现加载框
            showLoadDialog();
            IHttpRequest request = new IHttpRequest();
            request.mApiValue = "Member/InsertComment";
            request.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
            request.addJsonProperty("token", TcApplication.getInstance().mToken);
            request.addJsonProperty("nid", mNid);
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
                            // On success autoRefresh is called to reload the list, and isReComment
                            // records the new comment so that leaving reports RESULT_OK.
                            mListView.autoRefresh();
                            isReComment = true;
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

    /**
     * 获取评论列表
     */
    private void callGetCommentList() {
        IHttpRequest request = new IHttpRequest();
        request.mApiValue = "Member/GetCommentList";
        request.addRequestParams("nid", mNid);
        // The page goes as text and row fixes the page size at 10. For example, the second
        // load-more after a refresh asks for page=3, row=10.
        request.addRequestParams("page", mPageIndex + "");
        request.addRequestParams("row", "10");
        mIhttpClient.httpGet(this, request, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int httpCode, String resultValue) {
                // mPageIndex tells which indicator to stop: 1 means this response answers a
                // refresh, and anything higher means a load-more.
                if (mPageIndex == 1) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
                if (httpCode == 200) {
                    NewsCommentBean base = IJsonParse.fromJson(resultValue, NewsCommentBean.class);
                    if (base.isIsSuccess()) {
                        // Each page is appended, so refresh depends on onRefresh having emptied
                        // the list first.
                        mNewsCommentInfos.addAll(base.getList());
                        mNewsCommentAdapter.notifyDataSetChanged();
                    } else {
                        showErrorToast(base);
                        // A failure flag from the server also turns off load-more until the next
                        // refresh turns it back on.
                        mListView.disablePullLoad();
                    }
                } else {
                    httpError(httpCode);
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (mPageIndex > 1) {
                        mPageIndex -= 1;
                    }
                }
            }
        });
    }

    /**
     * 评论点赞
     */
    private void callCommentLaud() {
        showLoadDialog();
        IHttpRequest request = new IHttpRequest();
        request.mApiValue = "Member/CommentLaud";
        request.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        request.addJsonProperty("token", TcApplication.getInstance().mToken);
        // The comment to laud is the row in mInvokePosition, which the laud-count click listener
        // sets just before calling this method.
        request.addJsonProperty("ncid", mNewsCommentInfos.get(mInvokePosition).getNcid());
        mIhttpClient.httpPost(this, request, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int httpCode, String resultValue) {
                dismissLoadDialog();
                if (httpCode == 200) {
                    BaseBean base = IJsonParse.fromJson(resultValue, BaseBean.class);
                    if (base.isIsSuccess()) {
                        showShortToast("已成功点赞");
                        // The count is raised locally instead of reloading: for example, 7 lauds
                        // become 8 and the row redraws.
                        int count = mNewsCommentInfos.get(mInvokePosition).getLaudnum();
                        mNewsCommentInfos.get(mInvokePosition).setLaudnum(count + 1);
                        mNewsCommentAdapter.notifyDataSetChanged();
                    } else {
                        showErrorToast(base);
                    }
                } else {
                    httpError(httpCode);
                }
            }
        });
    }

    /**
     * 回复反馈
     *
     * @param requestCode 请求编码
     * @param resultCode  返回编码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, and the detail screen sends it only after a reply was posted
        // there. The row last opened (mInvokePosition) gets its reply count raised by one, for
        // example 4 to 5, without a reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NEWS_COMMENT_HUIFU_CODE:
                    int count = mNewsCommentInfos.get(mInvokePosition).getHfnum();
                    mNewsCommentAdapter.getItem(mInvokePosition).setHfnum(count + 1);
                    mNewsCommentAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK goes back only if a comment was posted on this screen.
        if (isReComment) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 新闻评论适配器.
     */
    private final class NewsCommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mNewsCommentInfos.size();
        }

        @Override
        public NewsCommentBean.NewsCommentInfo getItem(int position) {
            return mNewsCommentInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this file reads item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NewsCommentViewHolder viewHolder;
            // Rows are inflated once and their six views kept in a holder stored as the view's
            // tag, so a recycled row skips the lookups.
            if (convertView == null) {
                viewHolder = new NewsCommentViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.news_comment_list_item_layout, null);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.news_comment_list_item_user_name_tv);
                viewHolder.createTimeTv = (TextView) convertView.findViewById(R.id.news_comment_list_item_time_tv);
                viewHolder.replyCountTv = (TextView) convertView.findViewById(R.id.news_comment_list_item_reply_count_tv);
                viewHolder.zanCountTv = (TextView) convertView.findViewById(R.id.news_comment_list_item_zan_count_tv);
                viewHolder.contentTv = (TextView) convertView.findViewById(R.id.news_comment_list_item_content_tv);
                viewHolder.headPicImv = (ImageView) convertView.findViewById(R.id.news_comment_list_item_user_imv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NewsCommentViewHolder) convertView.getTag();
            }
            // Listeners are set on every bind, not only at inflation. This way a recycled row's
            // buttons use the position it shows now, not the one it was created for.
            viewHolder.replyCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 评论列表回复
                    mInvokePosition = position;
                    Intent intent = new Intent(NewsCommentListActivity.this, NewsCommentDetailActivity.class);
                    // The row's ncid goes under the detail screen's key, which
                    // NewsCommentDetailActivity reads in startInvoke and sends with its fetch and
                    // reply.
                    intent.putExtra(NewsCommentDetailActivity.NEWS_COMMENT_DETAIL_NID_CODE, getItem(position).getNcid());
                    startActivityForResult(intent, REQUEST_NEWS_COMMENT_HUIFU_CODE);
                }
            });
            viewHolder.zanCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInvokePosition = position;
                    callCommentLaud();
                }
            });
            NewsCommentBean.NewsCommentInfo info = getItem(position);
            viewHolder.nameTv.setText(info.getNickname());
            viewHolder.createTimeTv.setText(info.getCreatetime());
            // Appending "" turns the int count into a string; setText(int) would treat the number
            // as a string resource id.
            viewHolder.replyCountTv.setText(info.getHfnum() + "");
            viewHolder.zanCountTv.setText(info.getLaudnum() + "");
            viewHolder.contentTv.setText(info.getContent());
            // The avatar address is the media host prefix followed by the comment's headpic path.
            IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + info.getHeadpic(), viewHolder.headPicImv);
            return convertView;
        }

        private class NewsCommentViewHolder {
            TextView nameTv;
            TextView createTimeTv;
            ImageView headPicImv;
            TextView replyCountTv;
            TextView zanCountTv;
            TextView contentTv;
        }
    }
}
