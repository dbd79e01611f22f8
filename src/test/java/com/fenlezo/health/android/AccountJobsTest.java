/*
 * Robolectric tests that drive the account screens from the UI, with Backend started before each
 * test. Each test builds an activity and follows the intents it starts. It fills EditTexts with
 * type, then reads the resulting toast through tap or logIn, both of which idle the looper until a
 * toast appears. The flows cover login and its field checks, registration with an SMS code,
 * password reset, settings with logout and an expired token, feedback and the about screen. Tests
 * that need a logged-in user first call member, which registers and logs in a phone with password
 * 123456.
 */
package com.fenlezo.health.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.fragment.MineFragment;
import com.fenlezo.health.android.ui.mine.AgreementActivity;
import com.fenlezo.health.android.ui.mine.ForgetPasswordActivity;
import com.fenlezo.health.android.ui.mine.RegisterActivity;
import com.fenlezo.health.android.ui.mine.SettingActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.ui.mine.WoMenActivity;
import com.fenlezo.health.android.ui.mine.setting.ChangePasswordActivity;
import com.fenlezo.health.android.ui.mine.setting.FeedBackActivity;
import com.fenlezo.health.android.ui.mine.setting.ShengMingActivity;
import com.fenlezo.health.android.util.Sp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.fenlezo.health.android.Backend.call;
import static com.fenlezo.health.android.Backend.follow;
import static com.fenlezo.health.android.Backend.nextStartedScreen;
import static com.fenlezo.health.android.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, forgotten password, settings and about, tapped through from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test; the tests rely on the accounts Backend holds, such as
		// 13900000001 with password 123456.
		Backend.start();
	}

	@Test
	public void logInFromMineTab() {
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist before any tap.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		mineTab(main).performClick();
		// peek leaves the intent queued for follow, and the test keeps it to hand back as the
		// login result further down.
		Intent toLogin = shadowOf(main).peekNextStartedActivity();
		UserLoginActivity login = follow(main, UserLoginActivity.class);
		logIn(login, "13900000001", "123456");
		// Login completes asynchronously, so the test waits until the screen finishes itself on
		// success.
		Backend.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		TcApplication app = TcApplication.getInstance();
		assertEquals("5", app.mUserMid);
		assertEquals("13900000001", app.mPhone);
		// The token and the member id must be saved to Sp as well as held in memory.
		assertEquals(app.mToken, Sp.getString("user_token", ""));
		assertEquals("5", Sp.getString("user_mid", ""));
		// the password goes in the request body, not in a request line that the server's log keeps
		assertTrue(Backend.server.requestLines().stream().noneMatch(line -> line.contains(Backend.PASSWORD_MD5)));

		// Delivers RESULT_OK to MainActivity for the login request, as the login screen would on
		// return.
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, null);
		Backend.idleFor(100);
		// The Mine fragment is looked up by its class name used as the tag, and it must be visible
		// after a successful login.
		assertTrue(main.getFragmentManager().findFragmentByTag(MineFragment.class.getName()).isVisible());
	}

	@Test
	public void logInChecksFieldsAndShowsServerRefusal() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Each call types both fields again, so each line tests one rule, in order: empty phone,
		// phone format, empty password, password length, then the server's refusal.
		assertEquals("手机号不能为空", logIn(login, "", "123456"));
		assertEquals("请输入正确的手机号", logIn(login, "1390000", "123456"));
		assertEquals("密码不能为空", logIn(login, "13900000001", ""));
		assertEquals("密码为6到16位数字和字母的组合", logIn(login, "13900000001", "12345"));
		// 654321 passes every local check, so this message comes from the server.
		assertEquals("用户名或密码错误", logIn(login, "13900000001", "654321"));
		assertFalse(login.isFinishing());
		assertFalse(TcApplication.getInstance().isUserLogin());
	}

	@Test
	public void registerFromLoginThenLogIn() {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.user_login_register_btn).performClick();
		RegisterActivity reg = follow(login, RegisterActivity.class);

		reg.findViewById(R.id.register_see_user_agreement).performClick();
		// nextStartedScreen gives the class name of the activity the tap started, here the user
		// agreement.
		assertEquals(AgreementActivity.class.getName(), nextStartedScreen(reg));

		type(reg, R.id.register_username_edit, "13760060001");
		assertEquals("验证码已发送", tap(reg, R.id.register_verify_code_btn));
		TextView codeBtn = (TextView) reg.findViewById(R.id.register_verify_code_btn);
		// After sending, the button is disabled and shows a countdown; 5\d matches the first ten
		// seconds, 59 down to 50.
		assertFalse(codeBtn.isClickable());
		assertTrue(codeBtn.getText().toString().matches("5\\ds后获取"));
		// Advancing the main looper 60 seconds runs the whole countdown, after which the button is
		// clickable again with its first label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(codeBtn.isClickable());
		assertEquals("获取验证码", codeBtn.getText().toString());

		// lastSmsCode gives the code sent to this phone, so the correct code is typed.
		type(reg, R.id.register_verify_code_edit, Backend.server.lastSmsCode("13760060001"));
		type(reg, R.id.register_password_edit, "abc123");
		type(reg, R.id.register_password_edit2, "abc123");
		((CheckBox) reg.findViewById(R.id.register_agreement_checkbox)).setChecked(true);
		assertEquals("注册成功，请登录", tap(reg, R.id.register_next_step_btn));
		assertTrue(reg.isFinishing());

		// Back on the login screen that opened registration, the new account logs in with the
		// password just set.
		logIn(login, "13760060001", "abc123");
		Backend.waitFor(login::isFinishing);
		assertEquals("13760060001", TcApplication.getInstance().mPhone);
	}

	@Test
	public void registerChecksFieldsCodeAndTakenPhone() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Both buttons check the phone before anything else.
		assertEquals("手机号不能为空", tap(reg, R.id.register_verify_code_btn));
		assertEquals("手机号不能为空", tap(reg, R.id.register_next_step_btn));
		type(reg, R.id.register_username_edit, "1376006");
		assertEquals("请输入正确的手机号", tap(reg, R.id.register_next_step_btn));
		type(reg, R.id.register_username_edit, "13900000001");
		// 13900000001 is already a member, so asking for a code is refused.
		assertEquals("该手机号已注册", tap(reg, R.id.register_verify_code_btn));
		type(reg, R.id.register_username_edit, "13760060002");
		// From here, next step checks code, password, length, repeat, match and agreement in turn,
		// and only then the server's code check.
		assertEquals("请输入验证码", tap(reg, R.id.register_next_step_btn));
		type(reg, R.id.register_verify_code_edit, "000000");
		assertEquals("请输入密码", tap(reg, R.id.register_next_step_btn));
		type(reg, R.id.register_password_edit, "abc12");
		assertEquals("密码为6到16位数字和字母的组合", tap(reg, R.id.register_next_step_btn));
		type(reg, R.id.register_password_edit, "abc123");
		assertEquals("请再次输入密码", tap(reg, R.id.register_next_step_btn));
		type(reg, R.id.register_password_edit2, "abc124");
		assertEquals("两次输入密码不一致", tap(reg, R.id.register_next_step_btn));
		type(reg, R.id.register_password_edit2, "abc123");
		assertEquals("请阅读并同意注册协议", tap(reg, R.id.register_next_step_btn));
		((CheckBox) reg.findViewById(R.id.register_agreement_checkbox)).setChecked(true);
		// Every local check passes; the server refuses 000000 as the code.
		assertEquals("验证码错误", tap(reg, R.id.register_next_step_btn));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void forgottenPasswordFromLogin() throws Exception {
		// The account starts with password 123456, which is later shown to stop working.
		member("13760060003");
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.user_login_forget_pwd_btn).performClick();
		ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);

		type(forget, R.id.forget_password_phone_et, "13760060003");
		type(forget, R.id.forget_password_sms_code_et, "123456");
		type(forget, R.id.forget_password_et, "newpwd1");
		type(forget, R.id.forget_password_sure_et, "newpwd1");
		// Submitting before asking for a code is refused even with every field filled.
		assertEquals("请先获取验证码", tap(forget, R.id.forget_password_next_btn));
		assertEquals("验证码已发送", tap(forget, R.id.forget_password_sms_code_bt));
		// The 123456 typed earlier does not match the code that was just sent.
		assertEquals("验证码错误", tap(forget, R.id.forget_password_next_btn));
		type(forget, R.id.forget_password_sms_code_et, Backend.server.lastSmsCode("13760060003"));
		assertEquals("密码已重置，请重新登录", tap(forget, R.id.forget_password_next_btn));
		assertTrue(forget.isFinishing());

		// After the reset the old password no longer logs in.
		assertEquals("用户名或密码错误", logIn(login, "13760060003", "123456"));
		logIn(login, "13760060003", "newpwd1");
		Backend.waitFor(login::isFinishing);
	}

	@Test
	public void forgottenPasswordChecksFieldsAndUnknownPhone() {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		assertEquals("手机号不能为空", tap(forget, R.id.forget_password_sms_code_bt));
		type(forget, R.id.forget_password_phone_et, "13760060099");
		assertEquals("该手机号未注册", tap(forget, R.id.forget_password_sms_code_bt));
		// A phone rejected when sending a code still reaches the code check on next.
		assertEquals("请输入验证码", tap(forget, R.id.forget_password_next_btn));
		type(forget, R.id.forget_password_sms_code_et, "123456");
		type(forget, R.id.forget_password_et, "abc12");
		assertEquals("密码为6到16位数字和字母的组合", tap(forget, R.id.forget_password_next_btn));
		type(forget, R.id.forget_password_et, "abc123");
		type(forget, R.id.forget_password_sure_et, "abc124");
		assertEquals("两次输入密码不一致", tap(forget, R.id.forget_password_next_btn));
	}

	@Test
	public void settingsFromMineTabThenLogOut() throws Exception {
		member("13760060004");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		mineTab(main).performClick();
		// Lets the Mine tab's fragment settle before its settings icon is tapped.
		Backend.idleFor(100);
		main.findViewById(R.id.mine_setting_iv).performClick();
		SettingActivity setting = follow(main, SettingActivity.class);

		// opened consumes each started intent, so every row is checked against only its own
		// intent.
		assertEquals(ShengMingActivity.class.getName(), opened(setting, R.id.shengming_layout).getComponent().getClassName());
		assertEquals(ChangePasswordActivity.class.getName(), opened(setting, R.id.password_layout).getComponent().getClassName());
		// The rating row opens the market page for the app's package.
		assertEquals("market://details?id=com.fenlezo.health.android", opened(setting, R.id.pingfen_layout).getDataString());
		assertEquals(FeedBackActivity.class.getName(), opened(setting, R.id.feedback_layout).getComponent().getClassName());
		assertEquals("已是最新版本", tap(setting, R.id.update_layout));

		// Kept so the old session can be tried against the server after logout.
		String mid = TcApplication.getInstance().mUserMid, token = TcApplication.getInstance().mToken;
		assertEquals("已退出登录", tap(setting, R.id.app_exit));
		assertTrue(setting.isFinishing());
		assertFalse(TcApplication.getInstance().isUserLogin());
		// All three keys are checked in one string. user_token defaults to x, so passing needs
		// that key stored as an empty string, while the other two may be empty or removed.
		assertEquals("", Sp.getString("user_token", "x") + Sp.getString("user_mid", "") + Sp.getString("user_phone", ""));
		// A direct call with the old mid and token returns code 109, so the server no longer
		// accepts that session.
		assertEquals(109, call("Member/InsertFeedback", "mid", mid, "token", token, "content", "a").getIntValue("code"));

		Intent back = shadowOf(setting).peekNextStartedActivity();
		// Logout returns to MainActivity with FLAG_ACTIVITY_CLEAR_TASK, which drops the screens
		// behind it.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		MainActivity again = follow(setting, MainActivity.class);
		mineTab(again).performClick();
		// With nobody logged in, tapping Mine opens the login screen.
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(again));
	}

	@Test
	public void changePasswordChecksFieldsOldPasswordAndToken() throws Exception {
		member("13760060005");
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		assertEquals("请输入旧密码", tap(change, R.id.setting_change_pwd_btn));
		type(change, R.id.setting_change_pwd_old_edit, "654321");
		assertEquals("请输入新密码", tap(change, R.id.setting_change_pwd_btn));
		type(change, R.id.setting_change_pwd_new_edit, "abc12");
		// This screen has its own wording for the length rule, unlike register and reset.
		assertEquals("密码不能小于6位", tap(change, R.id.setting_change_pwd_btn));
		type(change, R.id.setting_change_pwd_new_edit, "abc123");
		assertEquals("请再次输入新密码", tap(change, R.id.setting_change_pwd_btn));
		type(change, R.id.setting_change_pwd_new2_edit, "abc124");
		assertEquals("两次输入的密码不一致", tap(change, R.id.setting_change_pwd_btn));
		type(change, R.id.setting_change_pwd_new2_edit, "abc123");
		// Every local check passes, so the wrong old password is refused by the server.
		assertEquals("原密码错误", tap(change, R.id.setting_change_pwd_btn));
		type(change, R.id.setting_change_pwd_old_edit, "123456");
		assertEquals("密码修改成功", tap(change, R.id.setting_change_pwd_btn));
		assertTrue(change.isFinishing());
		// The old password's MD5 no longer logs in when sent straight to the server.
		assertEquals("用户名或密码错误", call("Member/Login", "username", "13760060005", "pwd", Backend.PASSWORD_MD5).getString("msg"));

		// a token the stand-in no longer holds: code 109 sends the person to the login screen
		TcApplication.getInstance().mToken = "stale";
		// A new screen is built after the token change so that it sends the stale token.
		ChangePasswordActivity stale = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(stale, R.id.setting_change_pwd_old_edit, "abc123");
		type(stale, R.id.setting_change_pwd_new_edit, "abc123");
		type(stale, R.id.setting_change_pwd_new2_edit, "abc123");
		assertEquals("登录已失效，请重新登录", tap(stale, R.id.setting_change_pwd_btn));
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(stale));
	}

	@Test
	public void feedbackRefusesEmptyTextAndSends() throws Exception {
		member("13760060006");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Empty feedback is refused before any request.
		assertEquals("请输入反馈内容", tap(feedback, R.id.setting_feedback_submit_tv));
		type(feedback, R.id.setting_feedback_edit, "很好用");
		assertEquals("反馈成功", tap(feedback, R.id.setting_feedback_submit_tv));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aboutFromMineTab() throws Exception {
		// The member is logged in before MainActivity is built, so the Mine tab opens logged in.
		Backend.login("13900000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		mineTab(main).performClick();
		Backend.idleFor(100);
		main.findViewById(R.id.aboutus_layout).performClick();
		WoMenActivity about = follow(main, WoMenActivity.class);
		assertEquals("关于我们", text(about, R.id.activity_title_tv));
	}

	private static RadioButton mineTab(MainActivity main) {
		// The Mine tab is the fourth child of the bottom radio group; every test that uses this
		// helper depends on that order.
		return (RadioButton) ((RadioGroup) main.findViewById(R.id.main_bottom_radiogroup)).getChildAt(3);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the view and runs the looper until a toast shows; returns its text. */
	private static String tap(Activity activity, int id) {
		// Counting toasts before the tap lets the wait tell a new toast from an older one with the
		// same text.
		int shown = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		// Runs the queued work from the click before polling for the toast.
		Backend.idleFor(20);
		Backend.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Intent opened(Activity activity, int id) {
		Backend.tap(activity, id);
		// getNextStartedActivity removes the intent from the queue, so the next call sees only its
		// own tap.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Fills the login screen and taps log in; returns the toast it shows, or null when none shows within a while. */
	static String logIn(UserLoginActivity login, String phone, String password) {
		type(login, R.id.user_login_username_edit, phone);
		type(login, R.id.user_login_password_edit, password);
		int shown = ShadowToast.shownToastCount();
		login.findViewById(R.id.user_login_submit_btn).performClick();
		Backend.idleFor(20);
		// Success finishes the screen with no toast to wait for, so either outcome ends the wait;
		// a finished screen returns null.
		Backend.waitFor(() -> ShadowToast.shownToastCount() > shown || login.isFinishing());
		return login.isFinishing() ? null : ShadowToast.getTextOfLatestToast();
	}

	/** A member the stand-in holds with password 123456, registered through its SMS code and logged in. */
	private static void member(String phone) throws Exception {
		// Order matters: login needs the account that register creates.
		Backend.register(phone);
		Backend.login(phone);
	}
}
