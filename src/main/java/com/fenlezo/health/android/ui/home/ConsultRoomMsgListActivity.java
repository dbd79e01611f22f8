/*
 * Consult room chat screen for the room whose id arrives in the "ccid" intent extra. startInvoke
 * builds the message list and adapter and reads the intent flags, then hands control to
 * ChatBaseActivity. getMessageFromServer fetches a page of up to PAGE_ROW messages. Page 1
 * replaces the list, later pages are appended, and the whole list is sorted before the adapter
 * refreshes. sendMessage posts one message and, on success, reloads page 1. The adapter draws each
 * message as a mine or others row, showing text, an image or a tap-to-play voice clip according to
 * its mark.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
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
import com.fenlezo.health.android.entity.DoctorPatientDialogBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.VoicePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsultRoomMsgListActivity extends ChatBaseActivity {

	/**
	 * The bottom layout is hidden only when this extra's value equals the key string itself. An
	 * absent or different value leaves it visible.
	 */
	public static final String CONSULT_ROOM_MSG_FINISH_STATUS_CODE = "consult_room_msg_finish_status_code";

	/**
	 * Filled only by getMessageFromServer and read by the adapter by position.
	 */
	private List<DoctorPatientDialogBean.DialogDetailBean> messageList;

	/**
	 * Sent as the row count. A returned page of any other size disables pull refresh.
	 */
	private static final int PAGE_ROW = 10;

	/**
	 * Sent with every fetch and every post. A missing extra makes the fetch send the text "null",
	 * because it is built with ccid + "".
	 */
	private String ccid;

	@Override
	protected void startInvoke() {
		// The list and adapter are created before super.startInvoke at the end of this method, so
		// both exist by the time it runs.
		messageList = new ArrayList<DoctorPatientDialogBean.DialogDetailBean>();
		adapter = new MsgListAdapter();
		mTitleTv.setText("会诊室咨询");
		ccid = getIntent().getStringExtra("ccid");

		String finishStatus = getIntent().getStringExtra(
				CONSULT_ROOM_MSG_FINISH_STATUS_CODE);
		if (CONSULT_ROOM_MSG_FINISH_STATUS_CODE.equals(finishStatus)) {
			consultRoomMsgListBottomLayout.setVisibility(View.GONE);
		}

		// Defaults to true when the extra is absent.
		isAllowSendMessage = getIntent().getBooleanExtra("isAllowSendMessage",
				true);

		super.startInvoke();
	}

	@Override
	protected void getMessageFromServer(final int page) {
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Clinic/GetClinicJiaoLiuList";
		httpRequest.addRequestParams("mid", TcApplication.getInstance()
				.mUserMid);
		httpRequest.addRequestParams("token", TcApplication.getInstance()
				.mToken);
		httpRequest.addRequestParams("ccid", ccid + "");
		httpRequest.addRequestParams("page", page + "");
		httpRequest.addRequestParams("row", PAGE_ROW + "");

		this.mIhttpClient.httpGet(this, httpRequest,
				new IHttpClient.IHttpClientListener() {
					@Override
					public void onSuccess(int statusCode, String responseValue) {

						// Both loading indicators stop and pull load is disabled on every
						// response, before the status is checked, so a failed request also leaves
						// them stopped.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						mListView.disablePullLoad();

						// Only status 200 is parsed. Any other status goes to httpError.
						if (statusCode == 200) {

							DoctorPatientDialogBean dialogBean = IJsonParse
									.fromJson(responseValue,
											DoctorPatientDialogBean.class);

							if (dialogBean.isIsSuccess()) {
								List<DoctorPatientDialogBean.DialogDetailBean> newData = dialogBean
										.getList();

								// With PAGE_ROW 10, a reply of 7 messages, or of 12, disables pull
								// refresh. Exactly 10 leaves it enabled.
								if (newData.size() != PAGE_ROW)
									mListView.disablePullRefreash();

								// Page 1 clears the list first, so a reload replaces the list
								// instead of duplicating it. Later pages add to it.
								if (page == 1)
									messageList.clear();

								messageList.addAll(newData);
								// The sort uses the natural ordering of DialogDetailBean, so
								// merged pages end up in that order whatever order they arrived
								// in.
								Collections.sort(messageList);
								adapter.notifyDataSetChanged();
								// Moves the list to the index equal to the number just loaded. For
								// example, 10 new messages select position 10.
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
	protected void sendMessage(String content, final int mark) {
		IHttpRequest iHttpRequest = new IHttpRequest();
		iHttpRequest.mApiValue = "Clinic/InsertJiaoLiu";
		iHttpRequest.addJsonProperty("mid", TcApplication.getInstance()
				.mUserMid);
		iHttpRequest.addJsonProperty("token", TcApplication.getInstance()
				.mToken);
		iHttpRequest.addJsonProperty("ccid", ccid);
		iHttpRequest.addJsonProperty("type", 0);
		iHttpRequest.addJsonProperty("content", content);
		iHttpRequest.addJsonProperty("mark", mark);

		mIhttpClient.httpPost(this, iHttpRequest, new IHttpClient.IHttpClientListener() {
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				if (statusCode == 200) {
					BaseBean baseBean = IJsonParse.fromJson(responseValue,
							BaseBean.class);
					if (baseBean.isIsSuccess()) {
						// On success the page counter resets to 1 and the first page is fetched
						// again, which clears and refills messageList.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs after super.onCreate, so view lookup happens only after the base setup.
		ButterKnife.inject(this);
	}

	private class MsgListAdapter extends BaseAdapter {
		private static final int TYPE_MINE = 0;
		private static final int TYPE_OTHERS = 1;
		/**
		 * This must equal the number of distinct values getItemViewType returns, 0 and 1, so
		 * ListView keeps a separate recycle pool per layout. The casts of getTag below rely on
		 * that.
		 */
		private static final int TYPE_COUNT = 2;

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public DoctorPatientDialogBean.DialogDetailBean getItem(int position) {
			return messageList.get(position);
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
			DoctorPatientDialogBean.DialogDetailBean messageInfo = getItem(position);
			// Type 0 maps to TYPE_MINE. Any other value, such as 1 or 5, maps to TYPE_OTHERS.
			return messageInfo.getType() == 0 ? TYPE_MINE : TYPE_OTHERS;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final DoctorPatientDialogBean.DialogDetailBean current = getItem(position);

			ViewHolderMine viewHolderMine = null;
			ViewHolderOthers viewHolderOthers = null;

			// The row follows getItemViewType, so type 0 binds the mine row and every other type
			// the others row, the same layouts the list recycles by.
			switch (getItemViewType(position)) {
			case TYPE_MINE: {
				if (convertView == null) {

					convertView = LayoutInflater.from(
							ConsultRoomMsgListActivity.this).inflate(
							R.layout.consult_room_msg_list_item_layout_mine,
							parent, false);

					viewHolderMine = new ViewHolderMine(convertView);
					// Each inflated row gets its own VoicePlayer, which then stays with that row
					// through recycling.
					viewHolderMine.player = new VoicePlayer();

					convertView.setTag(viewHolderMine);
				} else {
					viewHolderMine = (ViewHolderMine) convertView.getTag();
				}

				viewHolderMine.consultRoomMsgListItemName.setText(current
						.getNickname());

				viewHolderMine.consultRoomMsgListItemTime.setText(current
						.getFormatTime());

				// The head picture path is appended to the full MEDIA_HOST_URL.
				IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + current.getHeadpic(),
						viewHolderMine.consultRoomMsgListItemImage);
				
				// Any mark other than 0, 1 or 2 changes no content views, so the row keeps
				// whatever content a recycled view last showed.
				switch (current.getMark()) {
				case 0:

					viewHolderMine.consultRoomMsgListItemContent
							.setBackgroundResource(R.drawable.consult_room_msg_list_mine_text_bg);
					viewHolderMine.consultRoomMsgListItemContent.setText(current
							.getContent());

					viewHolderMine.consultRoomMsgListItemContent
							.setVisibility(View.VISIBLE);
					viewHolderMine.consultRoomMsgListItemContentImage
							.setVisibility(View.GONE);
					// Clears any play listener left by a voice message this recycled row showed
					// before, so tapping the text does nothing.
					viewHolderMine.consultRoomMsgListItemContent.setOnClickListener(null);

					break;
				case 1:

					// The content field holds the image path here, appended to the full host.
					IImageLoad
							.loadImage(
									IHttpAPI.MEDIA_HOST_URL + current.getContent(),
									viewHolderMine.consultRoomMsgListItemContentImage);

					viewHolderMine.consultRoomMsgListItemContent
							.setVisibility(View.GONE);
					viewHolderMine.consultRoomMsgListItemContentImage
							.setVisibility(View.VISIBLE);
					// The image case also drops a stale play listener.
					viewHolderMine.consultRoomMsgListItemContent.setOnClickListener(null);

					break;
				case 2:

					final VoicePlayer player = viewHolderMine.player;

					viewHolderMine.consultRoomMsgListItemContent
							.setBackgroundResource(R.drawable.consult_yuying_mine_ic);
					// The text stays empty until the clip is played, and then shows the duration.
					viewHolderMine.consultRoomMsgListItemContent.setText(null);

					viewHolderMine.consultRoomMsgListItemContent
							.setVisibility(View.VISIBLE);
					viewHolderMine.consultRoomMsgListItemContentImage
							.setVisibility(View.GONE);

					// The holder is copied to a final local so the click listener can change its
					// text view.
					final ViewHolderMine mine = viewHolderMine;

					viewHolderMine.consultRoomMsgListItemContent
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Voice URLs drop the last character of MEDIA_HOST_URL before
									// the content is appended, unlike images. For example, a host
									// ending in "/" followed by content starting with "/" joins
									// with one slash.
									player.playUrl(
											ConsultRoomMsgListActivity.this,
											IHttpAPI.MEDIA_HOST_URL.substring(0,
													IHttpAPI.MEDIA_HOST_URL.length() - 1)
													+ current.getContent());

									mine.consultRoomMsgListItemContent
											.setBackgroundResource(R.drawable.consult_room_msg_list_mine_text_bg);
									// getDuration is in milliseconds, and integer division gives
									// whole seconds. For example, 4500 ms shows as 4".
									mine.consultRoomMsgListItemContent
											.setText(player.getMediaPlayer()
													.getDuration() / 1000
													+ "\"");
									System.out.println("点击播放");

									// Playback starts after the duration text is set, on the same
									// player used for the call to playUrl.
									player.getMediaPlayer().start();
								}
							});

					break;
				}
				break;
			}
			case TYPE_OTHERS: {
				if (convertView == null) {

					convertView = LayoutInflater.from(
							ConsultRoomMsgListActivity.this).inflate(
							R.layout.consult_room_msg_list_item_layout_others,
							parent, false);

					viewHolderOthers = new ViewHolderOthers(convertView);
					viewHolderOthers.player = new VoicePlayer();

					convertView.setTag(viewHolderOthers);
				} else {
					viewHolderOthers = (ViewHolderOthers) convertView.getTag();
				}

				// The listener is replaced on every bind, so a recycled row opens the detail
				// screen for the mid of the message it currently shows.
				viewHolderOthers.consultRoomMsgListItemImage
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										ConsultRoomMsgListActivity.this,
										DoctorDetailActivity.class);
								intent.putExtra("doctor_detail_docid",
										current.getMid());
								startActivity(intent);
							}
						});
				
				viewHolderOthers.consultRoomMsgListItemName.setText(current
						.getNickname());

				viewHolderOthers.consultRoomMsgListItemTime.setText(current
						.getFormatTime());

				IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + current.getHeadpic(),
						viewHolderOthers.consultRoomMsgListItemImage);

				// The mark handling matches the mine row, except that the text and voice
				// backgrounds use the other drawables.
				switch (current.getMark()) {
				case 0:

					viewHolderOthers.consultRoomMsgListItemContent
							.setBackgroundResource(R.drawable.consult_room_msg_list_other_text_bg);
					viewHolderOthers.consultRoomMsgListItemContent
							.setText(current.getContent());

					viewHolderOthers.consultRoomMsgListItemContent
							.setVisibility(View.VISIBLE);
					viewHolderOthers.consultRoomMsgListItemContentImage
							.setVisibility(View.GONE);
					// Clears a play listener left from an earlier voice message on this recycled
					// row.
					viewHolderOthers.consultRoomMsgListItemContent.setOnClickListener(null);

					break;
				case 1:

					IImageLoad
							.loadImage(
									IHttpAPI.MEDIA_HOST_URL + current.getContent(),
									viewHolderOthers.consultRoomMsgListItemContentImage);

					viewHolderOthers.consultRoomMsgListItemContent
							.setVisibility(View.GONE);
					viewHolderOthers.consultRoomMsgListItemContentImage
							.setVisibility(View.VISIBLE);
					viewHolderOthers.consultRoomMsgListItemContent.setOnClickListener(null);

					break;
				case 2:

					final VoicePlayer player = viewHolderOthers.player;

					viewHolderOthers.consultRoomMsgListItemContent
							.setBackgroundResource(R.drawable.consult_yuying_other_ic);
					viewHolderOthers.consultRoomMsgListItemContent.setText(null);

					viewHolderOthers.consultRoomMsgListItemContent
							.setVisibility(View.VISIBLE);
					viewHolderOthers.consultRoomMsgListItemContentImage
							.setVisibility(View.GONE);

					// The holder is copied to a final local so the listener updates this row's
					// text view.
					final ViewHolderOthers others = viewHolderOthers;

					viewHolderOthers.consultRoomMsgListItemContent
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The URL is built as in the mine row, from the host minus its
									// last character plus the content.
									player.playUrl(
											ConsultRoomMsgListActivity.this,
											IHttpAPI.MEDIA_HOST_URL.substring(0,
													IHttpAPI.MEDIA_HOST_URL.length() - 1)
													+ current.getContent());

									others.consultRoomMsgListItemContent
											.setBackgroundResource(R.drawable.consult_room_msg_list_other_text_bg);
									// Whole seconds of the clip followed by a " mark, for example
									// 12000 ms shows as 12".
									others.consultRoomMsgListItemContent
											.setText(player.getMediaPlayer()
													.getDuration() / 1000
													+ "\"");
									System.out.println("点击播放");

									player.getMediaPlayer().start();
								}
							});

					break;
				}
				break;
			}
			}
			// The returned view carries its holder as its tag for reuse on the next bind of the
			// same type.
			return convertView;
		}
	}

	/**
	 * The five bound views must exist in the mine layout with these ids. player is not injected
	 * and is set by the adapter.
	 */
	static class ViewHolderMine {
		@InjectView(R.id.consult_room_msg_list_item_name)
		TextView consultRoomMsgListItemName;

		@InjectView(R.id.consult_room_msg_list_item_image)
		SelectableRoundedImageView consultRoomMsgListItemImage;

		@InjectView(R.id.consult_room_msg_list_item_content_image)
		ImageView consultRoomMsgListItemContentImage;

		@InjectView(R.id.consult_room_msg_list_item_content)
		TextView consultRoomMsgListItemContent;

		@InjectView(R.id.consult_room_msg_list_item_time)
		TextView consultRoomMsgListItemTime;

		/**
		 * Not injected. Each holder gets its own player when its row is inflated.
		 */
		VoicePlayer player;

		/**
		 * Fills the five annotated fields from the inflated view, using the matching generated
		 * injector.
		 */
		ViewHolderMine(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Holder for rows whose message type is not 0. It has the same five ids as the mine holder,
	 * and its player is set by the adapter when the row is inflated.
	 */
	static class ViewHolderOthers {
		@InjectView(R.id.consult_room_msg_list_item_content)
		TextView consultRoomMsgListItemContent;

		@InjectView(R.id.consult_room_msg_list_item_content_image)
		ImageView consultRoomMsgListItemContentImage;

		@InjectView(R.id.consult_room_msg_list_item_name)
		TextView consultRoomMsgListItemName;

		@InjectView(R.id.consult_room_msg_list_item_image)
		SelectableRoundedImageView consultRoomMsgListItemImage;

		@InjectView(R.id.consult_room_msg_list_item_time)
		TextView consultRoomMsgListItemTime;

		/**
		 * Not injected. The adapter creates one player per inflated others row.
		 */
		VoicePlayer player;

		/**
		 * Injection throws if the others layout lacks any of the five annotated ids.
		 */
		ViewHolderOthers(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
