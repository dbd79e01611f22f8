/*
 * Shows and sends the messages of one service conversation in a chat-style list. `startInvoke`
 * reads the user type and service id from the launching intent, then creates the list and adapter
 * before handing over to the base class. `getMessageFromServer` fetches one page of dialogue,
 * merges it into `messageList`, sorts it and refreshes the list. `sendMessage` posts a new message
 * and, on success, reloads from page 1, which replaces the list. The adapter chooses a "mine" or
 * "others" row layout from each message's `mtype` and fills it as text, image or voice according
 * to `mark`.
 */
package com.fenlezo.health.android.ui.home;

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
import com.fenlezo.health.android.entity.DoctorPatientDialogBean;
import com.fenlezo.health.android.entity.DoctorPatientDialogBean.DialogDetailBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.VoicePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PingjiaMsgListActivity extends ChatBaseActivity {

    /**
     * Sent as the `row` parameter and compared with the returned row count. A page of 10 keeps
     * pull-to-refresh enabled, while a page of 7 is treated as the last and disables it.
     */
    private static final int PAGE_ROW=10;		// 每页请求数据的条数

    // 服务器地址
    private static final String ALL_URl = IHttpAPI.MEDIA_HOST_URL;

    /**
     * Backs the adapter. Page 1 replaces its contents and later pages append to it, and after
     * every merge it is re-sorted by `DialogDetailBean`'s natural ordering.
     */
    private List<DialogDetailBean> messageList;

    private String type; // 用户类型
    private String serviceid; // 所属服务ID

    @Override
    protected void startInvoke() {
        setTitleValue("咨询详情");
        // 获取传过来的类型和服务ID
        type = getIntent().getStringExtra("type");
        // `serviceid` must be a numeric string, because `sendMessage` parses it with
        // `Integer.parseInt`. An absent extra gives null there, which throws
        // `NumberFormatException`.
        serviceid = getIntent().getStringExtra("serviceid");

        // Defaults to false when the intent carries no such extra.
        isAllowSendMessage = getIntent().getBooleanExtra("isAllowSendMessage", false);

        // Created before the base class runs, because every server response writes into
        // `messageList` and notifies `adapter`, so both must exist before any page arrives.
        messageList = new ArrayList<DialogDetailBean>();
        adapter = new MsgListAdapter();

        super.startInvoke();
    }

    @Override
    protected void getMessageFromServer(final int page) {
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetDialogueList/";
        httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("type", type);
        httpRequest.addRequestParams("serviceid", serviceid);

        httpRequest.addRequestParams("page", page + "");
        httpRequest.addRequestParams("row", PAGE_ROW + "");

        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {
                // Both refresh indicators are stopped on every response, including non-200 ones.
                // Pull-up loading is switched off after each response whatever its outcome.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                mListView.disablePullLoad(); // 禁止上拉加载

                if (statusCode == 200) {
                    // The parsed bean is used directly, so a body that does not parse into
                    // `DoctorPatientDialogBean` is not handled here.
                    DoctorPatientDialogBean dialogBean = IJsonParse.fromJson(responseValue, DoctorPatientDialogBean.class);
                    if (dialogBean.isIsSuccess()) {
                        List<DialogDetailBean> newData = dialogBean.getList();
                        // A short page is taken to mean no older rows remain. For example, 3 rows
                        // returned against `PAGE_ROW` 10 disables pull-to-refresh.
                        if (newData.size() != PAGE_ROW) {
                            mListView.disablePullRefreash(); // 数据不足一页时禁止下拉刷新
                        }

                        if (page == 1) {
                            messageList.clear();
                        }
                        messageList.addAll(newData);

                        // 排序
                        Collections.sort(messageList);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the index equal to the number of rows just fetched. With 4
                        // new rows, position 4 is selected.
                        mListView.setSelection(newData.size());

                    } else {
                        showErrorToast(dialogBean);
                    }
                } else {
                    httpError(statusCode);
                }
            }
        });

    }

    @Override
    protected void sendMessage(String content, int mark) {
        IHttpRequest iHttpRequest = new IHttpRequest();
        iHttpRequest.mApiValue = "Member/InsertMemberDialogue/";
        // `mid` and `serviceid` are sent as integers, so both must be parseable. A non-numeric
        // value throws before any request is made.
        iHttpRequest.addJsonProperty("mid", Integer.parseInt(TcApplication.getInstance().mUserMid));
        iHttpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        iHttpRequest.addJsonProperty("serviceid", Integer.parseInt(serviceid));
        // `mtype` 0 is the value the adapter renders with the "mine" layout.
        iHttpRequest.addJsonProperty("mtype", 0);
        iHttpRequest.addJsonProperty("type", type);
        iHttpRequest.addJsonProperty("content", content);
        iHttpRequest.addJsonProperty("mark", mark);

        mIhttpClient.httpPost(this, iHttpRequest, new IHttpClient.IHttpClientListener() {

            @Override
            public void onSuccess(int statusCode, String responseValue) {

                if (statusCode == 200) {
                    BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
                    if (baseBean.isIsSuccess()) {
                        // 重新从服务器请求数据
                        page = 1;
                        getMessageFromServer(page);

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
     * Adapts `messageList` to two row layouts. Declaring two view types makes the `ListView` hand
     * back only a convertView of the same type, which is why `getView` can cast the tag to the
     * matching holder class.
     */
    private class MsgListAdapter extends BaseAdapter {
        private static final int TYPE_MINE = 0;
        private static final int TYPE_OTHERS = 1;
        private static final int TYPE_COUNT = 2;

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public DialogDetailBean getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable once a reload re-sorts the list.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            DialogDetailBean current = getItem(position);
            // Only `mtype` 0 counts as "mine". Every other value, including unexpected ones, uses
            // the "others" layout.
            return current.getMtype() == 0 ? TYPE_MINE : TYPE_OTHERS;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DialogDetailBean current = getItem(position);

            switch (getItemViewType(position)) {
                case TYPE_OTHERS:
                    ViewHolderOthers viewHolderOthers = null;
                    // A new row gets its holder and its own `VoicePlayer`. A recycled row keeps
                    // both, so the player stays tied to the row view rather than to a message.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(PingjiaMsgListActivity.this).inflate(R.layout.consult_room_msg_list_item_layout_others, parent, false);
                        viewHolderOthers = new ViewHolderOthers(convertView);
                        viewHolderOthers.player = new VoicePlayer();
                        convertView.setTag(viewHolderOthers);
                    } else {
                        viewHolderOthers = (ViewHolderOthers) convertView.getTag();
                    }

                    viewHolderOthers.consultRoomMsgListItemName.setText(current.getNickname());
                    viewHolderOthers.consultRoomMsgListItemTime.setText(current.getFormatTime());

                    // 图片用户头像
                    IImageLoad.loadImage(ALL_URl + current.getHeadpic(), viewHolderOthers.consultRoomMsgListItemImage);

                    switch (current.getMark()) {
                        case 0: // 文本
                            viewHolderOthers.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_room_msg_list_other_text_bg);
                            viewHolderOthers.consultRoomMsgListItemContent.setText(current.getContent());
                            // Clearing the listener removes any voice-playback click handler left
                            // from a voice message this recycled row showed earlier.
                            viewHolderOthers.consultRoomMsgListItemContent.setOnClickListener(null);
                            viewHolderOthers.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            viewHolderOthers.consultRoomMsgListItemContentImage.setVisibility(View.GONE);

                            break;
                        case 1: // 图片
                            // Image content is a path appended directly to the media host URL, the
                            // same way the avatar is built.
                            IImageLoad.loadImage(ALL_URl + current.getContent(), viewHolderOthers.consultRoomMsgListItemContentImage);

                            viewHolderOthers.consultRoomMsgListItemContent.setVisibility(View.GONE);
                            viewHolderOthers.consultRoomMsgListItemContentImage.setVisibility(View.VISIBLE);

                            break;
                        case 2: // 语音

                            // Copied into final locals because the anonymous click listener can
                            // only capture final variables.
                            final VoicePlayer player = viewHolderOthers.player;
                            viewHolderOthers.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_yuying_other_ic);
                            viewHolderOthers.consultRoomMsgListItemContent.setText(null);
                            viewHolderOthers.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            viewHolderOthers.consultRoomMsgListItemContentImage.setVisibility(View.GONE);

                            final ViewHolderOthers others = viewHolderOthers;
                            viewHolderOthers.consultRoomMsgListItemContent.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The voice URL drops the last character of the host string
                                    // before appending the content path, unlike the image and
                                    // avatar URLs.
                                    player.playUrl(PingjiaMsgListActivity.this, ALL_URl.substring(0, ALL_URl.length() - 1) + current.getContent());
                                    others.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_room_msg_list_other_text_bg);
                                    // Shows the clip length as whole seconds followed by a
                                    // double-quote mark, truncated by integer division. For
                                    // example, 5400 ms is shown as 5".
                                    others.consultRoomMsgListItemContent.setText((player.getMediaPlayer().getDuration() / 1000) + "\"");
                                    System.out.println("点击播放");
                                    player.getMediaPlayer().start();
                                }
                            });

                            break;
                    }

                    break;
                // Mirrors the "others" branch using the "mine" layout and the mine background
                // drawables.
                case TYPE_MINE:
                    ViewHolderMine viewHolderMine = null;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(PingjiaMsgListActivity.this).inflate(R.layout.consult_room_msg_list_item_layout_mine, parent, false);
                        viewHolderMine = new ViewHolderMine(convertView);
                        viewHolderMine.player = new VoicePlayer();
                        convertView.setTag(viewHolderMine);
                    } else {
                        viewHolderMine = (ViewHolderMine) convertView.getTag();
                    }

                    viewHolderMine.consultRoomMsgListItemName.setText(current.getNickname());
                    viewHolderMine.consultRoomMsgListItemTime.setText(current.getFormatTime());

                    // 图片用户头像
                    IImageLoad.loadImage(ALL_URl + current.getHeadpic(), viewHolderMine.consultRoomMsgListItemImage);

                    switch (current.getMark()) {
                        case 0: // 文本
                            viewHolderMine.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_room_msg_list_mine_text_bg);
                            viewHolderMine.consultRoomMsgListItemContent.setText(current.getContent());
                            // As in the "others" branch, this drops a voice click handler
                            // inherited from a recycled row.
                            viewHolderMine.consultRoomMsgListItemContent.setOnClickListener(null);
                            viewHolderMine.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            viewHolderMine.consultRoomMsgListItemContentImage.setVisibility(View.GONE);

                            break;
                        case 1: // 图片
                            IImageLoad.loadImage(ALL_URl + current.getContent(), viewHolderMine.consultRoomMsgListItemContentImage);
                            viewHolderMine.consultRoomMsgListItemContent.setVisibility(View.GONE);
                            viewHolderMine.consultRoomMsgListItemContentImage.setVisibility(View.VISIBLE);

                            break;
                        case 2: // 语音

                            // Uses the player created with this row view, captured as a final
                            // local for the listener below.
                            final VoicePlayer player = viewHolderMine.player;
                            viewHolderMine.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_yuying_mine_ic);
                            viewHolderMine.consultRoomMsgListItemContent.setText(null);
                            viewHolderMine.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            viewHolderMine.consultRoomMsgListItemContentImage.setVisibility(View.GONE);

                            final ViewHolderMine mine = viewHolderMine;
                            viewHolderMine.consultRoomMsgListItemContent.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    player.playUrl(PingjiaMsgListActivity.this, ALL_URl.substring(0, ALL_URl.length() - 1) + current.getContent());
                                    mine.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_room_msg_list_mine_text_bg);
                                    // Replaces the voice icon with a text bubble showing the clip
                                    // length in seconds, such as 12" for 12,000 ms.
                                    mine.consultRoomMsgListItemContent.setText((player.getMediaPlayer().getDuration() / 1000) + "\"");

                                    System.out.println("点击播放");
                                    player.getMediaPlayer().start();
                                }
                            });

                            break;
                    }

                    break;
                // `getItemViewType` only returns `TYPE_MINE` or `TYPE_OTHERS`, so this branch
                // returns `convertView` as received.
                default:
                    break;
            }

            return convertView;
        }

    }

    /**
     * Row holder for the "others" layout. The annotated fields are filled by `ButterKnife.inject`
     * in the constructor.
     */
    static class ViewHolderOthers {
        @InjectView(R.id.consult_room_msg_list_item_time)
        TextView consultRoomMsgListItemTime;

        @InjectView(R.id.consult_room_msg_list_item_image)
        SelectableRoundedImageView consultRoomMsgListItemImage;

        @InjectView(R.id.consult_room_msg_list_item_name)
        TextView consultRoomMsgListItemName;

        @InjectView(R.id.consult_room_msg_list_item_content)
        TextView consultRoomMsgListItemContent;

        @InjectView(R.id.consult_room_msg_list_item_content_image)
        ImageView consultRoomMsgListItemContentImage;

        /**
         * Not bound to a view. `getView` assigns it once when the row is first inflated.
         */
        VoicePlayer player;

        /**
         * Binding happens here, so a layout missing any of the annotated ids fails when the holder
         * is built.
         */
        ViewHolderOthers(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Row holder for the "mine" layout, with the same ids and field types as `ViewHolderOthers`.
     */
    static class ViewHolderMine {
        @InjectView(R.id.consult_room_msg_list_item_time)
        TextView consultRoomMsgListItemTime;

        @InjectView(R.id.consult_room_msg_list_item_image)
        SelectableRoundedImageView consultRoomMsgListItemImage;

        @InjectView(R.id.consult_room_msg_list_item_name)
        TextView consultRoomMsgListItemName;

        @InjectView(R.id.consult_room_msg_list_item_content)
        TextView consultRoomMsgListItemContent;

        @InjectView(R.id.consult_room_msg_list_item_content_image)
        ImageView consultRoomMsgListItemContentImage;

        /**
         * Assigned by `getView` when the row is inflated and reused for every message the recycled
         * row later shows.
         */
        VoicePlayer player;

        ViewHolderMine(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
