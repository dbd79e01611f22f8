/*
 * Drives the doctor-finding and consultation screens end to end under Robolectric against the
 * Backend test server. Each test builds real activities, taps their views and follows the intents
 * they start into the next screen. State passes between screens only through those intents and
 * TcApplication's login fields, and every network result is awaited with Backend.waitFor or
 * idleFor before anything is asserted. The static helpers at the end are shared by the tests.
 * openDoctor calls Backend.start itself, so the tests that open a doctor through it start the
 * backend without their own call. @Config installs the PaidAlipay shadow and lists com.alipay.sdk
 * as instrumented so that the shadow can reach that library's classes.
 */
package com.fenlezo.health.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlezo.health.android.entity.DoctorBean;
import com.fenlezo.health.android.entity.DoctorPatientDialogBean;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.BuyTelphoneCounselingActivity;
import com.fenlezo.health.android.ui.home.BuyTuWenCounselingActivity;
import com.fenlezo.health.android.ui.home.DoctorDetailActivity;
import com.fenlezo.health.android.ui.home.DoctorInfoActivity;
import com.fenlezo.health.android.ui.home.FindDoctorActivity;
import com.fenlezo.health.android.ui.home.FindDoctorMsgListActivity;
import com.fenlezo.health.android.ui.home.NewUserInformationActivity;
import com.fenlezo.health.android.ui.home.PrivateDoctorActivity;
import com.fenlezo.health.android.ui.home.QuestionAcivity;
import com.fenlezo.health.android.ui.home.TelphoneCounselingActivity;
import com.fenlezo.health.android.ui.home.TuWenCounselingActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.widget.listview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.fenlezo.health.android.Backend.follow;
import static com.fenlezo.health.android.Backend.nextStartedScreen;
import static com.fenlezo.health.android.Backend.tagNamed;
import static com.fenlezo.health.android.Backend.tap;
import static com.fenlezo.health.android.Backend.text;
import static com.fenlezo.health.android.ConsultRoomJobsTest.api;
import static com.fenlezo.health.android.ConsultRoomJobsTest.count;
import static com.fenlezo.health.android.ConsultRoomJobsTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Finding a doctor, the doctor's page, phone and picture-and-text consultations (paid: Alipay answers paid here). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
public class DoctorJobsTest {

	/**
	 * Each filter narrows the same list, and the later steps keep the earlier ones. The sort
	 * popup's second entry drops one doctor, and its third entry opens the city dialog. The
	 * speciality dialog then adds a tag, and the search key is applied on top of all three, so the
	 * last search finds nobody.
	 */
	@Test
	public void findDoctorFollowsSortAreaSpecialityAndKey() throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.home_fragment_find_doctor_btn);
		FindDoctorActivity find = follow(main, FindDoctorActivity.class);
		XListView list = (XListView) find.findViewById(R.id.find_doctor_listview);
		assertEquals("[陈刚, 张明, 李华, 王芳]", waitForNames(list, 4));

		// sort window: level-3 hospitals
		tap(find, R.id.find_doctor_paixu_tv);
		// The sort list lives in a popup window outside the activity's view tree, so it is found
		// through windowView. The same ListView is clicked again after the popup is reopened.
		ListView sorts = (ListView) windowView(R.id.find_doctor_popupwindow_listview);
		// performItemClick takes the row view, its position and an id. Position 1 is the second
		// sort entry, and its label then replaces the sort button's text, as the next assert
		// shows.
		sorts.performItemClick(sorts.getChildAt(1), 1, 0);
		assertEquals("[陈刚, 张明, 李华]", waitForNames(list, 3));
		assertEquals("三甲医院", text(find, R.id.find_doctor_paixu_tv));

		// same city: the area dialog's first city (Beijing)
		tap(find, R.id.find_doctor_paixu_tv);
		// Position 2 does not filter the list at once; it opens the city dialog, which is then the
		// latest dialog.
		sorts.performItemClick(sorts.getChildAt(2), 2, 0);
		Dialog city = ShadowDialog.getLatestDialog();
		// Finish is tapped only once the area picker is visible, so it takes the city the picker
		// starts on.
		Backend.waitFor(() -> city.findViewById(R.id.find_doctor_select_city_dialog_area_picker).getVisibility() == View.VISIBLE);
		tap(city.findViewById(R.id.find_doctor_select_city_dialog_finishbtn));
		assertEquals("[张明, 王芳]", waitForNames(list, 2));
		assertEquals("北京市", text(find, R.id.find_doctor_paixu_tv));

		// speciality dialog: breast cancer
		tap(find, R.id.find_doctor_zhuanchang_tv);
		Dialog speciality = ShadowDialog.getLatestDialog();
		ViewGroup tags = (ViewGroup) speciality.findViewById(R.id.find_doctor_select_zhuanchang_dialog_gridview);
		// The speciality grid fills asynchronously, and tagNamed can only find a tag once the grid
		// has children.
		Backend.waitFor(() -> tags.getChildCount() > 0);
		tap(tagNamed(speciality, "乳腺癌"));
		tap(speciality.findViewById(R.id.find_doctor_select_zhuanchang_dialog_finishbtn));
		assertEquals("[王芳]", waitForNames(list, 1));

		// search key, with the filters kept
		tap(find, R.id.find_doctor_title_bt);
		EditText key = (EditText) find.findViewById(R.id.find_doctor_search_key_et);
		key.setText("肺部");
		// onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, so no button
		// tap is needed.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("[]", waitForNames(list, 0));
	}

	@Test
	public void aBrokenAnswerToTheDoctorListIsToldAsTheServerError() throws Exception {
		// The backend's next answer to the doctor-list endpoint is replaced for this test. The
		// first load therefore leaves the list empty and shows the server-error toast instead of
		// the doctors.
		Backend.start().answerNextWithAPage("Member/GetMemberDoctorList");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.home_fragment_find_doctor_btn);
		FindDoctorActivity find = follow(main, FindDoctorActivity.class);
		assertEquals("[]", waitForNames((XListView) find.findViewById(R.id.find_doctor_listview), 0));
		assertEquals("服务器那边出错了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void doctorDetailShowsServicesFollowsAndFullProfile() throws Exception {
		DoctorDetailActivity detail = openDoctor("李华");
		assertEquals("省中心医院", text(detail, R.id.doctor_detail_his_name_tv));
		assertEquals("￥150/周", text(detail, R.id.doctor_detail_private_money_tv));
		assertEquals("￥20", text(detail, R.id.doctor_detail_tuwen_tv));
		// This doctor offers no phone consultation, so the phone row is hidden; the parcel check
		// at the end agrees with this.
		assertEquals(View.GONE, detail.findViewById(R.id.doctor_detail_telphone_counseling_layout).getVisibility());

		// following needs a login; the login's result reloads the doctor
		View follow = detail.findViewById(R.id.doctor_detail_guanzhu_btn);
		tap(follow);
		// Without a login, tapping follow starts the login screen. The intent is kept so that the
		// login result can be delivered against it.
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		Backend.login("13900000001");
		// Robolectric does not pass results between activities by itself, so the login's RESULT_OK
		// is handed to the detail screen here. That result makes the screen reload the doctor
		// behind a progress dialog.
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
		// Waiting for the dialog to close makes sure the reload has finished before follow is
		// tapped again.
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		tap(follow);
		// The follow state is read from the button's background resource. The first tap gives the
		// no_guanzhu background and the second gives guanzhu again.
		Backend.waitFor(() -> background(follow) == R.drawable.doctor_detail_no_guanzhu_btn_bg);
		// A second detail screen, loaded afresh, shows the same state, so the change reached the
		// backend and is not just a view change.
		assertEquals(R.drawable.doctor_detail_no_guanzhu_btn_bg, background(openDoctor("李华").findViewById(R.id.doctor_detail_guanzhu_btn)));
		tap(follow);
		Backend.waitFor(() -> background(follow) == R.drawable.doctor_detail_guanzhu_btn_bg);

		// a stale token is answered 109: the login screen opens again
		TcApplication.getInstance().mToken = "stale";
		tap(follow);
		Backend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(detail));

		tap(detail, R.id.doctor_detail_people_info_layout);
		DoctorInfoActivity info = follow(detail, DoctorInfoActivity.class);
		assertEquals("医学硕士", text(info, R.id.doctor_info_educationa_tv));
		assertEquals("胃肠肿瘤化疗方案", text(info, R.id.doctor_info_research_tv));
		// the doctor crosses to that screen in a parcel, as Android carries it: the services' open states come along
		Parcel parcel = Parcel.obtain();
		info.getIntent().writeToParcel(parcel, 0);
		// setDataPosition(0) rewinds the parcel; without it, createFromParcel would start reading
		// after the written data.
		parcel.setDataPosition(0);
		DoctorBean.DoctorInfo doctor = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra(DoctorInfoActivity.DOCTOR_INFO_OBJECT);
		// The flags are joined in the order private, picture-and-text and phone. "1 1 0" matches
		// the hidden phone row seen above.
		assertEquals("1 1 0", doctor.getSrisopen() + " " + doctor.getTwisopen() + " " + doctor.getDhisopen());
	}

	@Test
	public void doctorPageThatFailsToLoadOpensNothing() throws Exception {
		// Opening a known doctor first starts the backend. The second screen is then built
		// directly with the id 99, for which the backend answers that no such doctor exists.
		openDoctor("李华");
		Intent toGone = new Intent().putExtra(DoctorDetailActivity.DOCTOR_DETAIL_ACTIVITY_DOCID, "99");
		DoctorDetailActivity gone = Robolectric.buildActivity(DoctorDetailActivity.class, toGone).setup().get();
		Backend.waitFor(() -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));
		// With no doctor loaded, taps on the profile row and the private-doctor row start no
		// screen.
		tap(gone, R.id.doctor_detail_people_info_layout);
		tap(gone, R.id.doctor_detail_private_layout);
		assertNull(nextStartedScreen(gone));
	}

	@Test
	public void phoneConsultationPicksAnHourPaysAndIsConfirmed() throws Exception {
		Backend.login("13900000001");
		// The login comes first so that the phone field on the purchase screen is filled with the
		// login number.
		DoctorDetailActivity detail = openDoctor("张明");
		tap(detail, R.id.doctor_detail_telphone_counseling_layout);
		TelphoneCounselingActivity tel = follow(detail, TelphoneCounselingActivity.class);
		assertEquals("￥50", text(tel, R.id.telphone_counseling_money_tv));
		tap(tel, R.id.telphone_counseling_next_btn);
		BuyTelphoneCounselingActivity buy = follow(tel, BuyTelphoneCounselingActivity.class);
		GridView hours = (GridView) buy.findViewById(R.id.buy_telphone_counseling_gridview);
		// The hour grid is filled from the backend, so its count is awaited before any tap.
		Backend.waitFor(() -> hours.getAdapter().getCount() > 0);
		assertEquals("50元", text(buy, R.id.buy_telphone_counseling_money_tv));

		// the checks in order: pay channel, phone, time; WeChat is not installed here
		View pay = buy.findViewById(R.id.buy_telphone_counseling_bt);
		tap(pay);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		tap(buy, R.id.pay_status_item_weichat_layout);
		// Robolectric has no WeChat app installed, so that choice only shows a toast and Alipay is
		// picked next.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		tap(buy, R.id.pay_status_item_alipay_layout);
		EditText phone = (EditText) buy.findViewById(R.id.buy_telephone_phone_et);
		assertEquals("13900000001", phone.getText().toString());
		// Clearing the filled-in number shows that the phone check runs before the time check.
		phone.setText("");
		tap(pay);
		assertEquals("接听电话不能为空", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000001");
		tap(pay);
		assertEquals("请选定时间", ShadowToast.getTextOfLatestToast());

		// tomorrow's first hour of the doctor's weekly schedule
		tap(buy, R.id.buy_telphone_counseling_right_arrow_btn);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Each row holds the hours the grid is expected to list for one weekday, Monday first.
		String[][] week = { { "9", "10", "14" }, { "9", "10" }, { "14", "15" }, { "9", "10", "14" }, { "9" }, { "10", "11" }, { "10" } };
		// Calendar's DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. (d + 5) % 7 maps Monday 2
		// to 0, Wednesday 4 to 2 (first hour "14") and Sunday 1 to 6.
		String hour = week[(tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7][0];
		assertEquals(hour, hours.getAdapter().getItem(0));
		// Clicking the first hour fills the time text with the yyyy-MM-dd date, a space, the hour
		// and ":00". Hour 9 gives "<date> 9:00", with no leading zero.
		hours.performItemClick(hours.getAdapter().getView(0, null, hours), 0, 0);
		String time = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " " + hour + ":00";
		assertEquals(time, text(buy, R.id.buy_telephone_time_tv));

		tap(pay);
		Backend.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the success toast, the purchase screen goes back to the doctor's page.
		assertEquals(DoctorDetailActivity.class.getName(), nextStartedScreen(buy));
	}

	@Test
	public void imageTextConsultationPaysAsksForAPatientAndOpensTheChat() throws Exception {
		Backend.login("13900000001");
		DoctorDetailActivity detail = openDoctor("王芳");
		tap(detail, R.id.doctor_detail_image_text_counseling_layout);
		TuWenCounselingActivity tuwen = follow(detail, TuWenCounselingActivity.class);
		// The price appears as ￥15 on the service screen and as "15元" on the purchase screen.
		assertEquals("￥15", text(tuwen, R.id.tuwen_money_tv));
		tap(tuwen, R.id.tuwen_counseling_next_btn);
		BuyTuWenCounselingActivity buy = follow(tuwen, BuyTuWenCounselingActivity.class);
		assertEquals("15元", text(buy, R.id.buy_tuwen_money_tv));
		tap(buy, R.id.buy_tuwen_bt);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		tap(buy, R.id.pay_status_item_alipay_layout);
		tap(buy, R.id.buy_tuwen_bt);
		Backend.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

		// the question for the paid service: content and patient are required
		QuestionAcivity question = follow(buy, QuestionAcivity.class);
		View commit = question.findViewById(R.id.question_commit_tv);
		tap(commit);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) question.findViewById(R.id.tuwen_question_content_et)).setText("术后半年复查，指标偏高怎么办？");
		tap(commit);
		assertEquals("为谁提问不能为空", ShadowToast.getTextOfLatestToast());

		// a new patient: salutation, sex and age, each required
		tap(question, R.id.tuwen_question_people_layout);
		// Peeking leaves the intent queued for follow and keeps it for the receiveResult call
		// further down.
		Intent newUserIntent = shadowOf(question).peekNextStartedActivity();
		NewUserInformationActivity newUser = follow(question, NewUserInformationActivity.class);
		View save = newUser.findViewById(R.id.question_commit_tv);
		tap(save);
		assertEquals("请选择称呼", ShadowToast.getTextOfLatestToast());
		// pickFirst accepts the salutation dialog's first entry once its list has loaded.
		pickFirst(newUser, R.id.new_user_information_chenhu_layout, R.id.select_hospital_rank_dialog_area_picker);
		tap(save);
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		tap(newUser, R.id.new_user_information_xingbie_layout);
		ListView sexes = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The second entry of the sex list is chosen.
		sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
		tap(save);
		assertEquals("请选择年龄", ShadowToast.getTextOfLatestToast());
		pickFirst(newUser, R.id.new_user_information_nianling_layout, R.id.find_doctor_select_city_dialog_area_picker);
		assertEquals("本人 女 18岁以下", text(newUser, R.id.new_user_information_chenhu_tv) + " "
				+ text(newUser, R.id.new_user_information_xingbie_tv) + " " + text(newUser, R.id.new_user_information_nianling_tv));
		tap(save);
		Backend.waitFor(newUser::isFinishing);
		// Saving finishes the new-patient screen with a result. That result is handed to the
		// question screen by hand so that it shows the chosen salutation.
		shadowOf(question).receiveResult(newUserIntent, shadowOf(newUser).getResultCode(), shadowOf(newUser).getResultIntent());
		assertEquals("本人", text(question, R.id.tuwen_question_people_tv));

		// the question is the chat's first message (the chat keeps its recordings on the device's storage)
		ShadowEnvironment.addExternalDir("sdcard");
		tap(commit);
		Backend.waitFor(() -> shadowOf(question).peekNextStartedActivity() != null);
		FindDoctorMsgListActivity chat = follow(question, FindDoctorMsgListActivity.class);
		XListView messages = (XListView) chat.findViewById(R.id.consult_room_msg_list_listview);
		// A count above 2 means at least one message besides the header and footer rows. Position
		// 1 is the first message.
		Backend.waitFor(() -> messages.getAdapter().getCount() > 2);
		assertEquals("术后半年复查，指标偏高怎么办？", ((DoctorPatientDialogBean.DialogDetailBean) messages.getItemAtPosition(1)).getContent());

		// a second one with the same doctor while the first runs is refused (156)
		tap(tuwen, R.id.tuwen_counseling_next_btn);
		BuyTuWenCounselingActivity again = follow(tuwen, BuyTuWenCounselingActivity.class);
		tap(again, R.id.pay_status_item_alipay_layout);
		tap(again, R.id.buy_tuwen_bt);
		Backend.waitFor(() -> "您的服务还没到期不能申请".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void commentListsLoadMoreAgainAfterARefresh() throws Exception {
		// Opens the three service screens from one doctor page and waits for each comment list's
		// first load. Each list is therefore filled before any new score exists.
		DoctorDetailActivity detail = openDoctor("张明");
		int[] rows = { R.id.doctor_detail_private_layout, R.id.doctor_detail_image_text_counseling_layout, R.id.doctor_detail_telphone_counseling_layout };
		Class<?>[] screens = { PrivateDoctorActivity.class, TuWenCounselingActivity.class, TelphoneCounselingActivity.class };
		int[] lists = { R.id.priavte_doctor_comment_listview, R.id.tuwen_comment_listview, R.id.telephone_comment_listview };
		XListView[] shown = new XListView[3];
		for (int i = 0; i < 3; i++) {
			tap(detail, rows[i]);
			// asSubclass turns the Class<?> entry into a Class of Activity, as follow needs.
			shown[i] = (XListView) follow(detail, screens[i].asSubclass(Activity.class)).findViewById(lists[i]);
			loaded(shown[i]);
		}

		// every comment shown, then 21 patients score each of the doctor's services: a pull shows 20 and loads the rest
		String[][] week = { { "9", "10", "14" }, { "9", "10" }, { "14", "15" }, { "9", "10", "14" }, { "9" }, { "10", "11" }, { "10" } };
		Calendar day = Calendar.getInstance();
		// The days start 60 days ahead and move one day per patient, so each phone booking gets
		// its own future day. Its hour is that weekday's first entry, using the same (d + 5) % 7
		// mapping.
		day.add(Calendar.DATE, 60);
		for (int p = 0; p < 21; p++) {
			// A new patient each time, so each booking and score comes from a separate member.
			MineJobsTest.newPatient();
			day.add(Calendar.DATE, 1);
			String at = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + week[(day.get(Calendar.DAY_OF_WEEK) + 5) % 7][0] + ":00";
			// The three ids are the service records of types 1, 2 and 3 in that order, so ids[type
			// - 1] pairs each score with its own service.
			String[] ids = { MineJobsTest.service("Member/ApplyPrivateDoctor/", "Member/ApplyPrivateDoctorConfirm", "mpaid", 2, "200", "mdid", "1", "day", 0),
					MineJobsTest.service("Member/ApplyImgTextDoctor/", "Member/ApplyImgTextDoctorConfirm/", "mitid", 3, "30", "mdid", "1"),
					MineJobsTest.service("Member/ApplyTelDoctor/", "Member/ApplyTelDoctorConfirm/", "mtaid", 4, "50", "mdid", "1", "tel", "13900000001", "selecttime", at) };
			for (int type = 1; type <= 3; type++) { // scores of about the seed's 4.8, so the doctors keep their order
				// p % 5 == 0 holds for p = 0, 5, 10, 15 and 20, so five of the 21 scores per type
				// are 4 and sixteen are 5.
				api("Member/InsertScore", "mid", TcApplication.getInstance().mUserMid, "token", TcApplication.getInstance().mToken, "bmid", "1",
						"type", type, "serviceid", ids[type - 1], "score", p % 5 == 0 ? 4 : 5, "comment", "很专业");
			}
		}
		for (int i = 0; i < 3; i++) {
			// total is the backend's count of scores for that type, the seeded ones plus the new
			// ones.
			int total = api("Member/GetScoreList/", "mdid", "1", "type", i + 1).getIntValue("total");
			// A pull reloads from the first page, so only 20 rows show until the footer is tapped.
			pull(shown[i]);
			loaded(shown[i]);
			assertEquals(20, count(shown[i]));
			tap(shown[i].findViewById(R.id.xlistview_footer_content));
			loaded(shown[i]);
			// The footer tap loads one more page of up to 20. The list then holds all scores when
			// there are 40 or fewer, and 40 otherwise; for example, 25 scores give 25 rows.
			assertEquals(Math.min(total, 40), count(shown[i]));
		}
	}

	@Test
	public void salutationDialogFinishedBeforeItsListComesChoosesNothing() throws Exception {
		Backend.start();
		NewUserInformationActivity newUser = Robolectric.buildActivity(NewUserInformationActivity.class).setup().get();
		newUser.findViewById(R.id.new_user_information_chenhu_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.select_hospital_rank_dialog_finishbtn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("", text(newUser, R.id.new_user_information_chenhu_tv));
		// Gives the salutation list time to arrive before the second attempt.
		Backend.idleFor(100);
		pickFirst(newUser, R.id.new_user_information_chenhu_layout, R.id.select_hospital_rank_dialog_area_picker);
		assertEquals("本人", text(newUser, R.id.new_user_information_chenhu_tv));
	}

	// ---- helpers

	/** Home, find a doctor, tap the doctor's row: the detail screen with the doctor loaded. */
	static DoctorDetailActivity openDoctor(String name) throws Exception {
		Backend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.home_fragment_find_doctor_btn);
		FindDoctorActivity find = follow(main, FindDoctorActivity.class);
		XListView list = (XListView) find.findViewById(R.id.find_doctor_listview);
		waitForNames(list, 4);
		// Rows 1 to 4 hold the four doctors, because row 0 is the pull header. Only the row whose
		// nickname matches is clicked; with no match, no row is clicked.
		for (int i = 1; i <= 4; i++) {
			if (((DoctorBean.DoctorInfo) list.getItemAtPosition(i)).getNickname().equals(name)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
			}
		}
		DoctorDetailActivity detail = follow(find, DoctorDetailActivity.class);
		// Waiting for the name makes sure the doctor's data is loaded, not only that the screen is
		// built.
		Backend.waitFor(() -> name.equals(text(detail, R.id.doctor_detail_name_tv)));
		return detail;
	}

	/**
	 * Opens a picker dialog from the given row and waits until its picker is visible. It then taps
	 * the finish button with the select_hospital_rank_dialog_finishbtn id, which accepts the entry
	 * the picker starts on. The age dialog is driven through the same finish id.
	 */
	static void pickFirst(Activity activity, int layoutId, int pickerId) {
		tap(activity.findViewById(layoutId));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Backend.waitFor(() -> dialog.findViewById(pickerId).getVisibility() == View.VISIBLE);
		tap(dialog.findViewById(R.id.select_hospital_rank_dialog_finishbtn));
	}

	static int background(View view) {
		// getCreatedFromResId gives the drawable resource the background was loaded from, so
		// backgrounds can be compared as resource ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Waits until the list shows the given number of doctors after a refresh, and names them. */
	static String waitForNames(XListView list, int count) {
		// Position 0 is the pull header, whose progress bar is visible while a refresh runs.
		View progress = list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_progressbar);
		// Idling first lets a refresh that was just triggered show its progress bar. Otherwise the
		// wait below could pass on the GONE state from before the refresh.
		Backend.idleFor(50);
		Backend.waitFor(() -> progress.getVisibility() == View.GONE);
		// The adapter also counts the header and footer rows, hence the minus 2; four doctors give
		// an adapter count of 6.
		assertEquals(count, list.getAdapter().getCount() - 2);
		List<String> names = new ArrayList<>();
		for (int i = 1; i <= count; i++) names.add(((DoctorBean.DoctorInfo) list.getItemAtPosition(i)).getNickname());
		return names.toString();
	}

	/** Pulls the list's top down past its header and lets go, as a person refreshes it. */
	static void pull(XListView list) {
		// The three events form one gesture: down at y 10, a move to y 400 and up at y 400. This
		// 390 px drag pulls the header far enough for a refresh on release.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	static View windowView(int id) {
		// Popups are separate roots in WindowManagerGlobal, so every root is searched. The first
		// match that is shown is returned, which skips views that are attached but hidden. An
		// AssertionError is thrown when no window shows the id.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View v = root.findViewById(id);
			if (v != null && v.isShown()) return v;
		}
		throw new AssertionError("no window shows " + id);
	}
}
