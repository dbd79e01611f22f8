/*
 * Tests the screens reached after payment: service chats, scoring, records, consult rooms and the
 * message centre, on a 360 by 800 dp screen. setUp restarts Backend, mounts shared storage, builds
 * MainActivity, opens the login screen from the fourth tab, logs in through AccountJobsTest.logIn
 * and hands the login result back so the main screen refreshes. Most steps take the Intent a row
 * tap starts, from the tapRow and tapRoom helpers of MineJobsTest and ConsultRoomJobsTest, and
 * build the target activity from it. Each test then checks the screen and reads the same data back
 * with api() to show the server kept what the screen sent.
 */
package com.fenlezo.health.android;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.entity.DoctorPatientDialogBean;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomDetailActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomDetailInforActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomListActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomMsgListActivity;
import com.fenlezo.health.android.ui.home.DoctorDetailActivity;
import com.fenlezo.health.android.ui.home.FindDoctorMsgListActivity;
import com.fenlezo.health.android.ui.home.MessageCenterActivity;
import com.fenlezo.health.android.ui.home.PingjiaMsgListActivity;
import com.fenlezo.health.android.ui.home.PrivateDoctorActivity;
import com.fenlezo.health.android.ui.mine.InsertScoreActivity;
import com.fenlezo.health.android.ui.mine.MineFuWuActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.fenlezo.health.android.Backend.follow;
import static com.fenlezo.health.android.Backend.tap;
import static com.fenlezo.health.android.Backend.text;
import static com.fenlezo.health.android.ConsultRoomJobsTest.api;
import static com.fenlezo.health.android.ConsultRoomJobsTest.count;
import static com.fenlezo.health.android.ConsultRoomJobsTest.item;
import static com.fenlezo.health.android.ConsultRoomJobsTest.loaded;
import static com.fenlezo.health.android.ConsultRoomJobsTest.tapRoom;
import static com.fenlezo.health.android.ConsultRoomJobsTest.texts;
import static com.fenlezo.health.android.MineJobsTest.imageRes;
import static com.fenlezo.health.android.MineJobsTest.position;
import static com.fenlezo.health.android.MineJobsTest.row;
import static com.fenlezo.health.android.MineJobsTest.rowText;
import static com.fenlezo.health.android.MineJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs behind a payment, on what earlier payments left in the stand-in's seed, as 13900000001 logged in through the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PaidServicesJobsTest {

	/**
	 * Built and logged in by setUp; every test starts from it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		ShadowEnvironment.addExternalDir("sdcard"); // the chats keep recordings on shared storage
		// Marks storage as mounted as well as adding a directory, so the app's storage-state
		// checks pass.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup bar = main.findViewById(R.id.main_bottom_radiogroup);
		tap(bar.getChildAt(3));
		// peekNextStartedActivity leaves the login intent in the queue for follow to take, and
		// keeps it for receiveResult below.
		Intent toLogin = shadowOf(main).peekNextStartedActivity();
		UserLoginActivity login = follow(main, UserLoginActivity.class);
		// The test requires logIn to return null for this number and password.
		assertNull(AccountJobsTest.logIn(login, "13900000001", "123456"));
		// The login screen's result code, with no data, lets the main screen react to the login.
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
		Backend.idleFor(100);
	}

	private MineFuWuActivity myServices() {
		tap(main, R.id.home_tab_service_btn);
		MineFuWuActivity fuwu = follow(main, MineFuWuActivity.class);
		XListView list = fuwu.findViewById(R.id.fuwu_listView);
		// The list adapter counts a header and a footer, so more than two items means at least one
		// service row has arrived.
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return fuwu;
	}

	private static String token() {
		// The token the login in setUp stored on the application.
		return TcApplication.getInstance().mToken;
	}

	@Test
	public void serviceChatShowsTheDoctorsMessageAndSendsOne() {
		MineFuWuActivity fuwu = myServices();
		XListView list = fuwu.findViewById(R.id.fuwu_listView);
		// tapRow returns the Intent the row whose mpaid is 501 starts; the chat is then built from
		// that Intent.
		Intent toChat = tapRow(fuwu, list, position(list, "mpaid", "501"));
		FindDoctorMsgListActivity chat = Robolectric.buildActivity(FindDoctorMsgListActivity.class, toChat).setup().get();
		XListView messages = chat.findViewById(R.id.consult_room_msg_list_listview);
		Backend.waitFor(() -> texts(messages).contains("您好，请把最近一次的血常规结果发给我。"));

		((EditText) chat.findViewById(R.id.consult_room_msg_list_bottom_edit)).setText("白细胞3.2，其他正常");
		tap(chat, R.id.consult_room_msg_list_send_btn);
		Backend.waitFor(() -> texts(messages).contains("白细胞3.2，其他正常"));
		// Reads the chat back as member 5 with the session token; the newest message comes first,
		// so it must be the one just sent.
		JSONObject held = api("Member/GetMemberDialogueList/", "mid", "5", "token", token(), "serviceid", "501", "type", 1);
		assertEquals("白细胞3.2，其他正常", held.getJSONArray("list").getJSONObject(0).getString("content"));
	}

	@Test
	public void chatRowsReusedForATextMessageDoNotPlayTheEarlierVoice() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0)); // every clip lasts 4 s
		// Adds a voice message, mark 2, from member 2 with that account's own token, and one from
		// member 5, so both sides have a voice row.
		api("Member/InsertMemberDialogue/", "mid", "2", "token", MineJobsTest.tokenOf("13800000002"), "serviceid", "501", "type", 1,
				"content", "/Upload/Audio/doctor.mp3", "mark", 2);
		api("Member/InsertMemberDialogue/", "mid", "5", "token", token(), "serviceid", "501", "type", 1, "content", "/Upload/Audio/mine.mp3", "mark", 2);
		MineFuWuActivity fuwu = myServices();
		XListView list = fuwu.findViewById(R.id.fuwu_listView);
		FindDoctorMsgListActivity chat = Robolectric.buildActivity(FindDoctorMsgListActivity.class,
				tapRow(fuwu, list, position(list, "mpaid", "501"))).setup().get();
		voiceRowsReusedForText(chat.findViewById(R.id.consult_room_msg_list_listview));
		// The record screen is opened directly with the service id and type extras a scored
		// service would pass.
		Intent toRecord = new Intent().putExtra("serviceid", "501").putExtra("type", "1");
		PingjiaMsgListActivity record = Robolectric.buildActivity(PingjiaMsgListActivity.class, toRecord).setup().get();
		voiceRowsReusedForText(record.findViewById(R.id.consult_room_msg_list_listview));
	}

	/** For the doctor's and the user's messages: a row drawn for a voice message, then reused for a text one, keeps the text on a tap. */
	private static void voiceRowsReusedForText(XListView messages) {
		// More than five items means the seeded voice and text messages have loaded.
		Backend.waitFor(() -> messages.getAdapter().getCount() > 5);
		for (String mid : new String[] { "2", "5" }) {
			int voice = 0, text = 0;
			// Skips the first and last positions, the header and footer, and keeps the last voice
			// and the last text position of each sender; a sender with no row of a kind keeps
			// position 0.
			for (int i = 1; i < messages.getAdapter().getCount() - 1; i++) {
				DoctorPatientDialogBean.DialogDetailBean m = (DoctorPatientDialogBean.DialogDetailBean) messages.getAdapter().getItem(i);
				if (m.getMid().equals(mid) && m.getMark() == 2) voice = i;
				if (m.getMid().equals(mid) && m.getMark() == 0) text = i;
			}
			// Passing the view built for the voice row as convertView for the text row imitates
			// the list recycling that row.
			View row = messages.getAdapter().getView(text, messages.getAdapter().getView(voice, null, messages), messages);
			TextView content = row.findViewById(R.id.consult_room_msg_list_item_content);
			String shown = content.getText().toString();
			tap(content);
			// The tap must leave the text row's content unchanged, so nothing from the recycled
			// voice row takes over.
			assertEquals(shown, content.getText().toString());
		}
	}

	@Test
	public void endedServiceIsScoredAndScoredServicesOpenTheirRecords() throws Exception {
		MineFuWuActivity fuwu = myServices();
		XListView list = fuwu.findViewById(R.id.fuwu_listView);
		// An ended, unscored service shows the score-then-view-record label.
		assertEquals("评分后查看记录", rowText(list, position(list, "mpaid", "505"), R.id.private_service_listview_item_pingfen));
		Intent toScore = tapRow(fuwu, list, position(list, "mpaid", "505"));
		InsertScoreActivity scoring = Robolectric.buildActivity(InsertScoreActivity.class, toScore).setup().get();
		// The checks come in order: a missing rating is refused first, then a missing comment.
		tap(scoring, R.id.insert_score_commit);
		assertEquals("请评分", ShadowToast.getTextOfLatestToast());
		((RatingBar) scoring.findViewById(R.id.insert_score_ratingbar)).setRating(5);
		tap(scoring, R.id.insert_score_commit);
		assertEquals("请输入您的评价", ShadowToast.getTextOfLatestToast());
		((EditText) scoring.findViewById(R.id.insert_score_content)).setText("介入后恢复得很好");
		tap(scoring, R.id.insert_score_commit);
		Backend.waitFor(scoring::isFinishing);
		// Handing the result back makes the list reload, after which the row's label reads service
		// record.
		shadowOf(fuwu).receiveResult(toScore, shadowOf(scoring).getResultCode(), null);
		assertEquals("服务记录", rowText(list, position(list, "mpaid", "505"), R.id.private_service_listview_item_pingfen));
		// The doctor's score list puts the new score first, tied to service 505 and its comment.
		JSONObject score = api("Member/GetScoreList/", "mdid", "4", "type", "1").getJSONArray("list").getJSONObject(0);
		assertEquals("505", score.getString("serviceid"));
		assertEquals("介入后恢复得很好", score.getString("comment"));

		// the record of a service scored earlier: its chat, without the input bar
		Intent toRecord = tapRow(fuwu, list, position(list, "mpaid", "508"));
		FindDoctorMsgListActivity record = Robolectric.buildActivity(FindDoctorMsgListActivity.class, toRecord).setup().get();
		assertEquals(View.GONE, record.findViewById(R.id.consult_room_msg_list_bottom_layout).getVisibility());
		Backend.waitFor(() -> texts(record.findViewById(R.id.consult_room_msg_list_listview)).contains("清淡饮食，一个月后复查增强CT。"));

		// the doctor's private-doctor screen lists the scores; a score opens the record of its service
		DoctorDetailActivity detail = DoctorJobsTest.openDoctor("陈刚");
		tap(detail, R.id.doctor_detail_private_layout);
		PrivateDoctorActivity doctor = follow(detail, PrivateDoctorActivity.class);
		XListView scores = doctor.findViewById(R.id.priavte_doctor_comment_listview);
		Backend.waitFor(() -> texts(scores).contains("陈医生很耐心，解答很详细"));
		// Taps the score whose serviceid is 508, the service whose record was checked above.
		Intent toPingjia = tapRow(doctor, scores, position(scores, "serviceid", "508"));
		PingjiaMsgListActivity pingjia = Robolectric.buildActivity(PingjiaMsgListActivity.class, toPingjia).setup().get();
		Backend.waitFor(() -> texts(pingjia.findViewById(R.id.consult_room_msg_list_listview)).contains("肝癌介入后需要注意什么？"));
	}

	@Test
	public void consultRoomsShowTheirApplicantsAndTheStartedRoomTalks() throws Exception {
		// The first tab is the home page, which holds the consult button.
		tap(((RadioGroup) main.findViewById(R.id.main_bottom_radiogroup)).getChildAt(0));
		tap(main, R.id.home_fragment_free_diagnose_btn);
		ConsultRoomListActivity rooms = follow(main, ConsultRoomListActivity.class);
		XListView lv = rooms.findViewById(R.id.consult_room_listview);
		loaded(lv);
		// another patient's room, further down the list, opens its information
		while (count(lv) == 0 || item(lv, count(lv) - 1).getCid() != 511) {
			// Each footer tap loads the next page; the assertion that rows were added stops the
			// loop if room 511 never appears.
			int shown = count(lv);
			tap(lv.findViewById(R.id.xlistview_footer_content));
			loaded(lv);
			assertTrue(count(lv) > shown);
		}
		Intent toInfo = tapRoom(rooms, lv, "511");
		ConsultRoomDetailInforActivity info = Robolectric.buildActivity(ConsultRoomDetailInforActivity.class, toInfo).setup().get();
		Backend.waitFor(() -> info.findViewById(R.id.consult_room_detail_scrollView).getVisibility() == View.VISIBLE);
		assertEquals("右乳肿块两周", text(info, R.id.consult_room_detail_actuality));
		assertEquals("先手术还是先化疗", text(info, R.id.consult_room_list_item_content_tv));
		// The room's first image slot is shown.
		assertEquals(View.VISIBLE, info.findViewById(R.id.consult_room_detail_image_1).getVisibility());

		// the user's paid room: one of the applicants is chosen, as many as it recruits
		tap(rooms, R.id.consult_room_list_mine);
		loaded(lv);
		Intent toDetail = tapRoom(rooms, lv, "523");
		ConsultRoomDetailActivity detail = Robolectric.buildActivity(ConsultRoomDetailActivity.class, toDetail).setup().get();
		XListView replies = detail.findViewById(R.id.consult_room_mine_doctor_reply_listView);
		loaded(replies);
		Backend.waitFor(() -> texts(replies).contains("肝脏占位我比较熟悉"));
		assertTrue(texts(replies).containsAll(Arrays.asList("张明", "建议先做增强核磁", "王芳", "陈刚")));
		tap(detail, R.id.consult_room_start_consult);
		assertEquals("请先选择医生", ShadowToast.getTextOfLatestToast());
		// Checking two applicants exceeds the number the room recruits, so starting is refused;
		// unchecking one leaves a single choice, which is accepted.
		replies.getChildAt(1).findViewById(R.id.doctor_reply_list_item_check).performClick();
		replies.getChildAt(3).findViewById(R.id.doctor_reply_list_item_check).performClick();
		tap(detail, R.id.consult_room_start_consult);
		assertEquals("选择的医生数量不能大于招募的医生数量", ShadowToast.getTextOfLatestToast());
		replies.getChildAt(1).findViewById(R.id.doctor_reply_list_item_check).performClick();
		tap(detail, R.id.consult_room_start_consult);
		// The talk screen starts only after the server answers, so the test waits for it.
		Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent toTalk = shadowOf(detail).getNextStartedActivity();
		assertEquals(ConsultRoomMsgListActivity.class.getName(), toTalk.getComponent().getClassName());
		// The talk is opened with the ccid the server now holds for room 523.
		assertEquals(toTalk.getStringExtra("ccid"), api("Clinic/GetClinicInfo/", "cid", "523").getJSONObject("data").getString("ccid"));

		// the room started earlier shows its doctors' messages and takes the user's
		ConsultRoomMsgListActivity talk = Robolectric.buildActivity(ConsultRoomMsgListActivity.class, tapRoom(rooms, lv, "524")).setup().get();
		XListView messages = talk.findViewById(R.id.consult_room_msg_list_listview);
		Backend.waitFor(() -> texts(messages).contains("同意，检测结果出来后再定方案。"));
		((EditText) talk.findViewById(R.id.consult_room_msg_list_bottom_edit)).setText("好的，我们先去做基因检测");
		tap(talk, R.id.consult_room_msg_list_send_btn);
		Backend.waitFor(() -> texts(messages).contains("好的，我们先去做基因检测"));
		// Reads back the talk list of exchange 601; the newest message comes first.
		JSONObject held = api("Clinic/GetClinicJiaoLiuList", "mid", "5", "token", token(), "ccid", "601");
		assertEquals("好的，我们先去做基因检测", held.getJSONArray("list").getJSONObject(0).getString("content"));
	}

	@Test
	public void messageCentreOpensNewsAndServicesAndMarksRead() {
		tap(main, R.id.home_tab_message_btn);
		MessageCenterActivity centre = follow(main, MessageCenterActivity.class);
		XListView news = centre.findViewById(R.id.message_center_message_zixun_list);
		Backend.waitFor(() -> news.getAdapter().getCount() > 2);
		Intent toNews = tapRow(centre, news, position(news, "content", "新的筛查指南发布，点击查看。"));
		// Tapping a news message passes that news item's id, 101, to the screen it starts.
		assertEquals("101", toNews.getStringExtra("news_detail_nid_code"));

		tap(centre, R.id.message_center_radio_service);
		XListView services = centre.findViewById(R.id.message_center_message_service_list);
		// Switching to the service tab hides the news list.
		assertEquals(View.GONE, news.getVisibility());
		Backend.waitFor(() -> services.getAdapter().getCount() > 2);
		String paid = "您的订单AL17000000000001已支付成功：购买私人医生服务";
		// An unread message shows the red marker.
		assertEquals(R.drawable.message_center_red, imageRes(row(services, position(services, "content", paid)), R.id.list_item_message_center_is_read));
		assertEquals(MineFuWuActivity.class.getName(), tapRow(centre, services, position(services, "content", paid)).getComponent().getClassName());
		tap(centre, R.id.message_center_radio_zixun);
		tap(centre, R.id.message_center_radio_service);
		// Switching tabs away and back reloads the list, and the tapped message then shows the
		// read marker.
		Backend.waitFor(() -> services.getAdapter().getCount() > 2 && imageRes(row(services, position(services, "content", paid)),
				R.id.list_item_message_center_is_read) == R.drawable.message_center_no);
	}
}
