/*
 * Shows the current user's notices as a paged list with pull-to-refresh and load-more. startInvoke
 * wires the radio group, the list listeners and a broadcast receiver, attaches the adapter and
 * calls autoRefresh. Each refresh or load-more sets mPageIndex and calls getNoticeListData, whose
 * callback replaces or appends items in noticeListData and hands that list to the adapter. The
 * page number is shared state, so the callback compares it with the page its own request asked for
 * before touching the list. The receiver registered in startInvoke is unregistered in onDestroy.
 */
package com.fenlezo.health.android.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.adapter.NoticeAdapter;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.NoticeBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息页面
 *
 */
public class MineNotificationActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String MINE_TONGZHI_NOTIFACTION_FILTER = "com.fenlezo.health.android.ui.mine.MineNotificationActivity.notifaction_filter";
    @InjectView(R.id.news_listview)
    XListView mListView;
    @InjectView(R.id.news_radioGroup)
    RadioGroup news_radioGroup;

    /**
     * 1-based page number sent as the page parameter: 1 means a refresh, anything above 1 means a
     * load-more.
     */
    private int mPageIndex = 1;

    private List<NoticeBean.NoticeInfo> noticeListData;
    private NoticeAdapter noAdapter;
    /**
     * Page size, sent as the row parameter with every request.
     */
    private int mRow = 20;
    private int messageType = 0;
    private Intent intent;
    private String mBackTypeValue;

    static class MessageViewHolder {
        public SelectableRoundedImageView news_listview_item_imv;
        public TextView popular_science_listview_item_name_tv;
        public TextView popular_science_listview_item_content_tv;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.mine_news_activity);

    }


    @Override
    protected void initWidget() {
        noticeListData = new ArrayList<NoticeBean.NoticeInfo>();
        // getNoticeListData fills this same list and passes it to noAdapter.refresh after each
        // page.
        noAdapter = new NoticeAdapter(noticeListData, this);
    }

    @Override
    protected void startInvoke() {
        setTitleValue("我的通知");
        // Non-empty only when the screen was started with this extra; onBackPressed uses it to
        // choose between going to MainActivity and a plain finish.
        mBackTypeValue = getIntent().getStringExtra("jpush_receiver_newactivity_status_code");
        news_radioGroup.setOnCheckedChangeListener(this);
        // Checking the first button fires onCheckedChanged through the listener set on the line
        // above, so that listener has to be set first.
        RadioButton rb = (RadioButton) news_radioGroup.getChildAt(0);
        rb.setChecked(true);
        mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response handler stop the refresh indicator and replace
                // the list. Load-more, turned off by a failed result, is on again.
                mPageIndex = 1;
                mListView.enablePullLoad();
                getNoticeListData();

            }
        });

        mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after pages 1 and 2 have loaded, a load-more asks for page 3; if
                // that answer has a non-200 status the callback steps back to 2, and the next
                // load-more asks for 3 again.
                mPageIndex = mPageIndex + 1;
                getNoticeListData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MINE_TONGZHI_NOTIFACTION_FILTER);
        // Registration here and unregistration in onDestroy must stay paired, since unregistering
        // a receiver that was never registered throws.
        registerReceiver(mineNotificationReceiver, intentFilter);
        mListView.setAdapter(noAdapter);
        mListView.autoRefresh();

    }


    @Override
    @OnClick(R.id.mine_news_bt)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                onBackPressed();
                break;
            case R.id.mine_news_bt:
                pop_more(v);
                break;

        }
    }

    /**
     * Builds a new popup from mine_news_more_popwindow on each call, sized from the screen metrics
     * and placed at the top right of the window.
     */
    private void pop_more(View v) {
        LayoutInflater inflater = LayoutInflater.from(MineNotificationActivity.this);
        View view = inflater.inflate(R.layout.mine_news_more_popwindow, null);
        PopupWindow pop = new PopupWindow(view);

        DisplayMetrics dm = new DisplayMetrics();
        MineNotificationActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        Log.e("screenWidth+screenHeigh", screenWidth + "," + screenHeigh);
        // On a 1080x1920 screen the popup is 442 by 384 pixels and sits 21 pixels from the right
        // and 172 from the top; both offsets are taken from the width.
        pop.setWidth((int) (screenWidth * 0.41));
        pop.setHeight((int) (screenHeigh * 0.2));
        // A background drawable is set so that the outside touches enabled on the next line can
        // dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);//点击外部popupWindow消失
        pop.setFocusable(true);
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, (int) (screenWidth * 0.02), (int) (screenWidth * 0.16));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
        // Only the notification tab starts a reload; the other tab just records its type.
        switch (checkedID) {
            case R.id.new_secret:
                messageType = 0;
                break;
            case R.id.new_notification:
                messageType = 1;
                mListView.autoRefresh();
                mListView.setAdapter(noAdapter);
                break;
        }
    }

    private BroadcastReceiver mineNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Fetches one page of notices for the current user. The page it asks for (mPageIndex) decides
     * which indicator stops and whether the list is replaced.
     */
    private void getNoticeListData() {
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Other/GetNoticeList";
        httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
        httpRequest.addRequestParams("page", mPageIndex + "");
        httpRequest.addRequestParams("row", mRow + "");
        // The page this request asks for. A later page's answer that comes after a refresh has
        // reset the page only stops its indicator.
        final int page = mPageIndex;
        mIhttpClient.httpGet(MineNotificationActivity.this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                // The indicator is stopped before the stale check, so it doesn't stay spinning
                // even when the answer is then dropped.
                if (page == 1) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
                // For example, a load-more asks for page 2 and a refresh then resets mPageIndex to
                // 1; the page-2 answer stops the load-more indicator and returns here, leaving the
                // list alone.
                if (page != mPageIndex) {
                    return;
                }
                if (statusCode == 200) {
                    NoticeBean noticeBean = IJsonParse.fromJson(responseValue, NoticeBean.class);
                    if (noticeBean.isIsSuccess()) {
                        if (mPageIndex == 1) {
                            // the first page replaces the list instead of appending to it
                            noticeListData.clear();
                        }
                        noticeListData.addAll(noticeBean.getList());
                        noAdapter.refresh(noticeListData);
                    } else {
                        // A reply without success leaves the list as it was and turns load-more
                        // off until the next pull-to-refresh enables it again.
                        mListView.disablePullLoad();
                        showErrorToast(noticeBean);
                    }
                } else {
                    // A later page that failed is asked for again by the next load-more.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    httpError(statusCode);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When opened with the push extra, the screen ends in a fresh task that holds
        // MainActivity; otherwise it just closes and returns to whatever started it.
        if (!TextUtils.isEmpty(mBackTypeValue)) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task before MainActivity
            // starts, so back from MainActivity does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mineNotificationReceiver);
    }
}
