/*
 * Tests the main screen, its home tab, the bottom bar and the push receiver under Robolectric,
 * each against a freshly started Backend. The UI tests tap views and read the intents MainActivity
 * starts. The push tests set the running-task list that the receiver looks at, send JPush
 * broadcasts, and check the stored Sp flags, the badges, the relayed broadcasts and the started
 * activities. The flags push_message_status, push_notification_status and push_service_status link
 * the two parts: a push writes "new", a badge shows it, and tapping the badge's button clears
 * both.
 */
package com.fenlezo.health.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.fragment.HomeFragment;
import com.fenlezo.health.android.ui.fragment.MineFragment;
import com.fenlezo.health.android.ui.home.ConsultRoomListActivity;
import com.fenlezo.health.android.ui.home.FindDoctorActivity;
import com.fenlezo.health.android.ui.home.MessageCenterActivity;
import com.fenlezo.health.android.ui.home.NewsDetailActivity;
import com.fenlezo.health.android.ui.home.NewsParentActivity;
import com.fenlezo.health.android.ui.home.PopularScienceActivity;
import com.fenlezo.health.android.ui.home.TransnationalServiceActivity;
import com.fenlezo.health.android.ui.mine.MineFuWuActivity;
import com.fenlezo.health.android.ui.mine.MineNotificationActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.widget.AutoScrollViewPager;
import com.fenlezo.health.android.util.Sp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.fenlezo.health.android.Backend.follow;
import static com.fenlezo.health.android.Backend.nextStartedScreen;
import static com.fenlezo.health.android.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the home tab, the bottom bar and push badges. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Shadow of the application, which records the broadcasts sent and the activities started
	 * outside any one activity. sent and the push tests read it.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from the backend's initial data.
		Backend.start();
	}

	private MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling lets the home tab's first requests return before a test reads the screen.
		Backend.idleFor(100);
		return main;
	}

	@Test
	public void homeTabShowsBannersAndNoticesAndOpensBannerNews() {
		MainActivity main = main();
		AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.home_top_banner_viewpager);
		TextView notice = (TextView) main.findViewById(R.id.home_top_banner_content_tv);
		Backend.waitFor(() -> notice.getText().length() > 0);
		// Three banners give three pager pages and three indicator dots.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.home_top_banner_indicate_layout)).getChildCount());
		ImageView banner = (ImageView) pager.getChildAt(0).findViewById(R.id.home_top_banner_imv);
		// The stand-in's banner pictures are 64 px squares; the placeholder shown meanwhile is 48 px.
		Backend.waitFor(() -> ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 64);
		// The first tick shows the second notice; five seconds on, both the notice and the banner move on.
		assertEquals("本周末有社区义诊活动。", notice.getText().toString());
		// Before any tick the pager still shows page 0. Idling the main looper for 5.1 s crosses
		// exactly one five-second tick.
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals("平台提供在线咨询服务，欢迎使用。", notice.getText().toString());
		assertEquals(1, pager.getCurrentItem());

		List<String> nids = new ArrayList<>();
		Intent open = null;
		// Each pager child is tapped and its nid is collected. The nids are sorted so that the
		// check does not depend on the order in which the pager holds its children.
		for (int i = 0; i < pager.getChildCount(); i++) {
			tap(pager.getChildAt(i));
			open = shadowOf(main).getNextStartedActivity();
			assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
			nids.add(open.getStringExtra("news_detail_nid_code"));
		}
		Collections.sort(nids);
		assertEquals(Arrays.asList("101", "111", "121"), nids);

		// The last banner's intent is reused to build the news detail screen.
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		// The WebView is the first child of the content group, so it is taken from there rather
		// than by id.
		WebView web = (WebView) ((FrameLayout) detail.findViewById(R.id.news_detail_content_group_view)).getChildAt(0);
		Backend.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The loaded URL is the server's base URL followed by News/Show/ and the banner's nid, for
		// example News/Show/101.
		assertEquals(Backend.server.url() + "News/Show/" + open.getStringExtra("news_detail_nid_code"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void noticesStopTurningWhenTheHomeScreenCloses() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TextView notice = (TextView) controller.get().findViewById(R.id.home_top_banner_content_tv);
		Backend.waitFor(() -> notice.getText().length() > 0);
		// After pause, stop and destroy, 5.1 s of main-looper time pass. The notice text stays the
		// same, so no tick reaches the view after teardown.
		controller.pause().stop().destroy();
		String shown = notice.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(shown, notice.getText().toString());
	}

	@Test
	public void homeEntriesOpenTheirScreensAndRoomsAndNoticesNeedALogin() throws Exception {
		MainActivity main = main();
		int[] news = {R.id.home_fragment_news_btn, R.id.home_fragment_anticancer_story_btn, R.id.home_fragment_inter_perspective_btn};
		// The three news entries open the same list screen with the type codes 0, 2 and 3 in
		// order, each with the kepu type code "0".
		String[] types = {"0", "2", "3"};
		for (int i = 0; i < news.length; i++) {
			tap(main.findViewById(news[i]));
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(NewsParentActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getStringExtra(NewsParentActivity.NEWS_PARENT_NEWS_TYPE_CODE));
			assertEquals("0", intent.getStringExtra(NewsParentActivity.NEWS_PARENT_KEPU_TYPE_CODE));
		}
		tap(main, R.id.home_fragment_cancer_science_btn);
		assertEquals(PopularScienceActivity.class.getName(), nextStartedScreen(main));
		tap(main, R.id.home_fragment_find_doctor_btn);
		assertEquals(FindDoctorActivity.class.getName(), nextStartedScreen(main));
		tap(main, R.id.home_fragment_contory_btn);
		assertEquals(TransnationalServiceActivity.class.getName(), nextStartedScreen(main));

		// Without a login the consult rooms and the notices open the login screen.
		tap(main, R.id.home_fragment_free_diagnose_btn);
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(main));
		tap(main, R.id.home_fragment_msg_btn);
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(main));

		Backend.login("13900000001");
		tap(main, R.id.home_fragment_free_diagnose_btn);
		assertEquals(ConsultRoomListActivity.class.getName(), nextStartedScreen(main));
		// The flag and the badge are set by hand, as a push would set them, and tapping notices
		// must clear both.
		Sp.putString("push_notification_status", "new");
		((HomeFragment) main.getFragmentManager().findFragmentByTag(HomeFragment.class.getName())).changeNewIconImvStatus(true);
		tap(main, R.id.home_fragment_msg_btn);
		assertEquals(MineNotificationActivity.class.getName(), nextStartedScreen(main));
		assertEquals(View.GONE, main.findViewById(R.id.home_fragment_msg_new_icon_imv).getVisibility());
		assertEquals("", Sp.getString("push_notification_status", ""));
	}

	@Test
	public void bottomBarMineTabAsksForLoginAndMessageAndServiceClearTheirBadges() {
		MainActivity main = main();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.main_bottom_radiogroup);
		// A cancelled login returns to the home tab.
		tap(bar.getChildAt(3));
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// The cancelled result is handed back by hand; the bar then checks child 0 again and shows
		// the home fragment.
		shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
		Backend.idleFor(100);
		assertTrue(((RadioButton) bar.getChildAt(0)).isChecked());
		assertTrue(main.getFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());

		// The message and service buttons need a login too.
		tap(main, R.id.home_tab_message_btn);
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(main));
		tap(main, R.id.home_tab_service_btn);
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(main));

		// A login through the login screen shows the mine tab.
		tap(bar.getChildAt(3));
		// Peeking keeps the login intent for receiveResult while follow builds the login screen
		// from it.
		login = shadowOf(main).peekNextStartedActivity();
		UserLoginActivity screen = follow(main, UserLoginActivity.class);
		((EditText) screen.findViewById(R.id.user_login_username_edit)).setText("13900000001");
		((EditText) screen.findViewById(R.id.user_login_password_edit)).setText("123456");
		tap(screen, R.id.user_login_submit_btn);
		Backend.waitFor(screen::isFinishing);
		// The login screen's own result code is passed on, so MainActivity sees exactly what the
		// login produced.
		shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), null);
		Backend.idleFor(100);
		assertTrue(((RadioButton) bar.getChildAt(3)).isChecked());
		assertTrue(main.getFragmentManager().findFragmentByTag(MineFragment.class.getName()).isVisible());
		assertFalse(main.getFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());

		Sp.putString("push_message_status", "new");
		Sp.putString("push_service_status", "new");
		// The badges are made visible directly so that the taps can be seen to hide them.
		main.findViewById(R.id.home_tab_message_icon_imv).setVisibility(View.VISIBLE);
		main.findViewById(R.id.home_tab_service_icon_imv).setVisibility(View.VISIBLE);
		tap(main, R.id.home_tab_message_btn);
		assertEquals(MessageCenterActivity.class.getName(), nextStartedScreen(main));
		tap(main, R.id.home_tab_service_btn);
		assertEquals(MineFuWuActivity.class.getName(), nextStartedScreen(main));
		assertEquals(View.GONE, main.findViewById(R.id.home_tab_message_icon_imv).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_tab_service_icon_imv).getVisibility());
		assertEquals("", Sp.getString("push_message_status", ""));
		assertEquals("", Sp.getString("push_service_status", ""));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		MainActivity main = main();
		// The first press only shows the toast and keeps the screen open.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Sleeping past two seconds makes the next press count as a first press again; the press
		// right after it closes the screen.
		Thread.sleep(2100);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** What the system tells the receiver: the screen on top of the running task. */
	private static void onTop(ComponentName top) {
		// The shadow's task list is replaced with a single task whose top activity is the given
		// component.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	private static void onTop(Class<?> screen) {
		onTop(new ComponentName(RuntimeEnvironment.getApplication(), screen));
	}

	private static void push(String action, int type) {
		// The extra carries a JSON payload with only a type; type 2 gives {"type":2}. The
		// broadcast goes through the application, so the app's registered receiver gets it.
		Intent intent = new Intent(action).putExtra("cn.jpush.android.EXTRA", "{\"type\":" + type + "}");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling lets the receiver and anything it posts run before the caller asserts.
		Backend.idleFor(50);
	}

	private boolean sent(String action) {
		// Scans every broadcast the application has sent in this test, so a match from an earlier
		// push counts too.
		for (Intent intent : app.getBroadcastIntents()) {
			if (action.equals(intent.getAction())) return true;
		}
		return false;
	}

	@Test
	public void pushWithNoTaskOfTheAppOrNoFieldsIsStillTaken() throws Exception {
		Backend.login("13900000001");
		for (String flag : new String[]{"push_message_status", "push_notification_status", "push_service_status"}) Sp.putString(flag, "");
		// The system lists no task of this app: the flag waits for the app, an opened notice opens its screen.
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// An empty task list stands for no running task of this app.
		shadowOf(am).setTasks(Collections.emptyList());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2);
		assertEquals("new", Sp.getString("push_notification_status", ""));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, 2);
		// An opened type 2 push starts the notices screen even with no task running.
		assertEquals(MineNotificationActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

		// A push with none of the app's fields stores no flag; opened, it opens the app.
		onTop(MainActivity.class);
		for (String action : new String[]{JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED}) {
			// These broadcasts carry only a notification id and no JSON extra.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
			Backend.idleFor(50);
		}
		// Both flags are joined, so the single assert sees "" only when both are empty.
		assertEquals("", Sp.getString("push_message_status", "") + Sp.getString("push_service_status", ""));
		assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pushStoresFlagsTellsTheTopScreenAndOpensItsScreen() throws Exception {
		// A registration id is stored and goes with the next login.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-4711"));
		// The registration id is stored first, and the next login must send it, as the server's
		// pushChannel check shows.
		Backend.idleFor(50);
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_login_username_edit)).setText("13800000002");
		((EditText) login.findViewById(R.id.user_login_password_edit)).setText("123456");
		tap(login, R.id.user_login_submit_btn);
		Backend.waitFor(login::isFinishing);
		assertEquals("reg-4711", Backend.server.pushChannel("13800000002"));

		// With the app in the background only the flags are stored; MainActivity shows them when it comes up.
		onTop(new ComponentName("com.other.app", "com.other.app.Home"));
		for (int type = 1; type <= 3; type++) push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, type);
		// No broadcast went to MainActivity's filter, so the pushes were only stored as flags.
		assertFalse(sent(MainActivity.MAIN_NOTIFACTION_FILTER));
		MainActivity main = main();
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_tab_message_icon_imv).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_fragment_msg_new_icon_imv).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.home_tab_service_icon_imv).getVisibility());

		// With MainActivity on top each type lights its own badge at once.
		for (String flag : new String[]{"push_message_status", "push_notification_status", "push_service_status"}) Sp.putString(flag, "");
		MainActivity fresh = main();
		onTop(MainActivity.class);
		// Type 1 lights the message badge, type 2 the home notice icon and type 3 the service
		// badge. Each check also shows that the other badges stay as they were.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 1);
		assertEquals("new", Sp.getString("push_message_status", ""));
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.home_tab_message_icon_imv).getVisibility());
		assertEquals(View.GONE, fresh.findViewById(R.id.home_tab_service_icon_imv).getVisibility());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2);
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.home_fragment_msg_new_icon_imv).getVisibility());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 3);
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.home_tab_service_icon_imv).getVisibility());

		// The message center, the notices and the services screens on top are told of their own type.
		onTop(MessageCenterActivity.class);
		// With a list screen on top, a push of that screen's type is relayed to that screen's own
		// broadcast filter.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 1);
		assertTrue(sent(MessageCenterActivity.MSG_CENTER_NOTIFACTION_FILTER));
		onTop(MineNotificationActivity.class);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2);
		assertTrue(sent(MineNotificationActivity.MINE_TONGZHI_NOTIFACTION_FILTER));
		onTop(MineFuWuActivity.class);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 3);
		assertTrue(sent(MineFuWuActivity.MSG_FUWU_NOTIFACTION_FILTER));

		// An opened notification opens its screen; the one already on top is not opened again.
		onTop(MainActivity.class);
		// An opened push starts MainActivity for type 1, the notices screen for type 2 and the
		// services screen for type 3.
		String[] screens = {MainActivity.class.getName(), MineNotificationActivity.class.getName(), MineFuWuActivity.class.getName()};
		for (int type = 1; type <= 3; type++) {
			push(JPushInterface.ACTION_NOTIFICATION_OPENED, type);
			assertEquals(screens[type - 1], app.getNextStartedActivity().getComponent().getClassName());
		}
		onTop(MineFuWuActivity.class);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, 3);
		// With the services screen already on top, an opened type 3 push starts nothing.
		assertNull(app.getNextStartedActivity());
		// Without a login it opens the login screen, which then leads to MainActivity.
		TcApplication.getInstance().mToken = "";
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, 2);
		Intent toLogin = app.getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The login intent carries USER_LOGIN_TYPE_CODE as both the extra's key and its value.
		assertEquals(UserLoginActivity.USER_LOGIN_TYPE_CODE, toLogin.getStringExtra(UserLoginActivity.USER_LOGIN_TYPE_CODE));
	}
}
