/*
 * Drives the paid screens through Robolectric and checks toasts, screen hand-offs and the rows
 * that Member/GetMyPrivateService returns. The first set is the private-doctor purchase, reached
 * from the doctor detail screen. The second is the transnational referral, reached from the home
 * screen, with its invite code and free assessment. Each test starts after Backend.start, and most
 * log in with the same phone number. Tests configured with the PaidAlipay shadow expect the
 * purchase to succeed. The others reach the PayTask shown under stubs, whose 6001 answer gives
 * 支付失败 and leaves rows with paytype 0. The check tests pin down the order in which each buy button
 * rejects missing input.
 */
package com.fenlezo.health.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.BuyPrivateDoctorActivity;
import com.fenlezo.health.android.ui.home.BuyTelphoneCounselingActivity;
import com.fenlezo.health.android.ui.home.BuyTransnationalServiceActivity;
import com.fenlezo.health.android.ui.home.BuyTuWenCounselingActivity;
import com.fenlezo.health.android.ui.home.DetailInformationActivity;
import com.fenlezo.health.android.ui.home.DoctorDetailActivity;
import com.fenlezo.health.android.ui.home.FindDoctorMsgListActivity;
import com.fenlezo.health.android.ui.home.FreeDiagnoseActivity;
import com.fenlezo.health.android.ui.home.PicSelectionDialogActivity;
import com.fenlezo.health.android.ui.home.PrivateDoctorActivity;
import com.fenlezo.health.android.ui.home.TransnationalServiceActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.fenlezo.health.android.Backend.call;
import static com.fenlezo.health.android.Backend.follow;
import static com.fenlezo.health.android.Backend.nextStartedScreen;
import static com.fenlezo.health.android.Backend.photo;
import static com.fenlezo.health.android.Backend.tap;
import static com.fenlezo.health.android.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private doctor, transnational service, payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

	/**
	 * JUnit runs this before every test method, so Backend.start happens once per test, ahead of
	 * any login or screen.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/**
	 * The shadow applies only to classes in com.alipay.sdk because that package is listed as
	 * instrumented. Here the buy screen must finish with 购买成功 and open the chat list for the new
	 * service.
	 */
	@Test
	@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
	public void privateDoctorBoughtOpensTheChat() throws Exception {
		Backend.login("13900000001");
		BuyPrivateDoctorActivity buy = openBuyPrivateDoctor("1");
		// Doctor 1's monthly price must read 600元 before a plan is tapped, so the order is placed
		// against prices that have arrived.
		Backend.waitFor(() -> text(buy, R.id.buy_private_doctor_month_money_tv).equals("600元"));
		tap(buy, R.id.buy_private_doctor_price_month_layout);
		tap(buy, R.id.pay_status_item_alipay_layout);
		// Both the plan and the Alipay channel are chosen before buy; privateDoctorPurchaseChecks
		// shows buy answering with a toast when either is missing.
		tap(buy, R.id.buy_private_doctor_bt);
		Backend.waitFor(buy::isFinishing);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// Registered before follow creates the chat screen, as ScreensTest also does before
		// opening every screen.
		ShadowEnvironment.addExternalDir("sdcard");
		FindDoctorMsgListActivity chat = follow(buy, FindDoctorMsgListActivity.class);
		// Takes the first row of page 1, one row per page, for mid 5 with the token the login
		// stored. Its mpaid must equal the serviceid extra the chat screen was started with, and
		// its paytype must be 1, against 0 in the test that tries every channel unpaid.
		JSONObject mine = call("Member/GetMyPrivateService", "page", "1", "row", "1", "mid", "5", "token", TcApplication.getInstance().mToken)
				.getJSONArray("list").getJSONObject(0);
		assertEquals(chat.getIntent().getStringExtra("serviceid"), mine.getString("mpaid"));
		assertEquals(1, mine.getIntValue("paytype"));
	}

	/**
	 * Walks the buy button's guards in the order it applies them: plan, then payment channel, then
	 * a member id, then a token the server accepts.
	 */
	@Test
	public void privateDoctorPurchaseChecks() throws Exception {
		Backend.login("13900000001");
		BuyPrivateDoctorActivity buy = openBuyPrivateDoctor("2");
		tap(buy, R.id.buy_private_doctor_bt);
		assertEquals("请选择购买天数类型", ShadowToast.getTextOfLatestToast());
		tap(buy, R.id.buy_private_doctor_price_week_layout);
		tap(buy, R.id.buy_private_doctor_bt);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		// WeChat is refused as soon as it is tapped, because no com.tencent.mm package is
		// installed. eachChannelOrdersAndTheStandInAnswersUnpaid installs one to get past this
		// toast.
		tap(buy, R.id.pay_status_item_weichat_layout);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		tap(buy, R.id.pay_status_item_alipay_layout);

		TcApplication app = TcApplication.getInstance();
		String mid = app.mUserMid;
		// An empty member id makes buy start UserLoginActivity instead of ordering; the id is put
		// back at 98 for the next step.
		app.mUserMid = "";
		tap(buy, R.id.buy_private_doctor_bt);
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(buy));

		app.mUserMid = mid;
		// A fresh login followed by restoring the earlier token sends a token from a previous
		// login. The test expects the server's answer to give 登录已失效，请重新登录 and the login screen.
		String stale = app.mToken;
		Backend.login("13900000001");
		app.mToken = stale;
		tap(buy, R.id.buy_private_doctor_bt);
		Backend.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(buy));
	}

	/**
	 * Opens the three buy screens for order 1 with doctor 99, which the server reports as 医生不存在.
	 * Every screen must stay open and keep taking taps.
	 */
	@Test
	public void unpaidOrderScreensWhoseDoctorFailsToLoadStayOpen() throws Exception {
		Backend.login("13900000001");
		Intent toPrivate = new Intent().putExtra(BuyPrivateDoctorActivity.BUY_PRIVATE_DOCTOR_ORDERID, "1")
				.putExtra(BuyPrivateDoctorActivity.BUY_PRIVATE_DOCTOR_DOCTORID, "99");
		BuyPrivateDoctorActivity priv = Robolectric.buildActivity(BuyPrivateDoctorActivity.class, toPrivate).setup().get();
		Backend.waitFor(() -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Even after the month layout is tapped, buy still asks for a plan, so no plan can be
		// chosen while the doctor has failed to load.
		tap(priv, R.id.buy_private_doctor_price_month_layout);
		tap(priv, R.id.buy_private_doctor_bt);
		assertEquals("请选择购买天数类型", ShadowToast.getTextOfLatestToast());

		Intent toTel = new Intent().putExtra(BuyTelphoneCounselingActivity.BUY_TEL_COUNSELING_ORDERID, "1")
				.putExtra(BuyTelphoneCounselingActivity.BUY_TEL_COUNSELING_DOCTORID, "99");
		BuyTelphoneCounselingActivity tel = Robolectric.buildActivity(BuyTelphoneCounselingActivity.class, toTel).setup().get();
		// Waits until the latest dialog is no longer showing before the arrow taps, so they act on
		// the finished screen.
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		tap(tel, R.id.buy_telphone_counseling_right_arrow_btn);
		tap(tel, R.id.buy_telphone_counseling_left_arrow_btn);

		Intent toTuWen = new Intent().putExtra(BuyTuWenCounselingActivity.BUY_TUWEN_COUNSELING_ORDERID, "1")
				.putExtra(BuyTuWenCounselingActivity.BUY_TUWEN_COUNSELING_DOCTORID, "99");
		BuyTuWenCounselingActivity tuwen = Robolectric.buildActivity(BuyTuWenCounselingActivity.class, toTuWen).setup().get();
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		tap(tuwen, R.id.pay_status_item_alipay_layout);
		tap(tuwen, R.id.buy_tuwen_bt);
		// All three are checked together at the end, after every tap, so a screen that finished on
		// any earlier step fails here.
		assertTrue(!priv.isFinishing() && !tel.isFinishing() && !tuwen.isFinishing());
	}

	/**
	 * Walks home, then transnational service, then detail, then buy with price type 1 and invite
	 * code ABC123. It then goes back to the detail for a free assessment with one photo.
	 */
	@Test
	@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
	public void transnationalServiceBoughtWithInviteCodeAndEstimated() throws Exception {
		Backend.login("13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.home_fragment_contory_btn);
		TransnationalServiceActivity trans = follow(main, TransnationalServiceActivity.class);
		// Two children in the dots layout show that the service's pages have arrived before the
		// detail button is tapped.
		Backend.waitFor(() -> ((ViewGroup) trans.findViewById(R.id.transnational_service_dots_layout)).getChildCount() == 2);
		tap(trans, R.id.transnational_service_cat_detail_btn);
		DetailInformationActivity detail = follow(trans, DetailInformationActivity.class);
		Backend.waitFor(() -> text(detail, R.id.detail_information_tel_tv).equals("客服电话：4000000000"));

		tap(detail, R.id.detail_information_pay_btn);
		// The intent is peeked, which leaves it queued for follow; the same intent is needed later
		// by receiveResult to route the buy screen's result back.
		Intent toBuy = shadowOf(detail).peekNextStartedActivity();
		BuyTransnationalServiceActivity buy = follow(detail, BuyTransnationalServiceActivity.class);
		Backend.waitFor(() -> text(buy, R.id.transnational_service_info_tv).length() > 0);
		Backend.idleFor(300);
		tap(buy, R.id.buy_transnational_service_price_tv);
		Dialog prices = ShadowDialog.getLatestDialog();
		ListView types = (ListView) prices.findViewById(R.id.kuaguo_price_dialog_listview);
		// List item 1 costs 8000元. With ABC123 the total becomes 7200元, which is 8000 less 10%,
		// the same cut as 3000 to 2700 for item 0 in transnationalTotalFollowsTheTypeAndTheCode.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		prices.findViewById(R.id.kuaguo_price_dialog_okbtn).performClick();
		assertEquals("8000元", text(buy, R.id.buy_transnational_service_price_tv));
		((EditText) buy.findViewById(R.id.buy_transnational_service_verify_code_edit)).setText("ABC123");
		Backend.waitFor(() -> text(buy, R.id.buy_transnational_service_total_price_tv).equals("7200元"));
		tap(buy, R.id.pay_status_item_alipay_layout);
		tap(buy, R.id.buy_transnational_service_submit_btn);
		Backend.waitFor(buy::isFinishing);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not hand a finished activity's result to its caller by itself, so it is
		// passed on here; the detail's pay button must then read 跨国转诊支付.
		shadowOf(detail).receiveResult(toBuy, shadowOf(buy).getResultCode(), null);
		Backend.waitFor(() -> text(detail, R.id.detail_information_pay_btn).equals("跨国转诊支付"));

		tap(detail, R.id.detail_information_free_pinggu_btn);
		FreeDiagnoseActivity free = follow(detail, FreeDiagnoseActivity.class);
		tap(free, R.id.free_diagnose_department_tv);
		Dialog kinds = ShadowDialog.getLatestDialog();
		ViewGroup tags = (ViewGroup) kinds.findViewById(R.id.find_doctor_select_zhuanchang_dialog_gridview);
		// The tag grid fills only once its answer arrives; its first tag must be 肺癌 once chosen
		// and confirmed.
		Backend.waitFor(() -> tags.getChildCount() > 0);
		tags.getChildAt(0).findViewById(R.id.select_zhuanchang_guanzhu_item_tv).performClick();
		kinds.findViewById(R.id.find_doctor_select_zhuanchang_dialog_finishbtn).performClick();
		assertEquals("肺癌", text(free, R.id.free_diagnose_department_tv));
		((EditText) free.findViewById(R.id.free_diagnose_xianzhuang_edit)).setText("咳嗽三个月");
		((EditText) free.findViewById(R.id.free_diagnose_miaoshu_edit)).setText("是否适合海外治疗");
		// The phone field is filled from the logged-in number without being typed.
		assertEquals("13900000001", text(free, R.id.free_diagnose_telphone_tv));

		GridView photos = (GridView) free.findViewById(R.id.free_diagnose_photo_gridview);
		// Tapping grid item 0 starts the picker. Returning RESULT_OK with a path extra adds the
		// photo, after which the adapter holds 2 items.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		Intent toPicker = shadowOf(free).peekNextStartedActivity();
		follow(free, PicSelectionDialogActivity.class);
		shadowOf(free).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("path", photo().getPath()));
		assertEquals(2, photos.getAdapter().getCount());
		tap(free, R.id.free_diagnose_submit_btn);
		Backend.waitFor(free::isFinishing);
		assertEquals("提交免费评估成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Covers checks in order. Without a login, pay on the detail screen goes to login. On the buy
	 * screen the checks are type, then invite-code length, then channel. On the free assessment,
	 * the disease type comes first.
	 */
	@Test
	public void transnationalChecks() throws Exception {
		Intent toDetail = new Intent().putExtra(DetailInformationActivity.DETAIL_INFO_TSID_CODE, "1");
		DetailInformationActivity detail = Robolectric.buildActivity(DetailInformationActivity.class, toDetail).setup().get();
		tap(detail, R.id.detail_information_pay_btn);
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(detail));

		Backend.login("13900000001");
		Intent toBuy = new Intent().putExtra(BuyTransnationalServiceActivity.TRANSNATIONAL_SERVICE_ID_CODE, "1");
		BuyTransnationalServiceActivity buy = Robolectric.buildActivity(BuyTransnationalServiceActivity.class, toBuy).setup().get();
		Backend.idleFor(500);
		EditText code = (EditText) buy.findViewById(R.id.buy_transnational_service_verify_code_edit);
		tap(buy, R.id.buy_transnational_service_submit_btn);
		assertEquals("请选择会诊类型", ShadowToast.getTextOfLatestToast());
		// A code typed before any type is chosen is cleared at once with the same type toast, so
		// the field reads empty again.
		code.setText("ABC123");
		assertEquals("请选择会诊类型", ShadowToast.getTextOfLatestToast());
		assertEquals("", code.getText().toString());

		tap(buy, R.id.buy_transnational_service_price_tv);
		Dialog prices = ShadowDialog.getLatestDialog();
		ListView types = (ListView) prices.findViewById(R.id.kuaguo_price_dialog_listview);
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		prices.findViewById(R.id.kuaguo_price_dialog_okbtn).performClick();
		// ABC12 has five characters while the accepted ABC123 has six, giving the length toast. An
		// empty code passes on to the channel check, so the code is optional.
		code.setText("ABC12");
		tap(buy, R.id.buy_transnational_service_submit_btn);
		assertEquals("邀请码长度不对", ShadowToast.getTextOfLatestToast());
		code.setText("");
		tap(buy, R.id.buy_transnational_service_submit_btn);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

		FreeDiagnoseActivity free = Robolectric.buildActivity(FreeDiagnoseActivity.class).setup().get();
		tap(free, R.id.free_diagnose_submit_btn);
		assertEquals("请选择疾病类型", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void transnationalTotalFollowsTheTypeAndTheCode() throws Exception {
		Backend.login("13900000001");
		Intent toBuy = new Intent().putExtra(BuyTransnationalServiceActivity.TRANSNATIONAL_SERVICE_ID_CODE, "1");
		// Only create has run when the price field is first tapped, before any prices could
		// arrive. The lifecycle is then completed and the field tapped again, so the early tap
		// must not break the later choice.
		ActivityController<BuyTransnationalServiceActivity> opening = Robolectric.buildActivity(BuyTransnationalServiceActivity.class, toBuy).create();
		BuyTransnationalServiceActivity buy = opening.get();
		tap(buy, R.id.buy_transnational_service_price_tv);
		opening.start().postCreate(null).resume().visible();
		Backend.idleFor(500);
		tap(buy, R.id.buy_transnational_service_price_tv);
		Dialog prices = ShadowDialog.getLatestDialog();
		ListView types = (ListView) prices.findViewById(R.id.kuaguo_price_dialog_listview);
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		prices.findViewById(R.id.kuaguo_price_dialog_okbtn).performClick();

		// a code the server doesn't know is dropped and the list price comes back
		EditText code = (EditText) buy.findViewById(R.id.buy_transnational_service_verify_code_edit);
		// An unknown code is cleared with 邀请码无效, and the total falls back to type 0's list price
		// of 3000元.
		code.setText("ABC124");
		Backend.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", code.getText().toString());
		assertEquals("3000元", text(buy, R.id.buy_transnational_service_total_price_tv));

		// a code kept while the type changes is priced for the new type, and ordered so
		code.setText("ABC123");
		// ABC123 on type 0 gives 2700元, which is 3000 less 10%.
		Backend.waitFor(() -> text(buy, R.id.buy_transnational_service_total_price_tv).equals("2700元"));
		// The dialog and list from the first choice are reused, so the screen must show the same
		// dialog instance again. Switching to type 1 with the code kept gives 7200元, which is 8000
		// less 10%.
		tap(buy, R.id.buy_transnational_service_price_tv);
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		prices.findViewById(R.id.kuaguo_price_dialog_okbtn).performClick();
		Backend.waitFor(() -> text(buy, R.id.buy_transnational_service_total_price_tv).equals("7200元"));
		tap(buy, R.id.pay_status_item_alipay_layout);
		tap(buy, R.id.buy_transnational_service_submit_btn);
		// Without the PaidAlipay shadow, the PayTask answer 6001 yields 支付失败.
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Orders doctor 4's weekly plan through Alipay, UnionPay and WeChat in turn on one screen.
	 * None is paid, and the screen must stay open throughout.
	 */
	@Test
	public void eachChannelOrdersAndTheStandInAnswersUnpaid() throws Exception {
		Backend.login("13900000001");
		BuyPrivateDoctorActivity buy = openBuyPrivateDoctor("4");
		tap(buy, R.id.buy_private_doctor_price_week_layout);

		tap(buy, R.id.pay_status_item_alipay_layout);
		tap(buy, R.id.buy_private_doctor_bt);
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		tap(buy, R.id.pay_status_item_upay_layout);
		tap(buy, R.id.buy_private_doctor_bt);
		// The UnionPay order starts PayActivity, whose tn extra must begin with TN.
		Backend.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		Intent toUnionPay = shadowOf(buy).peekNextStartedActivity();
		assertTrue(toUnionPay.getStringExtra("tn").startsWith("TN"));
		PayActivity unionPay = follow(buy, PayActivity.class);
		// The PayActivity result is forwarded by hand, and buy must report 用户取消了支付.
		shadowOf(buy).receiveResult(toUnionPay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Adding a package named com.tencent.mm to the shadow package manager gets past the 未安装微信
		// check.
		shadowOf(buy.getPackageManager()).installPackage(weChat);
		tap(buy, R.id.pay_status_item_weichat_layout);
		tap(buy, R.id.buy_private_doctor_bt);
		Backend.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		follow(buy, WXPayEntryActivity.class);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		assertTrue(!buy.isFinishing());
		// Row count 3 matches the three channels tried, and every row returned must keep paytype
		// 0.
		for (Object row : call("Member/GetMyPrivateService", "page", "1", "row", "3", "mid", "5", "token", TcApplication.getInstance().mToken).getJSONArray("list")) {
			assertEquals(0, ((JSONObject) row).getIntValue("paytype"));
		}
	}

	/** Opens the doctor's detail, taps the private-doctor service, then buy. */
	private static BuyPrivateDoctorActivity openBuyPrivateDoctor(String mid) {
		// mid here is the doctor id, passed as the detail screen's docid extra.
		Intent toDetail = new Intent().putExtra(DoctorDetailActivity.DOCTOR_DETAIL_ACTIVITY_DOCID, mid);
		DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, toDetail).setup().get();
		// mDoctorInfo is static and may still hold a doctor from an earlier screen, so the wait
		// also requires its id to match.
		Backend.waitFor(() -> DoctorDetailActivity.mDoctorInfo != null && mid.equals(DoctorDetailActivity.mDoctorInfo.getMdid()));
		tap(detail, R.id.doctor_detail_private_layout);
		PrivateDoctorActivity priv = follow(detail, PrivateDoctorActivity.class);
		// The private-doctor screen must show the weekly price in the form ￥amount/周, taken from
		// the loaded doctor.
		assertEquals("￥" + DoctorDetailActivity.mDoctorInfo.getSrmoneyweek() + "/周", text(priv, R.id.private_doctor_money_tv));
		tap(priv, R.id.private_doctor_next_btn);
		return follow(priv, BuyPrivateDoctorActivity.class);
	}
}
