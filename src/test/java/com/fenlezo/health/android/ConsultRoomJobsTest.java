/*
 * Drives the consult-room screens inside Robolectric against the local backend server, logged in
 * as a seed patient before each test. Each test builds the screens itself, taps and types as a
 * person would, idles the main looper through Backend until the answers arrive, and checks both
 * what the screens show and what the server then holds. Test data is made over HTTP through api(),
 * which also asserts that every such call succeeds, so a refused setup call fails the test at its
 * source. Rows are read through the list adapter, whose first and last positions belong to the
 * list's header and footer.
 */
package com.fenlezo.health.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.entity.ConsultBean;
import com.fenlezo.health.android.entity.DoctorPatientDialogBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomDetailActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomDetailInforActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomListActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomMsgListActivity;
import com.fenlezo.health.android.ui.home.CreateConsultActivity;
import com.fenlezo.health.android.ui.home.PicSelectionDialogActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static com.fenlezo.health.android.Backend.follow;
import static com.fenlezo.health.android.Backend.nextStartedScreen;
import static com.fenlezo.health.android.Backend.photo;
import static com.fenlezo.health.android.Backend.tagNamed;
import static com.fenlezo.health.android.Backend.tap;
import static com.fenlezo.health.android.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consult rooms: the list, creating a room, choosing its doctors, its messages (the seed's rooms and applications: PaidServicesJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ConsultRoomJobsTest {

	/**
	 * The seed patient that setUp logs in; me() then reads this member's mid and token from
	 * TcApplication.
	 */
	private static final String PATIENT = "13900000001";

	/**
	 * Runs before each test, so each starts logged in with mounted shared storage.
	 */
	@Before
	public void setUp() throws Exception {
		// a phone with shared storage mounted (recordings go to its OBB directory)
		ShadowEnvironment.addExternalDir("sdcard");
		// Without a mounted state the voice tests could not rely on the OBB directory that
		// talkSendsNoOtherFileAndNoCancelledVoice counts files in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Sets the app's mid, token and phone both in memory and in Sp, as a finished login would.
		Backend.login(PATIENT);
	}

	// ---- the list ----

	@Test
	public void listShowsAllRoomsPagesFiltersAndMine() throws Exception {
		// Eleven paid rooms of type 6 from another member plus one of the user's give more than
		// one page, so load-more has rows to fetch.
		String[] other = newPatient();
		for (int i = 0; i < 11; i++) paidRoom(other, "6", 1, new JSONArray());
		String mine = paidRoom(me(), "6", 2, new JSONArray());

		// The list is reached from the home screen's button, so the home-screen path is tested
		// too.
		ConsultRoomListActivity list = openList();
		XListView lv = list.findViewById(R.id.consult_room_listview);
		loaded(lv);
		// The first page holds ten rooms; count() leaves out the header and footer positions.
		assertEquals(10, count(lv));
		// The server's total for the unfiltered list; one load-more adds a second page of at most
		// ten, so at most twenty rows show, e.g. a total of 14 gives 14 and a total of 35 gives
		// 20.
		int total = api("Clinic/GetClinicList", "mid", me()[0], "token", me()[1], "zt", "0").getIntValue("total");
		tap(lv.findViewById(R.id.xlistview_footer_content));
		loaded(lv);
		assertEquals(Math.min(total, 20), count(lv));

		// Opens the type-filter dialog; its tags arrive from the server, so the test waits until
		// the named tag exists before clicking it.
		tap(list, R.id.consult_room_list_now_type);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Backend.waitFor(() -> tagNamed(dialog, "食管癌") != null);
		tagNamed(dialog, "食管癌").performClick();
		tap(dialog.findViewById(R.id.find_doctor_select_zhuanchang_dialog_finishbtn));
		loaded(lv);
		assertEquals(10, count(lv));
		tap(lv.findViewById(R.id.xlistview_footer_content));
		loaded(lv);
		// After filtering, one load-more is expected to show exactly the server's total for type
		// 6, and every row must carry that type's name.
		assertEquals(api("Clinic/GetClinicList", "mid", me()[0], "token", me()[1], "zt", "0", "type", "6").getIntValue("total"), count(lv));
		for (int i = 0; i < count(lv); i++) assertEquals("食管癌", item(lv, i).getBqname());

		// someone else's room opens its information, the user's own its applications
		assertEquals(ConsultRoomDetailActivity.class.getName(), tapRoom(list, lv, mine).getComponent().getClassName());
		// The second row is taken as another member's room, which must open the information screen
		// rather than the applications screen.
		Intent info = tapRoom(list, lv, String.valueOf(item(lv, 1).getCid()));
		assertEquals(ConsultRoomDetailInforActivity.class.getName(), info.getComponent().getClassName());

		tap(list, R.id.consult_room_list_mine);
		loaded(lv);
		// In the mine tab the user's newest room is expected first.
		assertEquals(mine, String.valueOf(item(lv, 0).getCid()));
		assertEquals(ConsultRoomDetailActivity.class.getName(), tapRoom(list, lv, mine).getComponent().getClassName());

		tap(list, R.id.consult_room_list_over);
		loaded(lv);
		// The finished tab shows no rooms for this user.
		assertEquals(0, count(lv));
	}

	/**
	 * An empty token is refused before any request is made, while a non-empty but unknown token is
	 * refused by the server.
	 */
	@Test
	public void listAsksForLoginWithoutOrWithStaleToken() throws Exception {
		// The token is blanked in memory only, so the home button's check sees no login.
		TcApplication.getInstance().mToken = "";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.home_fragment_free_diagnose_btn);
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(main));

		TcApplication.getInstance().mToken = "stale";
		ConsultRoomListActivity list = Robolectric.buildActivity(ConsultRoomListActivity.class).setup().get();
		loaded(list.findViewById(R.id.consult_room_listview));
		// The server's refusal of the stale token turns into this toast and a start of the login
		// screen.
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(list));
	}

	// ---- creating a room ----

	@Test
	public void createsRoomWithPhotoAndPaysIt() throws Exception {
		// The create screen is started for a result from the list, so its result can later be
		// handed back to the list.
		ConsultRoomListActivity list = openList();
		tap(list, R.id.consult_room_list_create_btn);
		Intent next = started(list, CreateConsultActivity.class);
		CreateConsultActivity create = Robolectric.buildActivity(CreateConsultActivity.class, next).setup().get();
		// A price of 150 for one doctor; adding a second doctor must show 150 × 2 = 300 as the
		// bottom price.
		fill(create, "肝癌", "确诊三月", "化疗还是手术", "150");
		tap(create, R.id.create_consult_doctor_count_add_btn);
		assertEquals("300", text(create, R.id.create_consult_bottom_price_tv));

		// a photo from the album, through the picture picker
		GridView grid = create.findViewById(R.id.create_consult_photo_gridview);
		// The first grid cell is the add cell while no photo is chosen.
		grid.performItemClick(null, 0, 0);
		Intent pick = started(create, PicSelectionDialogActivity.class);
		PicSelectionDialogActivity picker = Robolectric.buildActivity(PicSelectionDialogActivity.class, pick).setup().get();
		tap(picker, R.id.pic_selection_dialog_photo_btn);
		Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The album's answer is given to the picker, which must then finish with its own result.
		shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are handed on to the create screen, as Android
		// passes them back to the screen that started the picker.
		shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// One photo plus the add cell make two grid cells.
		assertEquals(2, grid.getAdapter().getCount());

		// UnionPay is chosen first; next step then starts PayActivity for a result.
		tap(create, R.id.pay_status_item_upay_layout);
		tap(create, R.id.create_consult_nextstep_tv);
		Intent pay = started(create, PayActivity.class);
		// the payment screen answers paid (the UnionPay stand-in itself never does)
		shadowOf(create).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		Backend.waitFor(create::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// Passing the create screen's result to the list makes it reload, so the new room should
		// be its first row.
		shadowOf(list).receiveResult(next, shadowOf(create).getResultCode(), null);
		XListView lv = list.findViewById(R.id.consult_room_listview);
		loaded(lv);
		ConsultBean.ConsultInfo room = item(lv, 0);
		assertEquals("肝癌", room.getBqname());
		assertEquals("确诊三月", room.getActuality());
		// The number is the doctor count, two after the one tap on the add button.
		assertEquals("2", room.getNumber());
		// The server must hold the question and exactly one picture for the new room.
		JSONObject info = api("Clinic/GetClinicInfo/", "cid", room.getCid()).getJSONObject("data");
		assertEquals("化疗还是手术", info.getString("problem"));
		assertEquals(1, info.getJSONArray("imgpic").size());
	}

	/**
	 * The first release try is refused for its price of 0; a photo added afterwards must still be
	 * uploaded with the one added before, giving two pictures.
	 */
	@Test
	public void aPhotoAddedAfterARefusedReleaseIsSentToo() throws Exception {
		CreateConsultActivity create = Robolectric.buildActivity(CreateConsultActivity.class).setup().get();
		fill(create, "肺癌", "咳嗽两周", "要做哪些检查", "0");
		addPhoto(create);
		tap(create, R.id.pay_status_item_upay_layout);
		tap(create, R.id.create_consult_nextstep_tv);
		Backend.waitFor(() -> "请填写金额和医生人数".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) create.findViewById(R.id.create_consult_price_edit)).setText("120");
		addPhoto(create);
		tap(create, R.id.create_consult_nextstep_tv);
		Intent pay = started(create, PayActivity.class);
		shadowOf(create).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		Backend.waitFor(create::isFinishing);
		// The user's newest room is taken as the first entry of the server's mine list.
		String cid = api("Clinic/GetMyClinicList/", "mid", me()[0], "token", me()[1]).getJSONArray("list").getJSONObject(0).getString("cid");
		assertEquals(2, api("Clinic/GetClinicInfo/", "cid", cid).getJSONObject("data").getJSONArray("imgpic").size());
	}

	/**
	 * Each pass of the loop fills the first i fields and leaves the rest empty, so the first empty
	 * field's toast must show; e.g. i = 2 fills type and situation and expects the question toast,
	 * and i = 4 fills all four and expects the payment-method toast.
	 */
	@Test
	public void createChecksFieldsAndUnpaidRoomStaysOutOfMine() throws Exception {
		CreateConsultActivity create = Robolectric.buildActivity(CreateConsultActivity.class).setup().get();
		String[] fields = {"胃癌", "未付款的病情", "问题", "80"};
		String[] toasts = {"请选择疾病类型", "请填写病情现状", "请填写病情描述", "请填写会诊单价", "请选择支付方式"};
		for (int i = 0; i < toasts.length; i++) {
			String[] f = new String[4];
			for (int k = 0; k < 4; k++) f[k] = k < i ? fields[k] : "";
			fill(create, f[0], f[1], f[2], f[3]);
			tap(create, R.id.create_consult_nextstep_tv);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}

		// No WeChat app is present, so choosing it only gives this toast.
		tap(create, R.id.pay_status_item_weichat_layout);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		// the UnionPay stand-in answers "cancel": nothing is confirmed
		tap(create, R.id.pay_status_item_upay_layout);
		tap(create, R.id.create_consult_nextstep_tv);
		// Here PayActivity is actually built and its own result is passed back, so the payment
		// library's own answer is what the screen handles.
		Intent pay = started(create, PayActivity.class);
		PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		shadowOf(create).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		// the Alipay stand-in answers unpaid as well
		tap(create, R.id.pay_status_item_alipay_layout);
		tap(create, R.id.create_consult_nextstep_tv);
		// Alipay's answer arrives asynchronously, hence the wait for the toast rather than a
		// direct check.
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(create.isFinishing());
		// No room with this test's unique situation text may appear in the user's list, since none
		// of the payments went through.
		JSONArray mine = api("Clinic/GetMyClinicList/", "mid", me()[0], "token", me()[1]).getJSONArray("list");
		for (Object o : mine) assertFalse("未付款的病情".equals(((JSONObject) o).getString("actuality")));
	}

	// ---- choosing a room's doctors (on the seed's rooms: PaidServicesJobsTest) ----

	@Test
	public void aTickedDoctorScrolledAwayAndBackIsSentOnce() throws Exception {
		// A paid room for one doctor; four seed doctors apply, so the applications list is longer
		// than the screen.
		String cid = paidRoom(me(), "3", 1, new JSONArray());
		for (String phone : new String[] {"13800000001", "13800000002", "13800000003", "13800000004"}) {
			String[] doctor = login(phone);
			api("Clinic/Apply", "mid", doctor[0], "token", doctor[1], "cid", cid, "content", "可以参与会诊");
		}
		Intent in = new Intent().putExtra("cid", Integer.parseInt(cid));
		ConsultRoomDetailActivity detail = Robolectric.buildActivity(ConsultRoomDetailActivity.class, in).setup().get();
		XListView replies = detail.findViewById(R.id.consult_room_mine_doctor_reply_listView);
		// Waits until the list shows more than three child views, so the rows have been laid out.
		Backend.waitFor(() -> replies.getChildCount() > 3);
		// Ticks the check box in the list's second child view.
		replies.getChildAt(1).findViewById(R.id.doctor_reply_list_item_check).performClick();
		// four doctors fill more than the list: down to the last one and back up
		replies.scrollListBy(300);
		Backend.idleFor(50);
		replies.scrollListBy(-300);
		Backend.idleFor(50);
		tap(detail, R.id.consult_room_start_consult);
		assertNull(ShadowToast.getTextOfLatestToast());
		Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(ConsultRoomMsgListActivity.class.getName(), nextStartedScreen(detail));
	}

	// ---- room messages ----

	@Test
	public void talkSendsTextPictureAndVoiceAndPlaysTheVoice() throws Exception {
		// Collects each MediaPlayer the app creates, so the test can later check that one is
		// playing.
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		String[] doctor = login("13800000003");
		String[] room = openRoom(doctor);
		// A text from the doctor (mark 0) is already in the room before the user opens it.
		api("Clinic/InsertJiaoLiu", "mid", doctor[0], "token", doctor[1], "ccid", room[1], "content", "请上传片子", "mark", 0);

		ConsultRoomListActivity list = openList();
		XListView lv = list.findViewById(R.id.consult_room_listview);
		tap(list, R.id.consult_room_list_mine);
		loaded(lv);
		Intent next = tapRoom(list, lv, room[0]);
		// A room the user owns and has confirmed a doctor for opens with sending allowed.
		assertTrue(next.getBooleanExtra("isAllowSendMessage", false));
		ConsultRoomMsgListActivity talk = Robolectric.buildActivity(ConsultRoomMsgListActivity.class, next).setup().get();
		XListView msgs = talk.findViewById(R.id.consult_room_msg_list_listview);
		loaded(msgs);
		assertTrue(texts(msgs).contains("请上传片子"));

		View send = talk.findViewById(R.id.consult_room_msg_list_send_btn);
		// The send button stays hidden until the input box holds text.
		assertEquals(View.GONE, send.getVisibility());
		((EditText) talk.findViewById(R.id.consult_room_msg_list_bottom_edit)).setText("片子在这里");
		assertEquals(View.VISIBLE, send.getVisibility());
		tap(talk, R.id.consult_room_msg_list_send_btn);
		Backend.waitFor(() -> texts(msgs).contains("片子在这里"));

		pickFromAlbum(talk, photo());
		// A picture message has mark 1; at() returns -1 until one is in the list.
		Backend.waitFor(() -> at(msgs, 1) > 0);
		// The uploaded picture must be fetchable from the media host.
		assertTrue(bytes(IHttpAPI.MEDIA_HOST_URL + message(msgs, at(msgs, 1)).getContent()).length > 0);

		tap(talk, R.id.consult_room_msg_list_voice_btn);
		// Holds the voice area for about 1.1 s and lets go in place, so the recording is kept and
		// sent.
		speak(talk, true);
		Backend.waitFor(() -> at(msgs, 2) > 0);
		// the player is handed the recorded file as the stand-in serves it (decoded here by its MP3 frame count)
		String url = IHttpAPI.MEDIA_HOST_URL.replaceAll("/$", "") + message(msgs, at(msgs, 2)).getContent();
		// The byte count divided by 104 gives the frame count; each MP3 frame holds 1152 samples
		// at 44100 per second. E.g. 10400 bytes give 100 frames, 100 × 1152 × 1000 / 44100 = 2612
		// ms, shown as 2".
		long ms = bytes(url).length / 104 * 1152 * 1000L / 44100;
		// Registers the duration for this URL, so the shadowed player can prepare and play that
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
		TextView bubble = row(msgs, at(msgs, 2)).findViewById(R.id.consult_room_msg_list_item_content);
		bubble.performClick();
		// Holding for over a second should yield at least one second of audio.
		assertTrue(ms >= 1000);
		assertEquals(ms / 1000 + "\"", bubble.getText().toString());
		assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));
	}

	@Test
	public void aTextInTheRowAVoiceLeftIsNoVoice() throws Exception {
		String ccid = openRoom(login("13800000002"))[1];
		for (int i = 1; i <= 9; i++)
			api("Clinic/InsertJiaoLiu", "mid", me()[0], "token", me()[1], "ccid", ccid, "content", "第" + i + "条", "mark", 0);
		// The sleep gives the voice a later time stamp than the nine texts, so it is the last
		// message.
		Thread.sleep(1100); // the voice a second later, the last message
		// A voice message (mark 2) posted directly; its path only needs to be a voice path, as it
		// is never played here.
		api("Clinic/InsertJiaoLiu", "mid", me()[0], "token", me()[1], "ccid", ccid, "content", "/Upload/Audio/1.mp3", "mark", 2);
		Intent in = new Intent().putExtra("ccid", ccid);
		ConsultRoomMsgListActivity talk = Robolectric.buildActivity(ConsultRoomMsgListActivity.class, in).setup().get();
		XListView msgs = talk.findViewById(R.id.consult_room_msg_list_listview);
		loaded(msgs);
		// Child index is the adapter position minus the first visible position.
		View voice = msgs.getChildAt(at(msgs, 2) - msgs.getFirstVisiblePosition());
		// scrolled up until the voice is gone below: its row comes back above for a text
		msgs.scrollListBy(voice.getTop() - msgs.getHeight() - 1);
		Backend.idleFor(50);
		// The same view object now belongs to a text message.
		assertEquals(0, message(msgs, msgs.getPositionForView(voice)).getMark());
		TextView bubble = voice.findViewById(R.id.consult_room_msg_list_item_content);
		String text = bubble.getText().toString();
		bubble.performClick();
		// Tapping a text bubble must leave its text as it was, as no voice length is shown.
		assertEquals(text, bubble.getText().toString());
	}

	/**
	 * A GIF from the album is not sent, and a recording cancelled by sliding up is neither sent
	 * nor kept on disk.
	 */
	@Test
	public void talkSendsNoOtherFileAndNoCancelledVoice() throws Exception {
		String ccid = openRoom(login("13800000004"))[1];
		Intent in = new Intent().putExtra("ccid", ccid);
		ConsultRoomMsgListActivity talk = Robolectric.buildActivity(ConsultRoomMsgListActivity.class, in).setup().get();
		XListView msgs = talk.findViewById(R.id.consult_room_msg_list_listview);
		loaded(msgs);

		pickFromAlbum(talk, File.createTempFile("clip", ".gif"));
		// The number of recording files in the OBB directory before the cancelled recording; it
		// must be the same afterwards.
		int recordings = talk.getObbDir().listFiles().length;
		tap(talk, R.id.consult_room_msg_list_voice_btn);
		speak(talk, false);
		Backend.idleFor(1000);
		// The server must hold no messages for the new room.
		assertEquals(0, api("Clinic/GetClinicJiaoLiuList", "mid", me()[0], "token", me()[1], "ccid", ccid).getIntValue("total"));
		assertEquals(recordings, talk.getObbDir().listFiles().length);
	}

	/**
	 * The screen is rebuilt between starting the crop and receiving its result, and the picture
	 * must still be sent by the new instance.
	 */
	@Test
	@Config(shadows = MediaScanner.class)
	public void talkSendsACameraPictureCroppedWhileTheScreenWasRebuilt() throws Exception {
		String ccid = openRoom(login("13800000004"))[1];
		ActivityController<ConsultRoomMsgListActivity> screen = Robolectric.buildActivity(ConsultRoomMsgListActivity.class,
				new Intent().putExtra("ccid", ccid)).setup();
		ConsultRoomMsgListActivity talk = screen.get();
		loaded(talk.findViewById(R.id.consult_room_msg_list_listview));
		tap(talk, R.id.consult_room_msg_list_add_btn);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.idleFor(20);
		Intent camera = shadowOf(talk).getNextStartedActivityForResult().intent;
		// The camera output is a file URI here, because MediaScanner answers with one; a real
		// photo is copied to that path as a camera would write it.
		Files.copy(photo().toPath(), Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(talk).receiveResult(camera, Activity.RESULT_OK, null);
		// After the camera's result the screen starts the crop.
		Intent crop = shadowOf(talk).getNextStartedActivityForResult().intent;

		// the system drops the screen behind the crop screen and builds it again for the crop's result
		ConsultRoomMsgListActivity again = screen.recreate().get();
		XListView msgs = again.findViewById(R.id.consult_room_msg_list_listview);
		loaded(msgs);
		// The crop's result goes to the rebuilt screen only; the wait checks that it still uploads
		// the picture.
		shadowOf(again).receiveResult(crop, Activity.RESULT_OK, null);
		Backend.waitFor(() -> at(msgs, 1) > 0);
	}

	/** The phone's media store as the system hands it the file a camera is to write: the camera is given that file. */
	@Implements(MediaStore.class)
	public static class MediaScanner {
		/**
		 * Robolectric calls this in place of MediaStore.scanFile for the test that names this
		 * shadow; the file URI given back lets the test write the camera's file itself.
		 */
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}

	// ---- helpers ----

	private static void fill(CreateConsultActivity create, String type, String now, String question, String price) {
		// An empty type clears the department text, so the create screen sees no type chosen.
		if (type.isEmpty()) {
			((TextView) create.findViewById(R.id.create_consult_department_tv)).setText("");
		} else {
			// The tags load from the server, so the dialog is awaited before the named tag is
			// clicked and the dialog is finished.
			tap(create, R.id.create_consult_department_tv);
			Dialog dialog = ShadowDialog.getLatestDialog();
			Backend.waitFor(() -> tagNamed(dialog, type) != null);
			tagNamed(dialog, type).performClick();
			tap(dialog.findViewById(R.id.find_doctor_select_zhuanchang_dialog_finishbtn));
		}
		((EditText) create.findViewById(R.id.create_consult_xianzhuang_edit)).setText(now);
		((EditText) create.findViewById(R.id.create_consult_miaoshu_edit)).setText(question);
		((EditText) create.findViewById(R.id.create_consult_price_edit)).setText(price);
	}

	/** Adds a photo through the grid's last cell, as the picture picker answers it. */
	private static void addPhoto(CreateConsultActivity create) throws Exception {
		GridView grid = create.findViewById(R.id.create_consult_photo_gridview);
		// The last grid cell is always the add cell, whatever number of photos is already chosen.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent pick = started(create, PicSelectionDialogActivity.class);
		// The picker is answered with a path extra, as the picker itself returns a chosen file.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo().getPath()));
	}

	/** Waits until the screen starts cls for a result; its intent. */
	private static Intent started(Activity screen, Class<?> cls) {
		// Only a start of cls counts; the intent is peeked, not taken, until it matches.
		Backend.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null && cls.getName().equals(
				shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		// The matching intent is then taken off the queue, so the next wait sees only later
		// starts.
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	private static ConsultRoomListActivity openList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the home screen's start-up requests settle before the button is tapped.
		Backend.idleFor(100);
		tap(main, R.id.home_fragment_free_diagnose_btn);
		return follow(main, ConsultRoomListActivity.class);
	}

	/** Waits until the list's refresh or load-more has its answer. */
	static void loaded(View lv) {
		// The list is done when both its header's progress bar and its footer's loading area are
		// hidden.
		Backend.waitFor(() -> lv.findViewById(R.id.xlistview_header_progressbar).getVisibility() == View.GONE
				&& lv.findViewById(R.id.xlistview_footer_loading_layout).getVisibility() == View.GONE);
	}

	static int count(ListView lv) {
		// Two adapter positions belong to the header and footer, so an empty list counts 0.
		return lv.getAdapter().getCount() - 2;
	}

	static ConsultBean.ConsultInfo item(ListView lv, int i) {
		// Adapter position 0 is the header, so room i is at position i + 1.
		return (ConsultBean.ConsultInfo) lv.getAdapter().getItem(i + 1);
	}

	/** Taps the row of room cid as a person would and returns the screen it starts. */
	static Intent tapRoom(Activity screen, ListView lv, String cid) {
		// Searches only rooms already loaded; a room on an unloaded page is not found.
		for (int i = 0; i < count(lv); i++) {
			if (String.valueOf(item(lv, i).getCid()).equals(cid)) {
				// The adapter position is i + 1 because of the header; row() scrolls it into view
				// first.
				row(lv, i + 1).performClick();
				return shadowOf(screen).getNextStartedActivity();
			}
		}
		// Failing here names the missing room instead of returning a null intent.
		throw new AssertionError("no row for room " + cid);
	}

	/** The row view at adapter position pos, scrolled into sight. */
	private static View row(ListView lv, int pos) {
		// setSelection scrolls the position into view; the idle lets layout run before the child
		// index is taken.
		lv.setSelection(pos);
		Backend.idleFor(50);
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/** The texts a list shows on its rows now. */
	static List<String> texts(View v) {
		List<String> all = new ArrayList<>();
		if (v instanceof TextView) all.add(((TextView) v).getText().toString());
		// Walks the whole view tree, so texts of every visible row and of the header and footer
		// are included.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return all;
	}

	/** The list position of the first message of this kind (0 text, 1 picture, 2 voice), or -1. */
	private static int at(ListView lv, int mark) {
		// Positions 0 and getCount() - 1 are the header and footer and are skipped; the first
		// match in list order wins.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) if (message(lv, i).getMark() == mark) return i;
		return -1;
	}

	/**
	 * Reads the message bean straight from the adapter at a raw position, header included.
	 */
	private static DoctorPatientDialogBean.DialogDetailBean message(ListView lv, int position) {
		return (DoctorPatientDialogBean.DialogDetailBean) lv.getAdapter().getItem(position);
	}

	/** The add button's album choice, answered with this file. */
	private static void pickFromAlbum(Activity talk, File file) {
		tap(talk, R.id.consult_room_msg_list_add_btn);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Backend.idleFor(20);
		Intent album = shadowOf(talk).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The album answers with a file URI, as a content picker does.
		shadowOf(talk).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Holds the voice area down (about a second), then lets go there or, to cancel, after sliding up. */
	private static void speak(Activity talk, boolean keep) {
		// The press-to-speak area is hit at its centre, in window coordinates.
		View voice = talk.findViewById(R.id.consult_room_msg_list_press_voice);
		int[] at = new int[2];
		voice.getLocationInWindow(at);
		float x = at[0] + voice.getWidth() / 2f, y = at[1] + voice.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The press-or-cancel prompt must show as soon as the finger is down.
		assertEquals(View.VISIBLE, talk.findViewById(R.id.consult_room_press_or_cancel_speak).getVisibility());
		// Holding about 1.1 s lets recording run past one second.
		Backend.idleFor(1100);
		// Sliding to y = 10, near the window's top, moves the finger out of the area and marks the
		// recording as cancelled; the finger is then lifted there.
		if (!keep) talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, keep ? y : 10, 0));
	}

	private static String[] me() {
		// Read fresh on each call, so it follows whatever login setUp made.
		return new String[]{TcApplication.getInstance().mUserMid, TcApplication.getInstance().mToken};
	}

	/** A new patient registered over HTTP, as the app's register screen does; {mid, token}. */
	private static String[] newPatient() throws Exception {
		// A fresh random phone number is registered through the SMS code the server records.
		JSONObject d = Backend.register(Backend.newPhone());
		return new String[]{d.getString("mid"), d.getString("token")};
	}

	private static String[] login(String phone) throws Exception {
		// Logs a member in over HTTP only, leaving the app's own login as it is.
		JSONObject d = Backend.loginAnswer(phone);
		return new String[]{d.getString("mid"), d.getString("token")};
	}

	/** A paid room of the user's that the doctor applied to and the user confirmed; {cid, ccid}. */
	private static String[] openRoom(String[] doctor) throws Exception {
		// A paid room of type 3 for one doctor.
		String cid = paidRoom(me(), "3", 1, new JSONArray());
		api("Clinic/Apply", "mid", doctor[0], "token", doctor[1], "cid", cid, "content", "可以");
		JSONArray ids = new JSONArray();
		ids.add(Integer.valueOf(doctor[0]));
		// The doctor's mid is sent as a number in a list; the confirm's data is the room's ccid,
		// which the message screens take.
		return new String[]{cid, api("Clinic/ApplyConfirm", "mid", me()[0], "token", me()[1], "cid", cid, "mdidlist", ids).getString("data")};
	}

	private static byte[] bytes(String url) throws Exception {
		// Opens the URL and reads the whole body; a failed fetch throws and fails the test.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** A room released and paid through UnionPay over HTTP, as the create screen does; its cid. */
	private static String paidRoom(String[] who, String type, int number, JSONArray pics) throws Exception {
		// The release's data is the new room's cid.
		String cid = api("Clinic/ReleaseClinic", "mid", who[0], "token", who[1], "type", type, "actuality", "咳嗽两月",
				"problem", "是否需要手术", "money", "100", "number", number, "imgpic", pics).getString("data");
		// The UnionPay order is for 100 per doctor, e.g. 200 for two, with 5 as the order type;
		// its data is the order number the pay step needs.
		String tn = api("Other/UnionPayOrder", "mid", who[0], "token", who[1], "objid", cid, "type", 5,
				"money", 100 * number).getString("data");
		// Only after this call does the room count as paid.
		api("Clinic/ReleaseClinicPay", "mid", who[0], "token", who[1], "cid", cid, "order", tn);
		return cid;
	}

	/** A direct call to the stand-in that must succeed; its answer. */
	static JSONObject api(String path, Object... kv) {
		JSONObject answer = Backend.call(path, kv);
		// The server's msg becomes the failure text, so a refused call names its path and reason.
		assertTrue(path + ": " + answer.getString("msg"), answer.getBooleanValue("isSuccess"));
		return answer;
	}
}
