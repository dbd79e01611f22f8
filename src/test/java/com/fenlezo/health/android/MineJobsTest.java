/*
 * Exercises the mine tab screens under Robolectric against Backend: each test starts logged in
 * from setUp, builds activities, taps views, hands activity results back by hand, and checks what
 * the screens show against what Backend.call returns. The helpers chain together: openMineTab
 * yields a MainActivity that pickHeadPicture and openCenter start from, and position, row, rowText
 * and tapRow read or click XListView rows by a JSON field of each adapter item. Several tests set
 * mToken to "expired" to reach the login-expired path, and two hold the lock on Backend.server so
 * its reply is delayed until their taps are done.
 */
package com.fenlezo.health.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.entity.HelpBean;
import com.fenlezo.health.android.entity.ImgTextListBean;
import com.fenlezo.health.android.entity.MyTelServiceListBean;
import com.fenlezo.health.android.entity.ServiceClinicBean;
import com.fenlezo.health.android.entity.UserBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.BuyPrivateDoctorActivity;
import com.fenlezo.health.android.ui.home.ConsultRoomDetailInforActivity;
import com.fenlezo.health.android.ui.home.DoctorDetailActivity;
import com.fenlezo.health.android.ui.home.FindDoctorMsgListActivity;
import com.fenlezo.health.android.ui.home.PicSelectionDialogActivity;
import com.fenlezo.health.android.ui.mine.CenterActivity;
import com.fenlezo.health.android.ui.mine.FriendDetailActivity;
import com.fenlezo.health.android.ui.mine.HelpInformationActivity;
import com.fenlezo.health.android.ui.mine.MessageDetailActivity;
import com.fenlezo.health.android.ui.mine.MineFuWuActivity;
import com.fenlezo.health.android.ui.mine.MineNotificationActivity;
import com.fenlezo.health.android.ui.mine.MyGuanZhuActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.widget.FlowLayout;
import com.fenlezo.health.android.ui.widget.listview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import static com.fenlezo.health.android.Backend.call;
import static com.fenlezo.health.android.Backend.follow;
import static com.fenlezo.health.android.Backend.nextStartedScreen;
import static com.fenlezo.health.android.Backend.photo;
import static com.fenlezo.health.android.Backend.tap;
import static com.fenlezo.health.android.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: profile and head picture, profile editing, my services, follows, notices, help (scores and messages: PaidServicesJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	/**
	 * Phone number setUp logs in with; it is also sent as the tel field of the phone service
	 * applications.
	 */
	private static final String PATIENT = "13900000001";

	@Before
	public void setUp() throws Exception {
		// Runs before every test so that TcApplication holds the mUserMid and mToken the helpers
		// read; tests that call newPatient replace this login with a member of their own.
		Backend.login(PATIENT);
		// Storage is reported mounted before any activity is built, together with the shared
		// directory added next.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.addExternalDir("sdcard"); // shared storage, where recordings go (getObbDir)
	}

	/** Opens the mine tab of a fresh MainActivity and waits for the member's info. */
	private MainActivity openMineTab() {
		// setup() takes the activity through create, start and resume, so its fragments exist
		// before the bottom bar is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Child index 3 is the fourth button of the bottom bar, the mine tab.
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.main_bottom_radiogroup);
		((RadioButton) bar.getChildAt(3)).performClick();
		// The nickname view is null until the mine fragment is attached, so the null check has to
		// come first; an empty nickname means the member info has not arrived yet.
		Backend.waitFor(() -> main.findViewById(R.id.mine_fragment_nickname_tv) != null
				&& text(main, R.id.mine_fragment_nickname_tv).length() > 0);
		return main;
	}

	/** Taps the head picture, picks a photo from the gallery and hands the picture screen's result back. */
	private static void pickHeadPicture(MainActivity main) throws Exception {
		tap(main, R.id.mine_fragment_user_head_imv);
		// The tap starts the picture screen for a result; Robolectric only records the intent, so
		// the test builds that screen itself from the recorded intent.
		ShadowActivity.IntentForResult toPicker = shadowOf(main).getNextStartedActivityForResult();
		PicSelectionDialogActivity picker = Robolectric.buildActivity(PicSelectionDialogActivity.class, toPicker.intent).setup().get();
		tap(picker, R.id.pic_selection_dialog_photo_btn);
		ShadowActivity.IntentForResult toGallery = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, toGallery.intent.getAction());
		// The gallery's answer is a file Uri of Backend.photo(), delivered as a RESULT_OK result.
		shadowOf(picker).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		assertTrue(picker.isFinishing());
		// The picker's own result code and intent are passed back to the mine page as if the
		// picker had returned, which makes the page upload and save the picture.
		shadowOf(main).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The logged-in member as the stand-in holds it. */
	static JSONObject member() {
		// Reads the data object fresh on each call, so the waits below see server-side changes as
		// soon as they happen.
		return call("Member/GetMemberInfo", "mid", TcApplication.getInstance().mUserMid).getJSONObject("data");
	}

	@Test
	public void minePageShowsTheMemberAndANewHeadPicture() throws Exception {
		MainActivity main = openMineTab();
		assertEquals(member().getString("nickname"), text(main, R.id.mine_fragment_nickname_tv));
		assertEquals(member().getString("fsnum"), text(main, R.id.mine_fragment_fs_count_tv));

		pickHeadPicture(main);
		// The headpic path on the server switching to Upload/Images/ shows the upload was saved to
		// the member.
		Backend.waitFor(() -> member().getString("headpic").startsWith("Upload/Images/"));
		String headpic = member().getString("headpic");
		// The image loader's memory cache holding a bitmap for MEDIA_HOST_URL plus the new path
		// shows the mine page went on to load the new picture.
		Backend.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(IHttpAPI.MEDIA_HOST_URL + headpic,
				ImageLoader.getInstance().getMemoryCache()).isEmpty());

		// an expired login: the upload goes through, saving it asks for a new login
		TcApplication.getInstance().mToken = "expired";
		pickHeadPicture(main);
		Backend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// nextStartedScreen gives the class name of the screen started next, here the login
		// screen.
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(main));
	}

	/** Taps the profile entry of the mine page and opens the screen it asks for. */
	private static CenterActivity openCenter(MainActivity main, ShadowActivity.IntentForResult[] request) {
		// The profile entry starts CenterActivity for a result; the request goes into request[0],
		// a one-element array acting as an out parameter, so the caller can feed the result back
		// later.
		tap(main, R.id.center_layout);
		request[0] = shadowOf(main).getNextStartedActivityForResult();
		CenterActivity center = Robolectric.buildActivity(CenterActivity.class, request[0].intent).setup().get();
		FlowLayout illnesses = (FlowLayout) center.findViewById(R.id.center_guanzhu_gv);
		// Six illness check boxes appear only once the attention list has loaded, so waiting for
		// them means the profile screen is ready.
		Backend.waitFor(() -> illnesses.getChildCount() == 6);
		return center;
	}

	/**
	 * Finds an illness check box by its label; no match throws an AssertionError carrying the
	 * label, failing the test.
	 */
	private static CheckBox illness(CenterActivity center, String name) {
		FlowLayout illnesses = (FlowLayout) center.findViewById(R.id.center_guanzhu_gv);
		for (int i = 0; i < illnesses.getChildCount(); i++) {
			if (((CheckBox) illnesses.getChildAt(i)).getText().toString().equals(name)) return (CheckBox) illnesses.getChildAt(i);
		}
		throw new AssertionError(name);
	}

	@Test
	public void profileIsEditedAndTheMinePageShowsIt() throws Exception {
		TcApplication app = TcApplication.getInstance();
		// Resets the profile on the server first, so the starting values are known: sex "0" and
		// area "201" must show as the labels asserted below, and attention items 1 and 2 as the
		// two checked boxes.
		call("Member/UpdatePatient", "mid", app.mUserMid, "token", app.mToken, "nickname", "示例用户", "sex", "0", "area", "201",
				"guanzhu", Arrays.asList("1", "2"), "alipay", "", "wechat", "", "bankcard", "");
		MainActivity main = openMineTab();
		// Receives the for-result request from openCenter, needed to hand CenterActivity's result
		// back at the end.
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		CenterActivity center = openCenter(main, request);
		assertEquals("男", text(center, R.id.mine_center_sex_tv));
		assertEquals("广州市", text(center, R.id.mine_center_area_tv));
		assertTrue(illness(center, "肺癌").isChecked() && illness(center, "胃癌").isChecked() && !illness(center, "肝癌").isChecked());

		((EditText) center.findViewById(R.id.mine_center_nickname_edit)).setText("小林");
		tap(center, R.id.mine_center_sex_tv);
		// Item 1 is the second sex entry; it is saved as sex "1", checked at the end.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		tap(center, R.id.mine_center_area_tv);
		Dialog cities = ShadowDialog.getLatestDialog();
		// The area picker becomes visible once the city list has loaded; the finish button then
		// accepts its default pick, which is the city checked at the end.
		Backend.waitFor(() -> cities.findViewById(R.id.find_doctor_select_city_dialog_area_picker).getVisibility() == View.VISIBLE);
		tap(cities.findViewById(R.id.find_doctor_select_city_dialog_finishbtn));
		// Unchecks one chosen illness and checks another, so the attention list goes from "1,2" to
		// "1,3".
		tap(illness(center, "胃癌"));
		tap(illness(center, "肝癌"));
		((EditText) center.findViewById(R.id.mine_center_weixin_edit)).setText("wx-lin");
		tap(center, R.id.mine_news_bt);
		// The screen finishes on a successful save, and the success toast is checked right after.
		Backend.waitFor(center::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Hands CenterActivity's result code back with no data, which makes the mine page reload
		// and show the new nickname.
		shadowOf(main).receiveResult(request[0].intent, shadowOf(center).getResultCode(), null);
		Backend.waitFor(() -> text(main, R.id.mine_fragment_nickname_tv).equals("小林"));
		tap(main, R.id.center_layout);
		// Tapping the profile entry again passes the saved UserInfo as a parcelable extra, so the
		// saved fields are read from what the page now holds.
		UserBean.UserInfo saved = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra("center_activity_userinfo_object");
		assertEquals("1", saved.getSex());
		assertEquals("北京市", saved.getCityname());
		assertEquals("1,3", saved.getAttention());
		assertEquals("wx-lin", saved.getWechat());
	}

	@Test
	public void profileChecksNicknameIllnessesAndLogin() throws Exception {
		MainActivity main = openMineTab();
		CenterActivity center = openCenter(main, new ShadowActivity.IntentForResult[1]);
		EditText nickname = (EditText) center.findViewById(R.id.mine_center_nickname_edit);
		String old = nickname.getText().toString();
		// A nickname of one space is refused before any request, with the nickname prompt as
		// toast.
		nickname.setText(" ");
		tap(center, R.id.mine_news_bt);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		nickname.setText(old);
		// Reset clears all illness boxes, so the next save stops at the at-least-one-illness
		// check.
		tap(center, R.id.mine_center_reset_btn);
		tap(center, R.id.mine_news_bt);
		assertEquals("请至少选择一个关注项", ShadowToast.getTextOfLatestToast());
		// With one box checked the save passes validation and reaches the server with the expired
		// token.
		tap(illness(center, "乳腺癌"));
		TcApplication.getInstance().mToken = "expired";
		tap(center, R.id.mine_news_bt);
		Backend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(center));
		// The profile screen stays open while the login screen starts, so the edits are not lost.
		assertFalse(center.isFinishing());
	}

	@Test
	public void profileOfANewMemberAsksForAnIllness() throws Exception {
		// A freshly registered member has no attention items, so no box starts checked.
		newPatient();
		CenterActivity center = openCenter(openMineTab(), new ShadowActivity.IntentForResult[1]);
		// The city is picked first so that the missing illness is what refuses the save.
		tap(center, R.id.mine_center_area_tv);
		Dialog cities = ShadowDialog.getLatestDialog();
		Backend.waitFor(() -> cities.findViewById(R.id.find_doctor_select_city_dialog_area_picker).getVisibility() == View.VISIBLE);
		tap(cities.findViewById(R.id.find_doctor_select_city_dialog_finishbtn));
		tap(center, R.id.mine_news_bt);
		assertEquals("请至少选择一个关注项", ShadowToast.getTextOfLatestToast());
	}

	/** Registers a new patient (password 123456) and logs them in, so a test starts from a member of its own. */
	static void newPatient() throws Exception {
		// Register then log in with the new number, so TcApplication holds a member with no
		// services or follows yet.
		String phone = Backend.newPhone();
		Backend.register(phone);
		Backend.login(phone);
	}

	/** A member's token, from a login of their own (another device). */
	static String tokenOf(String phone) throws Exception {
		// Logs in separately as another member and keeps only the token, so calls can be made as
		// that member.
		return Backend.loginAnswer(phone).getString("token");
	}

	/** Applies for a service as the patient; pays it at the stand-in when a confirm path is given. Returns its id. */
	static String service(String apply, String confirm, String idKey, int type, String money, Object... kv) throws Exception {
		TcApplication app = TcApplication.getInstance();
		// The body is mid, token and money in its first six slots followed by the caller's pairs;
		// for example six kv entries give a body of twelve.
		Object[] body = new Object[kv.length + 6];
		System.arraycopy(new Object[]{"mid", app.mUserMid, "token", app.mToken, "money", money}, 0, body, 0, 6);
		System.arraycopy(kv, 0, body, 6, kv.length);
		// The data field of the apply reply is the new service id.
		String id = call(apply, body).getString("data");
		// With no confirm path the service is left unpaid.
		if (confirm != null) {
			// Orders a payment for the new id with the given type and money; the reply's result
			// string carries the order number.
			String result = call("Other/AlipayOrder", "mid", app.mUserMid, "token", app.mToken, "objid", id, "type", type, "money", money)
					.getJSONObject("data").getString("result");
			// Takes the text between the first two double quotes of result; for a result of
			// a="42"&b="x" the order is 42.
			String order = result.substring(result.indexOf('"') + 1, result.indexOf('"', result.indexOf('"') + 1));
			// Confirms payment with the id under idKey and a trading number of "T" plus the order;
			// a failed confirm fails the test here.
			assertTrue(call(confirm, "mid", app.mUserMid, "token", app.mToken, idKey, id, "order", order, "trading", "T" + order).getBooleanValue("isSuccess"));
		}
		return id;
	}

	/** The list position (header counted) of the row whose getter `key` gives `id`. */
	static int position(ListView list, String key, String id) {
		// The XListView adapter counts a header at position 0 and a footer at the last position,
		// so only 1 to count-2 are searched; a count of 4 checks positions 1 and 2.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			// fastjson turns each bean into a JSONObject, so rows of any bean type can be matched
			// by the name of one of their getters.
			if (id.equals(((JSONObject) JSON.toJSON(list.getAdapter().getItem(i))).getString(key))) return i;
		}
		throw new AssertionError("no row " + id);
	}

	static View row(ListView list, int position) {
		// Builds a fresh view with no convertView, so it shows the adapter's current item whatever
		// the list has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Taps a list row as it is drawn; returns the screen it starts. */
	static Intent tapRow(Activity activity, ListView list, int position) {
		// Clicks with the freshly built row and the position as id, then returns the intent the
		// click started.
		list.performItemClick(row(list, position), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void myServicesShowTheirStatesAndOpenPurchaseChatOrDetails() throws Exception {
		newPatient();
		// Applied for but never confirmed, so this private doctor service stays unpaid.
		String unpaid = service("Member/ApplyPrivateDoctor/", null, null, 2, "200", "mdid", "1", "day", 0, "applytype", 0);
		// Confirmed through the payment helper, so this picture and text service is running.
		String running = service("Member/ApplyImgTextDoctor/", "Member/ApplyImgTextDoctorConfirm/", "mitid", 3, "20", "mdid", "2", "applytype", 0);
		// Member 2 posts into the running service with its own token, which gives the patient the
		// unread message checked at the status dot below.
		call("Member/InsertMemberDialogue/", "mid", "2", "token", tokenOf("13800000002"), "serviceid", running, "mtype", 1, "type", 2,
				"content", "请描述一下病情", "mark", 0);
		Calendar day = Calendar.getInstance();
		// Moves at least one day ahead and skips weekends; from a Friday it passes Saturday and
		// Sunday and stops on Monday.
		do day.add(Calendar.DATE, 1); while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		String tel = service("Member/ApplyTelDoctor/", null, null, 4, "80", "mdid", "4", "applytype", 0, "tel", PATIENT,
				"selecttime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:00");
		String clinic = service("Clinic/ReleaseClinic", null, null, 5, "100", "type", "1", "actuality", "咳嗽两周", "problem", "需要做什么检查",
				"number", "2", "imgpic", new JSONArray());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.home_tab_service_btn);
		MineFuWuActivity fuwu = follow(main, MineFuWuActivity.class);
		XListView list = (XListView) fuwu.findViewById(R.id.fuwu_listView);
		// A count of at least 3 means the header, at least one service row and the footer.
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		// Only the picture and text tab shows its icon, the tab holding the service with the
		// message posted above.
		assertEquals(View.VISIBLE, fuwu.findViewById(R.id.mine_fuwu_rb_tuwen_icon_imv).getVisibility());
		assertEquals(View.GONE, fuwu.findViewById(R.id.mine_fuwu_rb_siren_icon_imv).getVisibility());

		// private doctor: unpaid reopens its purchase (ended ones are scored in PaidServicesJobsTest)
		assertEquals("未支付", rowText(list, position(list, "mpaid", unpaid), R.id.private_service_listview_item_type));
		Intent buy = tapRow(fuwu, list, position(list, "mpaid", unpaid));
		assertEquals(BuyPrivateDoctorActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(unpaid, buy.getStringExtra("buy_private_doctor_orderid"));

		// picture and text: a running one shows its time left and unread dot, and opens its chat
		tap(fuwu, R.id.mine_fuwu_rb_tuwen_layout);
		// Row 1 must be an ImgTextBean, because the private doctor rows stay in the adapter until
		// the new list arrives.
		Backend.waitFor(() -> list.getAdapter().getCount() >= 3 && list.getAdapter().getItem(1) instanceof ImgTextListBean.ImgTextBean);
		int p = position(list, "mitaid", running);
		assertEquals("剩余：", rowText(list, p, R.id.private_service_listview_item_type));
		assertTrue(rowText(list, p, R.id.private_service_listview_item_pingfen).startsWith("1天23小时"));
		assertEquals(View.VISIBLE, row(list, p).findViewById(R.id.private_service_listview_item_status_imv).getVisibility());
		Intent chat = tapRow(fuwu, list, p);
		assertEquals(FindDoctorMsgListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(running, chat.getStringExtra("serviceid"));
		assertEquals(2, chat.getIntExtra("type", 0));

		// phone: an unpaid one reopens its purchase; consult room: an unpaid one opens its details
		tap(fuwu, R.id.mine_fuwu_rb_dianhua_layout);
		Backend.waitFor(() -> list.getAdapter().getCount() >= 3 && list.getAdapter().getItem(1) instanceof MyTelServiceListBean.MyTelServiceBean);
		p = position(list, "mitaid", tel);
		// The pay area is shown on a phone service that was never confirmed.
		assertEquals(View.VISIBLE, row(list, p).findViewById(R.id.mytel_service_listview_item_pay_layout).getVisibility());
		assertEquals(tel, tapRow(fuwu, list, p).getStringExtra("buy_tel_counseling_orderid"));
		tap(fuwu, R.id.mine_fuwu_rb_huizheng_layout);
		Backend.waitFor(() -> list.getAdapter().getCount() >= 3 && list.getAdapter().getItem(1) instanceof ServiceClinicBean.ClinicBean);
		Intent room = tapRow(fuwu, list, position(list, "cid", clinic));
		assertEquals(ConsultRoomDetailInforActivity.class.getName(), room.getComponent().getClassName());
		// The consult room screen takes cid as an int, so the string id from the server is parsed.
		assertEquals(Integer.parseInt(clinic), room.getIntExtra("cid", 0));
	}

	@Test
	public void myServicesTabShowsOnlyItsOwnRowsWhenTappedDuringAnotherTabsLoad() throws Exception {
		newPatient();
		service("Member/ApplyImgTextDoctor/", null, null, 3, "20", "mdid", "2", "applytype", 0);
		Calendar day = Calendar.getInstance();
		do day.add(Calendar.DATE, 1); while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		String tel = service("Member/ApplyTelDoctor/", null, null, 4, "80", "mdid", "4", "applytype", 0, "tel", PATIENT,
				"selecttime", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:00");
		// Built directly; the first list load has to finish, with the header progress bar gone,
		// before the tabs are tapped.
		MineFuWuActivity fuwu = Robolectric.buildActivity(MineFuWuActivity.class).setup().get();
		XListView list = (XListView) fuwu.findViewById(R.id.fuwu_listView);
		View loading = fuwu.findViewById(R.id.xlistview_header_progressbar);
		Backend.waitFor(() -> list.getAdapter() != null && loading.getVisibility() == View.GONE);
		synchronized (Backend.server) { // the stand-in answers after this block: the phone tab is tapped while picture and text loads
			tap(fuwu, R.id.mine_fuwu_rb_tuwen_layout);
			tap(fuwu, R.id.mine_fuwu_rb_dianhua_layout);
		}
		// Waits for a list to arrive after the lock is released.
		Backend.waitFor(() -> list.getAdapter().getCount() >= 3);
		// Gives a late picture and text answer 300 ms more to replace the rows if it were going
		// to.
		Backend.idleFor(300);
		// Three means header, the single phone row and footer: nothing from the picture and text
		// load was mixed in.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(tel, ((MyTelServiceListBean.MyTelServiceBean) list.getAdapter().getItem(1)).getMitaid());
	}

	@Test
	public void myServicesAskForANewLoginWhenTheTokenExpired() throws Exception {
		// Set before the activity is built, so its first list request already carries the expired
		// token.
		TcApplication.getInstance().mToken = "expired";
		MineFuWuActivity fuwu = Robolectric.buildActivity(MineFuWuActivity.class).setup().get();
		Backend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(fuwu));
	}

	/** The list position of the row with this nickname. */
	static int rowNamed(ListView list, String nickname) {
		// More than two items means at least one row besides the header and footer.
		Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return position(list, "nickname", nickname);
	}

	@Test
	public void followsOpenDoctorsAndFansWhoCanBeFollowedAndMessaged() throws Exception {
		newPatient();
		TcApplication app = TcApplication.getInstance();
		// The patient follows member 1; the follows list opens that row as a doctor with docid
		// "1".
		call("Member/InsertFollow", "mid", app.mUserMid, "token", app.mToken, "bmid", "1");
		// Member 2 follows the patient with its own token, which makes member 2 a fan.
		call("Member/InsertFollow", "mid", "2", "token", tokenOf("13800000002"), "bmid", app.mUserMid);
		MainActivity main = openMineTab();
		assertEquals(member().getString("gznum"), text(main, R.id.mine_fragment_gz_count_tv));

		tap(main, R.id.guanzhu_layout);
		MyGuanZhuActivity follows = follow(main, MyGuanZhuActivity.class);
		XListView list = (XListView) follows.findViewById(R.id.mine_fans_listView);
		Intent doctor = tapRow(follows, list, rowNamed(list, "张明"));
		assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("1", doctor.getStringExtra("doctor_detail_docid"));

		tap(main, R.id.fans_layout);
		MyGuanZhuActivity fans = follow(main, MyGuanZhuActivity.class);
		assertEquals("我的粉丝", text(fans, R.id.activity_title_tv));
		XListView fanList = (XListView) fans.findViewById(R.id.mine_fans_listView);
		// The fan row's intent is used to build the friend detail screen directly.
		FriendDetailActivity fan = Robolectric.buildActivity(FriendDetailActivity.class, tapRow(fans, fanList, rowNamed(fanList, "李华"))).setup().get();
		Backend.waitFor(() -> text(fan, R.id.friend_detail_nickname_tv).equals("李华"));
		assertEquals("与患者一起面对", text(fan, R.id.friend_detail_jianjie));
		View follow = fan.findViewById(R.id.friend_detail_guanzhu);
		tap(follow);
		// The follow button's background switches drawables once the server answers; the server's
		// isfollow flag is then checked, and a second tap reverses both.
		Backend.waitFor(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.friend_detail_guanzhued);
		assertEquals("1", followInfo("2").getString("isfollow"));
		tap(follow);
		Backend.waitFor(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.friend_detail_guanzhu);
		assertEquals("0", followInfo("2").getString("isfollow"));

		// private messages with the fan: text, a picture from the gallery, a voice message
		tap(fan, R.id.friend_detail_sixin);
		MessageDetailActivity chat = follow(fan, MessageDetailActivity.class);
		assertEquals("李华", text(chat, R.id.activity_title_tv));
		XListView messages = (XListView) chat.findViewById(R.id.consult_room_msg_list_listview);
		((EditText) chat.findViewById(R.id.consult_room_msg_list_bottom_edit)).setText("您好，想请教复查的事");
		tap(chat, R.id.consult_room_msg_list_send_btn);
		// Three means header, the sent text and footer.
		Backend.waitFor(() -> messages.getAdapter().getCount() == 3);
		assertEquals("您好，想请教复查的事", rowText(messages, 1, R.id.consult_room_msg_list_item_content));

		tap(chat, R.id.consult_room_msg_list_add_btn);
		// The negative button of the add dialog is the one that opens the gallery.
		tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
		ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
		shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
		Backend.waitFor(() -> messages.getAdapter().getCount() == 4);

		tap(chat, R.id.consult_room_msg_list_voice_btn);
		// The touch is placed 10 px above the bottom edge of the screen.
		int y = chat.getResources().getDisplayMetrics().heightPixels - 10;
		// Pressing, idling 300 ms and releasing records and sends one voice message, the fifth
		// adapter item.
		chat.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		Backend.idleFor(300);
		chat.onTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, y, 0));
		Backend.waitFor(() -> messages.getAdapter().getCount() == 5);
		Set<String> shown = new HashSet<>();
		// Rows 1 to 3 are the three messages; their order is not checked, so their contents are
		// collected as a set.
		for (int i = 1; i <= 3; i++) {
			View r = row(messages, i);
			shown.add(r.findViewById(R.id.consult_room_msg_list_item_content_image).getVisibility() == View.VISIBLE ? "picture"
					: ((TextView) r.findViewById(R.id.consult_room_msg_list_item_content)).getText().toString());
		}
		assertEquals(new HashSet<>(Arrays.asList("您好，想请教复查的事", "picture", "这是一条语音消息，点击播放")), shown);
		// a row that showed the voice message, scrolled back in for the text, plays nothing when tapped
		View voiceRow = null;
		int textRow = 0;
		for (int i = 1; i <= 3; i++) {
			String content = rowText(messages, i, R.id.consult_room_msg_list_item_content);
			if (content.equals("这是一条语音消息，点击播放")) voiceRow = row(messages, i);
			if (content.equals("您好，想请教复查的事")) textRow = i;
		}
		// Asks the adapter to reuse the voice row's view for the text row, as scrolling would.
		View text = messages.getAdapter().getView(textRow, voiceRow, messages).findViewById(R.id.consult_room_msg_list_item_content);
		assertFalse(text.hasOnClickListeners());
		JSONObject sent = call("Member/GetPrivateInfoList", "mid", "2", "token", tokenOf("13800000002"), "jsmid", app.mUserMid);
		// Read from member 2's side, the set of marks of the messages is exactly 0, 1 and 2.
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), sent.getJSONArray("list").stream().map(m -> ((JSONObject) m).getIntValue("mark")).collect(Collectors.toSet()));

		// a blank message is refused by the server and nothing is added
		((EditText) chat.findViewById(R.id.consult_room_msg_list_bottom_edit)).setText("  ");
		tap(chat, R.id.consult_room_msg_list_send_btn);
		Backend.waitFor(() -> "消息内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// Still five items: header, three messages and footer.
		assertEquals(5, messages.getAdapter().getCount());
	}

	/** How the stand-in shows member fmid to the logged-in member. */
	static JSONObject followInfo(String fmid) {
		TcApplication app = TcApplication.getInstance();
		return call("Member/GetFollowInfo", "mid", app.mUserMid, "token", app.mToken, "fmid", fmid).getJSONObject("data");
	}

	static int imageRes(View row, int id) {
		// Returns the resource id the image view's drawable was created from.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void noticesListAndStopPagingAtTheEnd() throws Exception {
		MainActivity main = openMineTab();
		tap(main, R.id.news_layout);
		MineNotificationActivity notices = follow(main, MineNotificationActivity.class);
		XListView list = (XListView) notices.findViewById(R.id.news_listview);
		// Four means header, two notices and footer.
		Backend.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("系统维护通知", rowText(list, 1, R.id.message_notice_title));
		// The creation time is shown as a date with a trailing space.
		assertEquals("2024-05-10 ", rowText(list, 1, R.id.message_notice_createtime));
		assertEquals("电话咨询服务时间为每天8:00至21:00。", rowText(list, 2, R.id.message_notice_content));

		View more = list.findViewById(R.id.xlistview_footer_content);
		tap(more);
		// Tapping the footer after the last page gives the no-more-data toast and hides the
		// footer.
		Backend.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, more.getVisibility());
		tap(notices, R.id.new_notification);
		// After tapping new_notification and idling 1 s, the list still holds four items, so no
		// row is added twice.
		Backend.idleFor(1000);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void helpListsTopicsAndSearches() throws Exception {
		MainActivity main = openMineTab();
		tap(main, R.id.helpinformation_layout);
		HelpInformationActivity help = follow(main, HelpInformationActivity.class);
		ExpandableListView list = (ExpandableListView) help.findViewById(R.id.helpinformation_listview);
		ExpandableListAdapter topics = list.getExpandableListAdapter();
		// Three topic groups arrive; group 1's title and its first child's content are checked.
		Backend.waitFor(() -> topics.getGroupCount() == 3);
		View topic = topics.getGroupView(1, false, null, list);
		assertEquals("忘记密码怎么办", ((TextView) topic.findViewById(R.id.information_item_title_tv)).getText().toString());
		assertEquals("在登录页点击忘记密码，通过短信验证码重置。",
				((TextView) topics.getChildView(1, 0, true, null, list).findViewById(R.id.information_item_content_tv)).getText().toString());

		((EditText) help.findViewById(R.id.help_information_key_edit)).setText(" 注册 ");
		// The key was padded with spaces and still finds exactly one topic.
		tap(help, R.id.help_information_submit_btn);
		Backend.waitFor(() -> topics.getGroupCount() == 1);
		assertEquals("如何注册", ((HelpBean.HelpInfo) topics.getGroup(0)).getTitle());
		((EditText) help.findViewById(R.id.help_information_key_edit)).setText("没有这个词");
		tap(help, R.id.help_information_submit_btn);
		// A key with no match empties the list.
		Backend.waitFor(() -> topics.getGroupCount() == 0);
	}

	@Test
	public void helpSearchDropsTheOldTopicsWhileItsAnswerIsOnTheWay() throws Exception {
		HelpInformationActivity help = Robolectric.buildActivity(HelpInformationActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) help.findViewById(R.id.helpinformation_listview);
		// Here the list view's laid-out children are counted, not the adapter's groups.
		Backend.waitFor(() -> list.getChildCount() == 3);
		((EditText) help.findViewById(R.id.help_information_key_edit)).setText("注册");
		synchronized (Backend.server) { // the stand-in answers after this block, as a slow answer comes
			tap(help, R.id.help_information_submit_btn);
			// Runs the main looper for 100 ms while the reply is still held.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The old topics are cleared as soon as the search starts, before any answer.
			assertEquals(0, list.getChildCount());
		}
		// Once the lock is released, the single matching topic is shown.
		Backend.waitFor(() -> list.getChildCount() == 1);
	}
}
