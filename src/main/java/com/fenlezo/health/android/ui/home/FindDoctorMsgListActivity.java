/*
 * Shows one consultation conversation as a chat list and sends new messages into it, building on
 * ChatBaseActivity, which holds the list view, the page counter, the adapter field and the HTTP
 * client used here. startInvoke reads the conversation keys from the starting intent.
 * getMessageFromServer then fetches a page, merges it into messageList, sorts it and refreshes
 * MsgListAdapter. sendMessage posts a message and, on success, reloads from page 1. The adapter
 * draws each entry as an own or other-party row, and as text, image or voice according to its
 * mark.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.text.TextUtils;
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
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.util.VoicePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindDoctorMsgListActivity extends ChatBaseActivity {

    /**
     * Intent extra keys: the first tells onBackPressed how the screen was opened; the second
     * carries the finish status checked in startInvoke.
     */
    public static final String MSG_LIST_START_TYPE_CODE = "msg_list_start_type_code";
    public static final String MSG_LIST_FINISH_STATUS_CODE = "msg_list_finish_status_code";

    /**
     * Accepted values for the start type extra; onBackPressed compares the extra against each of
     * them.
     */
    public static final String MSG_LIST_START_TYPE_MINE_SERVICE = "mine_service";
    public static final String MSG_LIST_START_TYPE_MSG_PUSH = "msg_push";
    public static final String MSG_LIST_START_TYPE_PAY = "type_pay";

    private String mFinishStatus;
    /**
     * Starts as an empty string, but startInvoke overwrites it with getStringExtra, which can be
     * null. onBackPressed therefore tests it with TextUtils.isEmpty before calling equals.
     */
    private String mStartTypeValue = "";

    /**
     * Backing list shared by the fetch callback and the adapter. The adapter reads it directly, so
     * every change must be followed by notifyDataSetChanged.
     */
    private List<DialogDetailBean> messageList;
    /**
     * Sent as the row count per page, and also compared with the size of each returned page to
     * decide whether another page exists.
     */
    private static final int PAGE_ROW = 10;

    /**
     * Conversation type taken from the intent, defaulting to 0; it is forwarded unchanged to both
     * the list and the insert requests.
     */
    private int type;

    private String serviceid;

    /**
     * Order matters: messageList and the adapter are created before super.startInvoke() runs, so
     * they are already set for anything the base class does there.
     */
    @Override
    protected void startInvoke() {
        setTitleValue("咨询");
        mStartTypeValue = getIntent().getStringExtra(MSG_LIST_START_TYPE_CODE);
        type = getIntent().getIntExtra("type", 0);
        serviceid = getIntent().getStringExtra("serviceid");
        mFinishStatus=getIntent().getStringExtra(MSG_LIST_FINISH_STATUS_CODE);
        // The bottom layout is hidden only when the finish-status extra equals the key string
        // itself; a missing extra gives null and leaves it visible.
        if(MSG_LIST_FINISH_STATUS_CODE.equals(mFinishStatus)) {
            consultRoomMsgListBottomLayout.setVisibility(View.GONE);
        }

        messageList = new ArrayList<DoctorPatientDialogBean.DialogDetailBean>();

        adapter = new MsgListAdapter();
        super.startInvoke();
    }

    /**
     * Requests one page of the conversation. Page 1 replaces the list, and any later page is
     * appended to it. The merged list is always re-sorted before the view updates.
     */
    @Override
    protected void getMessageFromServer(final int page) {
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetMemberDialogueList/";
        httpRequest.addRequestParams("mid", TcApplication.getInstance().mUserMid);
        httpRequest.addRequestParams("token", TcApplication.getInstance().mToken);
        httpRequest.addRequestParams("mtype", "0");
        httpRequest.addRequestParams("type", type + "");
        httpRequest.addRequestParams("serviceid", serviceid);
        httpRequest.addRequestParams("page", page + "");
        httpRequest.addRequestParams("row", PAGE_ROW + "");
        mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // Pull-to-load is disabled after every response, before the status check, so
                // loading more is never offered on this screen.
                mListView.disablePullLoad();
                if (statusCode == 200) {
                    DoctorPatientDialogBean dialogBean = IJsonParse.fromJson(
                            responseValue, DoctorPatientDialogBean.class);
                    if (dialogBean.isIsSuccess()) {
                        List<DialogDetailBean> newData=dialogBean.getList();
                        // The page size decides whether pull-to-refresh stays on. For example, 7
                        // rows returned with PAGE_ROW 10 disables it, while exactly 10 leaves it
                        // enabled. A final page of exactly 10 rows therefore needs one more
                        // request, which returns 0 rows, before refresh is turned off.
                        if(newData.size()!=PAGE_ROW)
                            mListView.disablePullRefreash();
                        // Clearing only for page 1 lets a reload after sending replace stale rows,
                        // while higher pages add to what is already shown.
                        if(page==1){
                            messageList.clear();
                        }
                        messageList.addAll(newData);
                        // The order comes from DialogDetailBean's own comparison, so new rows land
                        // wherever that comparison places them rather than at the end.
                        Collections.sort(messageList);
                        adapter.notifyDataSetChanged();
                        // Selects the position equal to the number of rows just received; for a
                        // 10-row page, row 10 of the sorted list is selected.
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

    /**
     * Posts a message as JSON. mid and serviceid are sent as integers, so both must be decimal
     * strings; Integer.parseInt throws NumberFormatException on null or non-numeric values. mark
     * uses the same codes the adapter renders: 0 for text, 1 for image, 2 for voice.
     */
    @Override
    protected void sendMessage(String content, int mark) {
        IHttpRequest iHttpRequest = new IHttpRequest();
        iHttpRequest.mApiValue = "Member/InsertMemberDialogue/";
        iHttpRequest.addJsonProperty("mid", Integer.parseInt(TcApplication.getInstance().mUserMid));
        iHttpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
        iHttpRequest.addJsonProperty("serviceid", Integer.parseInt(serviceid));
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
                        // Resets the shared page counter before reloading. Through the page==1
                        // branch this replaces the whole list, so the sent message appears in its
                        // sorted place.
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
     * Only the back button is handled; clicks on any other view id are ignored here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A null or empty start type falls through to a plain finish().
        if (!TextUtils.isEmpty(mStartTypeValue)) {
            if (mStartTypeValue.equals(MSG_LIST_START_TYPE_PAY)) {
                // CLEAR_TOP with SINGLE_TOP brings an existing DoctorDetailActivity in the task to
                // the front and closes the activities above it instead of creating a new instance.
                Intent intent = new Intent(FindDoctorMsgListActivity.this, DoctorDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (mStartTypeValue.equals(MSG_LIST_START_TYPE_MINE_SERVICE)) {
                this.finish();
            } else if (mStartTypeValue.equals(MSG_LIST_START_TYPE_MSG_PUSH)) {
                // NEW_TASK together with CLEAR_TASK empties the current task and starts
                // MainActivity as its new root, so back from there does not return to this chat.
                Intent intent = new Intent(FindDoctorMsgListActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }else{
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Uses two view types so that the ListView hands back a convertView only to rows of the same
     * type. getView depends on this when it casts the tag to ViewHolderOthers or ViewHolderMine.
     */
    private class MsgListAdapter extends BaseAdapter {
        private static final int TYPE_OTHERS = 0;
        private static final int TYPE_MINE = 1;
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
            // The position doubles as the id, so ids are not stable across re-sorting or
            // reloading.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            DialogDetailBean current=getItem(position);
            // Only an isitself value of exactly 1 marks the user's own message; 0 or any other
            // value is drawn as another party's row.
            return current.getIsitself()!=1 ? TYPE_OTHERS : TYPE_MINE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This local type shadows the activity's type field inside getView.
            int type = getItemViewType(position);
            // Declared final so the click listeners below can capture the entry bound at this
            // position.
            final DialogDetailBean current=getItem(position);
            switch (type) {
                case TYPE_OTHERS:
                    ViewHolderOthers viewHolderOthers;
                    if (convertView == null ) {
                        convertView = LayoutInflater.from(FindDoctorMsgListActivity.this).inflate(
                                R.layout.consult_room_msg_list_item_layout_others, parent, false);
                        viewHolderOthers = new ViewHolderOthers(convertView);
                        // Each holder gets its own VoicePlayer, which then stays with that row
                        // view through every recycling.
                        viewHolderOthers.player=new VoicePlayer();
                        convertView.setTag(viewHolderOthers);
                    } else {
                        viewHolderOthers = (ViewHolderOthers) convertView.getTag();
                    }

                    // The listener is set again on every bind so that a recycled row opens the
                    // doctor of its current entry, passing the entry's mid as the doctor id. Own
                    // rows never set an avatar listener.
                    viewHolderOthers.consultRoomMsgListItemImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(FindDoctorMsgListActivity.this, DoctorDetailActivity.class);
                            intent.putExtra("doctor_detail_docid", current.getMid());
                            startActivity(intent);
                        }
                    });
                    viewHolderOthers.consultRoomMsgListItemName.setText(current.getNickname());
                    viewHolderOthers.consultRoomMsgListItemTime.setText(current.getFormatTime());
                    // Avatar and image paths are appended straight to MEDIA_HOST_URL.
                    IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL+current.getHeadpic(), viewHolderOthers.consultRoomMsgListItemImage);

                    // Mark selects the content kind: 1 shows the image view, 2 a tap-to-play voice
                    // bubble, and 0 plain text. Any other mark matches no case, so a recycled row
                    // keeps whatever content, visibility and listener its previous entry set.
                    switch (current.getMark()){
                        case 1:
                            IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + current.getContent(), viewHolderOthers.consultRoomMsgListItemContentImage);
                            viewHolderOthers.consultRoomMsgListItemContent.setVisibility(View.GONE);
                            viewHolderOthers.consultRoomMsgListItemContentImage.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            // The voice bubble shows no text until it is tapped; the tap then
                            // swaps in the text background and the duration.
                            viewHolderOthers.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_yuying_other_ic);
                            viewHolderOthers.consultRoomMsgListItemContent.setText(null);
                            viewHolderOthers.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            viewHolderOthers.consultRoomMsgListItemContentImage.setVisibility(View.GONE);
                            // Copies into finals so the anonymous listener can reach this row's
                            // holder and player.
                            final ViewHolderOthers others=viewHolderOthers;
                            final VoicePlayer player=viewHolderOthers.player;
                            viewHolderOthers.consultRoomMsgListItemContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // voice paths already start with a slash, so the trailing one is dropped
                                    player.playUrl(FindDoctorMsgListActivity.this, IHttpAPI.MEDIA_HOST_URL.substring(0, IHttpAPI.MEDIA_HOST_URL.length() - 1) + current.getContent());
                                    others.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_room_msg_list_other_text_bg);
                                    // Duration is read in milliseconds and divided by 1000 as an
                                    // integer, followed by a double-quote mark. For example, 4500
                                    // ms shows as 4".
                                    others.consultRoomMsgListItemContent.setText(player.getMediaPlayer().getDuration() / 1000 + "\"");

                                    System.out.println("点击播放");
                                    player.getMediaPlayer().start();
                                }
                            });
                            break;
                        case 0:
                            viewHolderOthers.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_room_msg_list_other_text_bg);
                            viewHolderOthers.consultRoomMsgListItemContent.setText(current.getContent());
                            // Removing the listener stops a recycled row that previously held a
                            // voice message from playing that old audio when its text is tapped.
                            viewHolderOthers.consultRoomMsgListItemContent.setOnClickListener(null);
                            viewHolderOthers.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            viewHolderOthers.consultRoomMsgListItemContentImage.setVisibility(View.GONE);
                    }
                    break;
                // Same rendering as the others branch, but with the mine layout and drawables and
                // without an avatar click action.
                case TYPE_MINE:
                    final ViewHolderMine viewHolderMine;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(FindDoctorMsgListActivity.this).inflate(
                                R.layout.consult_room_msg_list_item_layout_mine, parent, false);
                        viewHolderMine = new ViewHolderMine(convertView);
                        viewHolderMine.player=new VoicePlayer();
                        convertView.setTag(viewHolderMine);
                    } else {
                        viewHolderMine = (ViewHolderMine) convertView.getTag();
                    }

                    viewHolderMine.consultRoomMsgListItemName.setText(current.getNickname());
                    viewHolderMine.consultRoomMsgListItemTime.setText(current.getFormatTime());
                    IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + current.getHeadpic(), viewHolderMine.consultRoomMsgListItemImage);
                    switch(current.getMark()){
                        case 1:
                            IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + current.getContent(), viewHolderMine.consultRoomMsgListItemContentImage);
                            viewHolderMine.consultRoomMsgListItemContent.setVisibility(View.GONE);
                            viewHolderMine.consultRoomMsgListItemContentImage.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            viewHolderMine.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_yuying_mine_ic);
                            viewHolderMine.consultRoomMsgListItemContent.setText(null);
                            viewHolderMine.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            viewHolderMine.consultRoomMsgListItemContentImage.setVisibility(View.GONE);
                            final ViewHolderMine mine=viewHolderMine;
                            final VoicePlayer player=viewHolderMine.player;
                            viewHolderMine.consultRoomMsgListItemContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Builds the voice URL the same way as the others branch: the
                                    // last character of MEDIA_HOST_URL is dropped and the content
                                    // path appended.
                                    player.playUrl(FindDoctorMsgListActivity.this, IHttpAPI.MEDIA_HOST_URL.substring(0, IHttpAPI.MEDIA_HOST_URL.length() - 1) + current.getContent());
                                    mine.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_room_msg_list_mine_text_bg);
                                    mine.consultRoomMsgListItemContent.setText(player.getMediaPlayer().getDuration() / 1000 + "\"");

                                    System.out.println("点击播放");
                                    player.getMediaPlayer().start();
                                }
                            });
                            break;
                        case 0:
                            viewHolderMine.consultRoomMsgListItemContent.setBackgroundResource(R.drawable.consult_room_msg_list_mine_text_bg);
                            viewHolderMine.consultRoomMsgListItemContent.setText(current.getContent());
                            // Clears any voice listener left by a recycled own row, as in the
                            // others branch.
                            viewHolderMine.consultRoomMsgListItemContent.setOnClickListener(null);
                            viewHolderMine.consultRoomMsgListItemContent.setVisibility(View.VISIBLE);
                            viewHolderMine.consultRoomMsgListItemContentImage.setVisibility(View.GONE);
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * The annotated fields are filled by ButterKnife.inject in the constructor. player is not
     * injected; getView assigns it right after construction.
     */
    static class ViewHolderOthers {
        @InjectView(R.id.consult_room_msg_list_item_image)
        SelectableRoundedImageView consultRoomMsgListItemImage;
        @InjectView(R.id.consult_room_msg_list_item_name)
        TextView consultRoomMsgListItemName;
        @InjectView(R.id.consult_room_msg_list_item_time)
        TextView consultRoomMsgListItemTime;
        @InjectView(R.id.consult_room_msg_list_item_content)
        TextView consultRoomMsgListItemContent;
        @InjectView(R.id.consult_room_msg_list_item_content_image)
        ImageView consultRoomMsgListItemContentImage;

        VoicePlayer player;

        ViewHolderOthers(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Mirrors ViewHolderOthers field for field, so both row layouts must define the same five ids.
     */
    static class ViewHolderMine {
        @InjectView(R.id.consult_room_msg_list_item_image)
        SelectableRoundedImageView consultRoomMsgListItemImage;
        @InjectView(R.id.consult_room_msg_list_item_name)
        TextView consultRoomMsgListItemName;
        @InjectView(R.id.consult_room_msg_list_item_time)
        TextView consultRoomMsgListItemTime;
        @InjectView(R.id.consult_room_msg_list_item_content)
        TextView consultRoomMsgListItemContent;
        @InjectView(R.id.consult_room_msg_list_item_content_image)
        ImageView consultRoomMsgListItemContentImage;
        VoicePlayer player;

        ViewHolderMine(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
