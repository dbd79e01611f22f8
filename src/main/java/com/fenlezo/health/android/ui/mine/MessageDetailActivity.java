/*
 * Shows a private message thread with one other member and lets the user send new messages to that
 * member. The member's jsmid and nickname come from the launching intent. GetPrivateInfoList
 * fetches one page of messages, merges it into privateDetailListData, sorts the list and refreshes
 * MsgListAdapter; sendMessage posts a message and, on success, reloads page 1. MsgListAdapter
 * picks one of two row layouts per message and binds text, image or voice content by its mark,
 * with the two holder classes caching each row's views and its own VoicePlayer. The
 * getMessageFromServer override is the route by which paged loads reach GetPrivateInfoList.
 */
package com.fenlezo.health.android.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.ChatBaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.PrivateDetailListBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.VoicePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDetailActivity extends ChatBaseActivity {

    /**
     * Holds every message loaded so far for this thread, across all pages. It is cleared only when
     * page 1 is loaded and is re-sorted after each merge, so row order follows the element type's
     * compareTo rather than arrival order.
     */
    private List<PrivateDetailListBean.PrivateDetailBean> privateDetailListData;
    private String jsmid, nickName;
    /**
     * Rows requested per page; a reply holding any other count is treated as the end of the
     * available history.
     */
    private static final int PAGE_ROW = 10;
    /**
     * Prefix joined to the relative paths the server returns for avatars and image messages.
     */
    private static final String IMAGE_ROOT_URI = IHttpAPI.SERVER_HOST_NAME_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the activity's annotated views once super.onCreate has run.
        ButterKnife.inject(this);
    }

    @Override
    protected void startInvoke() {
        // If the extra is missing, jsmid stays null, and the later jsmid + "" sends the text
        // "null" to the server.
        jsmid = getIntent().getStringExtra("jsmid"); //对方的jsmid
        nickName = getIntent().getStringExtra("nickName");
        mTitleTv.setText(nickName);
        // The list and adapter must exist before any load reply arrives, because
        // GetPrivateInfoList's callback adds to the list and notifies the adapter.
        privateDetailListData = new ArrayList<>();
        adapter = new MsgListAdapter();
        super.startInvoke();
    }

    /**
     * Requests one page of messages exchanged with jsmid, authenticated by the app-wide mid and
     * token sent as query parameters.
     */
    private void GetPrivateInfoList(int page) {
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetPrivateInfoList";
        httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
        httpRequest.addRequestParams("jsmid", jsmid + "");
        httpRequest.addRequestParams("page", page + "");
        httpRequest.addRequestParams("row", PAGE_ROW + "");
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                // The list's loading indicators are stopped on every reply, whatever its status,
                // before the status is checked.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.disablePullLoad();
                if (statusCode == 200) {
                    final PrivateDetailListBean bean = IJsonParse.fromJson(responseValue, PrivateDetailListBean.class);
                    if (bean.isIsSuccess()) {
                        // A page shorter (or longer) than PAGE_ROW stops further pull-refresh; for
                        // example, 7 rows returned against 10 requested ends paging.
                        if (bean.getList().size() != PAGE_ROW) {
                            mListView.disablePullRefreash();
                        }
                        // Page 1 replaces the thread, which is how a reload after sending avoids
                        // duplicating rows already shown.
                        if (page == 1) {
                            privateDetailListData.clear();
                        }
                        privateDetailListData.addAll(bean.getList());
                        //将Collection中的元素按升序排序
                        Collections.sort(privateDetailListData);
                        adapter.notifyDataSetChanged();
                        // Moves the list to the position equal to the count just loaded; after a
                        // full page of 10 that is position 10, roughly where the rows shown before
                        // the load now begin.
                        mListView.setSelection(bean.getList().size());
                    } else {
                        // The server replied with HTTP 200 but flagged the call as failed, so its
                        // own error is shown and the list is left as it was.
                        showErrorToast(bean);
                    }
                } else {
                    // Any non-200 status goes to the shared error handler, and the list is left
                    // untouched.
                    httpError(statusCode);
                }
            }
        });
    }

    @Override
    protected void getMessageFromServer(int page) {
        // Paging requests from the base class are passed straight through with the page number
        // unchanged.
        GetPrivateInfoList(page);
    }

    @Override
    protected void sendMessage(String content, int mark) {
        IHttpRequest iHttpRequest = new IHttpRequest();
        iHttpRequest.mApiValue = "Member/InsertPrivateInfo";
        iHttpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
        iHttpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        iHttpRequest.addJsonProperty("jsmid", jsmid + "");
        iHttpRequest.addJsonProperty("content", content);
        iHttpRequest.addJsonProperty("type", mark + "");
        mIhttpClient.httpPost(this, iHttpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {

                if (statusCode == 200) {
                    BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
                    if (baseBean.isIsSuccess()) {
                        // Resets the inherited page counter before reloading, so later paged loads
                        // count again from the first page.
                        page = 1;
                        GetPrivateInfoList(page);
                    } else {
                        showErrorToast(baseBean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });
    }

    /**
     * Binds each message to a row; the two view types let ListView hand back only a convertView of
     * the matching layout, which keeps the holder casts below valid.
     */
    private class MsgListAdapter extends BaseAdapter {

        private static final int TYPE_MINE = 0;
        private static final int TYPE_OTHERS = 1;
        private static final int TYPE_COUNT = 2;

        @Override
        public int getCount() {
            return privateDetailListData.size();
        }

        @Override
        public PrivateDetailListBean.PrivateDetailBean getItem(int position) {
            return privateDetailListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            PrivateDetailListBean.PrivateDetailBean current = getItem(position);
            // A null isitself value throws here, since equals is called on it.
            if (current.getIsitself().equals("0")) {
                return TYPE_MINE;
            } else {
                return TYPE_OTHERS;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PrivateDetailListBean.PrivateDetailBean current = getItem(position);
            switch (getItemViewType(position)) {
                // rows whose isitself is "0" are shown with the others layout
                case TYPE_MINE:
                    ViewHolderOthers holderOthers;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(MessageDetailActivity.this).
                                inflate(R.layout.consult_room_msg_list_item_layout_others, parent, false);
                        holderOthers = new ViewHolderOthers(convertView);
                        // Each recycled row owns one VoicePlayer, created with the row and reused
                        // by every message later bound to that row.
                        holderOthers.player = new VoicePlayer();
                        convertView.setTag(holderOthers);
                    } else {
                        holderOthers = (ViewHolderOthers) convertView.getTag();
                    }
                    holderOthers.consultRoomMsgListItemContent.setText(current.getContent());
                    holderOthers.consultRoomMsgListItemName.setVisibility(View.GONE);
                    // The avatar is loaded for every row, whatever the message type.
                    IImageLoad.loadImage(IMAGE_ROOT_URI + current.getM_headpic(), holderOthers.consultRoomMsgListItemImage);
                    switch (current.getMark()) {
                        case 0:
                            holderOthers.consultRoomMsgListItemContent.setText(current.getContent());
                            holderOthers.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            holderOthers.consultRoomMsgListItemContentImage.setVisibility(View.GONE);
                            // The click listener is cleared because a recycled row may still carry
                            // a voice listener from an earlier bind.
                            holderOthers.consultRoomMsgListItemContent.setOnClickListener(null);
                            break;
                        case 1:
                            // For image messages, content holds the image path rather than text.
                            IImageLoad.loadImage(IMAGE_ROOT_URI + current.getContent(), holderOthers.consultRoomMsgListItemContentImage);
                            holderOthers.consultRoomMsgListItemContent.setVisibility(View.GONE);
                            holderOthers.consultRoomMsgListItemContentImage.setVisibility(View.VISIBLE);
                            holderOthers.consultRoomMsgListItemContent.setOnClickListener(null);
                            break;
                        case 2:
                            // The player and holder are captured in final locals so the click
                            // listener can use them after getView returns.
                            final VoicePlayer player = holderOthers.player;
                            holderOthers.consultRoomMsgListItemContent.setText("这是一条语音消息，点击播放");
                            holderOthers.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            holderOthers.consultRoomMsgListItemContentImage.setVisibility(View.GONE);
                            final ViewHolderOthers others = holderOthers;
                            others.consultRoomMsgListItemContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Drops the last character of IMAGE_ROOT_URI before appending
                                    // the voice path, unlike the image URLs, which use the prefix
                                    // whole.
                                    player.playUrl(MessageDetailActivity.this, IMAGE_ROOT_URI.substring(0, IMAGE_ROOT_URI.length() - 1) + current.getContent());
                                    // Shows the clip length in whole seconds followed by a
                                    // double-quote mark; a duration of 5300 ms shows as 5".
                                    others.consultRoomMsgListItemContent.setText(player.getMediaPlayer().getDuration() / 1000 + "\"");
                                    System.out.println("点击播放");
                                    player.getMediaPlayer().start();
                                }
                            });
                            break;
                    }
                    break;
                case TYPE_OTHERS:
                    ViewHolderMine holderMine;
                    if (convertView == null) {
                        // Rows whose isitself is anything other than "0" use the mine layout.
                        convertView = LayoutInflater.from(MessageDetailActivity.this).
                                inflate(R.layout.consult_room_msg_list_item_layout_mine, parent, false);
                        holderMine = new ViewHolderMine(convertView);
                        holderMine.player = new VoicePlayer();
                        convertView.setTag(holderMine);
                    } else {
                        holderMine = (ViewHolderMine) convertView.getTag();
                    }
                    // Binding mirrors the TYPE_MINE branch step for step; only the holder class
                    // and the layout differ.
                    holderMine.consultRoomMsgListItemContent.setText(current.getContent());
                    holderMine.consultRoomMsgListItemName.setVisibility(View.GONE);
                    IImageLoad.loadImage(IMAGE_ROOT_URI + current.getM_headpic(), holderMine.consultRoomMsgListItemImage);
                    switch (current.getMark()) {
                        case 0:
                            holderMine.consultRoomMsgListItemContent.setText(current.getContent());
                            holderMine.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            holderMine.consultRoomMsgListItemContentImage.setVisibility(View.GONE);
                            // The listener is reset for the same reason as in the other branch: a
                            // recycled row may keep an earlier voice handler.
                            holderMine.consultRoomMsgListItemContent.setOnClickListener(null);
                            break;
                        case 1:
                            IImageLoad.loadImage(IMAGE_ROOT_URI + current.getContent(), holderMine.consultRoomMsgListItemContentImage);
                            holderMine.consultRoomMsgListItemContent.setVisibility(View.GONE);
                            holderMine.consultRoomMsgListItemContentImage.setVisibility(View.VISIBLE);
                            holderMine.consultRoomMsgListItemContent.setOnClickListener(null);
                            break;
                        case 2:
                            final VoicePlayer player = holderMine.player;
                            holderMine.consultRoomMsgListItemContent.setText("这是一条语音消息，点击播放");
                            holderMine.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            holderMine.consultRoomMsgListItemContentImage.setVisibility(View.GONE);
                            final ViewHolderMine mine = holderMine;
                            mine.consultRoomMsgListItemContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The voice URL is built the same way as in the other branch:
                                    // the prefix loses its last character before the content path
                                    // is appended.
                                    player.playUrl(MessageDetailActivity.this, IMAGE_ROOT_URI.substring(0, IMAGE_ROOT_URI.length() - 1) + current.getContent());
                                    mine.consultRoomMsgListItemContent.setText(player.getMediaPlayer().getDuration() / 1000 + "\"");
                                    System.out.println("点击播放");
                                    player.getMediaPlayer().start();
                                }
                            });
                            break;
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * Caches the views of the others layout, bound by resource id when the row is inflated, and is
     * stored as the row's tag for reuse.
     */
    static class ViewHolderOthers {

        @InjectView(R.id.consult_room_msg_list_item_image)
        SelectableRoundedImageView consultRoomMsgListItemImage;
        @InjectView(R.id.consult_room_msg_list_item_content)
        TextView consultRoomMsgListItemContent;
        @InjectView(R.id.consult_room_msg_list_item_content_image)
        ImageView consultRoomMsgListItemContentImage;
        @InjectView(R.id.consult_room_msg_list_item_name)
        TextView consultRoomMsgListItemName;
        @InjectView(R.id.consult_room_msg_list_item_time)
        TextView consultRoomMsgListItemTime;

        /**
         * Set once in getView when the row is inflated; it is not created by the constructor.
         */
        VoicePlayer player;

        ViewHolderOthers(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Has the same ids and fields as ViewHolderOthers but is bound to the mine layout; the
     * separate type keeps the tag casts in getView tied to their layout.
     */
    static class ViewHolderMine {

        @InjectView(R.id.consult_room_msg_list_item_image)
        SelectableRoundedImageView consultRoomMsgListItemImage;
        @InjectView(R.id.consult_room_msg_list_item_content)
        TextView consultRoomMsgListItemContent;
        @InjectView(R.id.consult_room_msg_list_item_content_image)
        ImageView consultRoomMsgListItemContentImage;
        @InjectView(R.id.consult_room_msg_list_item_name)
        TextView consultRoomMsgListItemName;
        @InjectView(R.id.consult_room_msg_list_item_time)
        TextView consultRoomMsgListItemTime;

        /**
         * Like the other holder's player, it is assigned in getView at inflation and then shared
         * by every voice message later shown in this row.
         */
        VoicePlayer player;

        ViewHolderMine(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
