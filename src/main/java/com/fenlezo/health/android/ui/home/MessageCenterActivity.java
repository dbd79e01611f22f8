/*
 * Shows a two-tab message center in which a radio group switches between a consultation list and a
 * service list. Each list is an XListView backed by its own MessageAdapter, and each adapter reads
 * the same ArrayList the activity fills. Pull-to-refresh on a tab resets that tab's page counter
 * to 1, and load-more advances it; both then call getMessage. getMessage fetches one page of 20
 * rows, replaces or extends that tab's list, and turns load-more off when a page comes back short
 * or the server reports failure. Checking the group's first radio button at the end of startInvoke
 * fires onCheckedChanged, which shows that tab and calls autoRefresh on it.
 */
package com.fenlezo.health.android.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.MessageCenterBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.mine.MineFuWuActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 * @use 消息中心Activity
 */
public class MessageCenterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    /**
     * Action that msgCenterReceiver is registered for in startInvoke; the receiver is unregistered
     * again in onDestroy.
     */
    public static final String MSG_CENTER_NOTIFACTION_FILTER = "com.fenlezo.health.android.ui.home.MessageCenterActivity.notifaction_filter";

    @InjectView(R.id.message_center_radio_group)
    RadioGroup messageCenterRadioGroup;
    @InjectView(R.id.message_center_message_zixun_list)
    XListView messageCenterMessageZixunList;
    @InjectView(R.id.message_center_message_service_list)
    XListView messageCenterMessageServiceList;

    /**
     * Sent to the server as the type parameter, and used in getMessage to pick which list, adapter
     * and XListView a response updates.
     */
    private static final int TYPE_SERVICE = 0;
    private static final int TYPE_ZIXUN = 1;
    /**
     * Each list is handed to its adapter in initWidget and then changed in place by getMessage.
     * Assigning a new list to this field would leave the adapter showing the old one.
     */
    private List<MessageCenterBean.MessageDetailBean> zixunMessages;
    private List<MessageCenterBean.MessageDetailBean> serviceMessages;
    private MessageAdapter zixunAdapter;
    private MessageAdapter serviceAdapter;

    /**
     * One-based page counters, one per tab. A refresh resets a counter to 1, and load-more adds 1
     * before sending the request and takes it back when the request fails.
     */
    private int zixunPage = 1;
    private int servicePage = 1;
    /**
     * Rows per page, sent as the row parameter. A page with fewer rows than this is treated as the
     * last one.
     */
    private static final int PAGE_ROW = 20;

    @Override
    protected void setContentView() {
        setContentView(R.layout.message_center_activity);
    }

    @Override
    protected void initWidget() {
        // Lists are created before their adapters because each adapter keeps the exact list object
        // it receives.
        serviceMessages = new ArrayList<MessageCenterBean.MessageDetailBean>();
        zixunMessages = new ArrayList<MessageCenterBean.MessageDetailBean>();
        serviceAdapter = new MessageAdapter(serviceMessages);
        zixunAdapter = new MessageAdapter(zixunMessages);
    }

    @Override
    protected void startInvoke() {
        mTitleTv.setText("消息中心");
        messageCenterRadioGroup.setOnCheckedChangeListener(this);
        messageCenterMessageZixunList.setAdapter(zixunAdapter);
        messageCenterMessageServiceList.setAdapter(serviceAdapter);

        // Refresh re-enables load-more, because an earlier short page or a server failure may have
        // turned it off. It then asks for page 1, which getMessage treats as a full replace.
        messageCenterMessageZixunList.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                zixunPage = 1;
                messageCenterMessageZixunList.enablePullLoad();
                getMessage(zixunPage,TYPE_ZIXUN);
            }
        });

        messageCenterMessageZixunList.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves before the request is sent. If the HTTP status is not 200,
                // getMessage steps it back.
                zixunPage = zixunPage + 1;
                getMessage(zixunPage, TYPE_ZIXUN);
            }
        });

        messageCenterMessageServiceList.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                servicePage = 1;
                messageCenterMessageServiceList.enablePullLoad();
                getMessage(servicePage,TYPE_SERVICE);
            }
        });

        messageCenterMessageServiceList.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                servicePage = servicePage + 1;
                getMessage(servicePage,TYPE_SERVICE);
            }
        });

        messageCenterMessageZixunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are treated as shifted by one. Position 0 is ignored, and position 3,
                // for example, reads the item at index 2 and passes its value as the news id
                // extra.
                if (position != 0) {
                    Intent intent = new Intent(MessageCenterActivity.this,NewsDetailActivity.class);
                    intent.putExtra("news_detail_nid_code", zixunAdapter.getItem(position - 1).getValue());
                    startActivity(intent);
                }
            }
        });

        messageCenterMessageServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any service item opens the same activity, whichever message was tapped.
                Intent intent = new Intent(MessageCenterActivity.this,MineFuWuActivity.class);
                startActivity(intent);
            }
        });

        messageCenterMessageServiceList.enablePullRefresh();
        messageCenterMessageServiceList.enablePullLoad();

        messageCenterMessageZixunList.enablePullRefresh();
        messageCenterMessageZixunList.enablePullLoad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MSG_CENTER_NOTIFACTION_FILTER);
        // The receiver is registered here, so onDestroy's unregister depends on this method having
        // run.
        registerReceiver(msgCenterReceiver, intentFilter);
        ((RadioButton)messageCenterRadioGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * 获取信息
     */
    private void getMessage(final int page,final int type) {
        // Builds a GET to Other/GetMessageList carrying the user's mid and token from
        // TcApplication, plus page, type and row as strings. The callback captures page and type,
        // so each response is handled for the request that asked for it, even if the counter has
        // moved on since.
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Other/GetMessageList";
        httpRequest.addRequestParams("mid",TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("token",TcApplication.getInstance().mToken);
        httpRequest.addRequestParams("page",page+"");
        httpRequest.addRequestParams("type",type+"");
        httpRequest.addRequestParams("row",PAGE_ROW+"");
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                // Both lists stop their refresh or load-more indicator, not only the tab that
                // asked. Page 1 is the sign that the request was a refresh.
                if (page == 1) {
                    messageCenterMessageZixunList.stopRefresh();
                    messageCenterMessageServiceList.stopRefresh();
                } else {
                    messageCenterMessageZixunList.stopLoadMore();
                    messageCenterMessageServiceList.stopLoadMore();
                }
                if (statusCode == 200) {
                    // The body is parsed only on status 200. Other statuses go to httpError
                    // without parsing.
                    MessageCenterBean bean = IJsonParse.fromJson(responseValue,MessageCenterBean.class);
                    if (bean.isIsSuccess()) {
                        switch (type) {
                            case TYPE_SERVICE:
                                // Page 1 clears the list before adding, so a refresh replaces the
                                // contents while later pages append to them.
                                if (page == 1) {
                                    serviceMessages.clear();
                                }
                                serviceMessages.addAll(bean.getList());
                                serviceAdapter.notifyDataSetChanged();
                                // The size of this page is compared. For example, a page of 15 rows
                                // turns paging off, while 20 rows leaves it on.
                                if (bean.getList().size() < PAGE_ROW) {
                                    messageCenterMessageServiceList.disablePullLoad();
                                }
                                break;
                            case TYPE_ZIXUN:
                                if (page == 1) {
                                    zixunMessages.clear();
                                }
                                zixunMessages.addAll(bean.getList());
                                zixunAdapter.notifyDataSetChanged();
                                if (bean.getList().size() < PAGE_ROW) {
                                    messageCenterMessageZixunList.disablePullLoad();
                                }
                                break;
                        }
                    } else {
                        // A failure reported by the server shows its message and stops further
                        // paging on that tab until the next refresh enables it again.
                        showErrorToast(bean);
                        switch (type) {
                            case TYPE_SERVICE:
                                messageCenterMessageServiceList.disablePullLoad();
                                break;
                            case TYPE_ZIXUN:
                                messageCenterMessageZixunList.disablePullLoad();
                                break;
                        }
                    }
                } else {
                    httpError(statusCode);
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (page > 1 && type == TYPE_SERVICE) {
                        servicePage--;
                    } else if (page > 1) {
                        zixunPage--;
                    }
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two known button ids are handled. Any other id leaves both lists as they are.
        switch (checkedId) {
            case R.id.message_center_radio_zixun:
                messageCenterMessageZixunList.setVisibility(View.VISIBLE);
                messageCenterMessageServiceList.setVisibility(View.GONE);
                messageCenterMessageZixunList.autoRefresh();
                break;
            case R.id.message_center_radio_service:
                messageCenterMessageZixunList.setVisibility(View.GONE);
                messageCenterMessageServiceList.setVisibility(View.VISIBLE);
                messageCenterMessageServiceList.autoRefresh();
                break;
        }
    }

    /**
     * List集合的adapter
     */
    private class MessageAdapter extends BaseAdapter{

        /**
         * The same list object the activity clears and fills in getMessage, so getCount and
         * getItem always reflect its current contents.
         */
        private List<MessageCenterBean.MessageDetailBean> messages;

        public MessageAdapter(List<MessageCenterBean.MessageDetailBean> messages) {
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public MessageCenterBean.MessageDetailBean getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id. Ids are therefore not stable across a refresh
            // that changes the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is given. The holder rides in the
            // view's tag, so reused rows skip the id lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.list_item_message_center, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessageCenterBean.MessageDetailBean currentBean = getItem(position);
            // An issee of 0 shows the red marker, and any other value shows the other image.
            holder.listItemMessageCenterIsRead.setImageResource(currentBean.getIssee()==0  ? R.drawable.message_center_red : R.drawable.message_center_no);
            holder.listItemMessageCenterContent.setText(currentBean.getContent());
            return convertView;
        }

    }

    /**
     * Built once per inflated row. The constructor binds both views from that row through
     * ButterKnife.
     */
    static class ViewHolder {
        @InjectView(R.id.list_item_message_center_is_read)
        ImageView listItemMessageCenterIsRead;
        @InjectView(R.id.list_item_message_center_content)
        TextView listItemMessageCenterContent;
        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

    private BroadcastReceiver msgCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in startInvoke. Android throws
        // IllegalArgumentException if the receiver was never registered.
        unregisterReceiver(msgCenterReceiver);
    }
}
