/*
 * Drives the news screens through their real views under Robolectric, against the Backend helper
 * restarted before each test. A test builds MainActivity with home(), taps its way to a list,
 * detail, comment, reply, share or favourites screen, and uses follow to pick up each newly
 * started screen. Loads are asynchronous, so every check waits with Backend.waitFor or idleFor
 * before it asserts on texts, toasts, started intents or dialogs. The helpers share the main
 * field: home() replaces it, and detailOf and scienceOf start from whichever MainActivity it
 * holds. Login comes from Backend.login, and a stale session is made by overwriting the
 * application's token.
 */
package com.fenlezo.health.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.home.NewsCommentDetailActivity;
import com.fenlezo.health.android.ui.home.NewsCommentListActivity;
import com.fenlezo.health.android.ui.home.NewsDetailActivity;
import com.fenlezo.health.android.ui.home.NewsParentActivity;
import com.fenlezo.health.android.ui.home.PopularScienceActivity;
import com.fenlezo.health.android.ui.mine.ShouCangActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.fenlezo.health.android.Backend.follow;
import static com.fenlezo.health.android.Backend.nextStartedScreen;
import static com.fenlezo.health.android.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News lists and detail, comments and replies, share, popular science, favourites. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/**
	 * Set only by home(); a test that calls home() twice, as the favourites test does, continues
	 * from the second MainActivity.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so no test depends on requests sent by another.
		Backend.start();
	}

	private MainActivity home() {
		// setup() takes the activity through create, start and resume, and the 200 ms idle lets
		// its startup loading run before any tap.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.idleFor(200);
		return main;
	}

	/** Goes back from a screen to the one that started it, handing on its result. */
	private static void back(Activity from, Activity to) {
		from.onBackPressed();
		// Robolectric does not hand a finished screen's result to the one below it, so
		// receiveResult passes on the result code and intent, keyed by the intent that started
		// from; the reply and comment counts reach the earlier screens this way.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static String toast() {
		// Null when no toast has been shown since the last ShadowToast.reset.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Opens the detail of the news titled so from the first page of the home news list. */
	private NewsDetailActivity detailOf(String title) {
		tap(home().findViewById(R.id.home_fragment_news_btn));
		NewsParentActivity list = follow(main, NewsParentActivity.class);
		// The list fills asynchronously, so the title must appear before it is looked up; the
		// click goes to the title's parent because the row that holds the title is the clickable
		// view.
		Backend.waitFor(() -> findText(list.findViewById(R.id.news_parent_fragment_viewpager), title) != null);
		View slot = findText(list.findViewById(R.id.news_parent_fragment_viewpager), title);
		((View) slot.getParent()).performClick();
		NewsDetailActivity detail = follow(list, NewsDetailActivity.class);
		// Returning only once the WebView has a loaded URL lets callers assert on that URL and use
		// the detail buttons right away.
		Backend.waitFor(() -> shadowOf(webView(detail)).getLastLoadedUrl() != null);
		return detail;
	}

	private static WebView webView(NewsDetailActivity a) {
		// The detail content group holds the WebView as its first child.
		return (WebView) ((ViewGroup) a.findViewById(R.id.news_detail_content_group_view)).getChildAt(0);
	}

	private static View findText(View v, String s) {
		// contentEquals compares against any CharSequence, so styled text still matches; only an
		// exact, whole-text match counts.
		if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
		// Depth-first: the first matching TextView in child order wins, and null means no TextView
		// under v has text s.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), s);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Taps v as a person does: not in the same instant as the last tap. */
	private static void tap(View v) {
		Backend.idleFor(100);
		v.performClick();
	}

	/** Taps v and waits for the toast that answers it. */
	private static void tapAndWait(View v) {
		// Clearing toasts first means the wait ends on this tap's toast, not on one left from an
		// earlier step.
		ShadowToast.reset();
		tap(v);
		Backend.waitFor(() -> toast() != null);
	}

	@Test
	public void newsListPagesOpenDetail() {
		tap(home().findViewById(R.id.home_fragment_news_btn));
		NewsParentActivity list = follow(main, NewsParentActivity.class);
		assertEquals("抗癌新闻", text(list, R.id.activity_title_tv));
		ViewPager pager = (ViewPager) list.findViewById(R.id.news_parent_fragment_viewpager);
		// seven type-0 news in the stand-in: six a page, so two pages
		Backend.waitFor(() -> findText(pager, "规律作息有助于康复") != null);
		// The counter reads page/pages: with six items a page, seven items give 1/2 on the first
		// page.
		assertEquals("1/2", text(list, R.id.news_parent_count_tv));
		// The type title shows the first item's title.
		assertEquals("复查时间怎么安排", text(list, R.id.news_list_fragment_type_title_tv));
		pager.setCurrentItem(1);
		Backend.waitFor(() -> findText(pager, "新的筛查指南发布") != null);
		assertEquals("2/2", text(list, R.id.news_parent_count_tv));

		((View) findText(pager, "规律作息有助于康复").getParent()).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals("102", next.getStringExtra(NewsDetailActivity.NEWS_DETAIL_NID_CODE));
	}

	@Test
	public void newsDetailLikeAndCollectNeedLogin() throws Exception {
		NewsDetailActivity detail = detailOf("社区义诊活动举行");
		assertTrue(shadowOf(webView(detail)).getLastLoadedUrl().endsWith("News/Show/103"));
		assertEquals(View.GONE, detail.findViewById(R.id.news_detail_comment_info_layout).getVisibility()); // no comment yet
		// While logged out, liking starts the login screen instead of sending a request.
		tap(detail.findViewById(R.id.news_detail_zan_imv));
		assertEquals(UserLoginActivity.class.getName(), nextStartedScreen(detail));

		Backend.login("13900000001");
		tapAndWait(detail.findViewById(R.id.news_detail_zan_imv));
		assertEquals("点赞成功", toast());
		tapAndWait(detail.findViewById(R.id.news_detail_zan_imv));
		assertEquals("您已经点过赞了", toast());
		tapAndWait(detail.findViewById(R.id.news_detail_favorite_imv));
		assertEquals("收藏成功", toast());

		// A token the server does not know makes the next request answer that the login has
		// expired.
		TcApplication.getInstance().mToken = "stale";
		tapAndWait(detail.findViewById(R.id.news_detail_favorite_imv));
		assertEquals("登录已失效，请重新登录", toast());
	}

	@Test
	public void commentsAndRepliesCountBack() throws Exception {
		Backend.login("13900000001");
		NewsDetailActivity detail = detailOf("营养支持的重要性");
		tap(detail.findViewById(R.id.news_detail_comment_imv));
		NewsCommentListActivity comments = follow(detail, NewsCommentListActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.news_comment_list_listview);
		tapAndWait(comments.findViewById(R.id.news_comment_list_submit_btn));
		assertEquals("请输入评论内容", toast());

		((EditText) comments.findViewById(R.id.news_comment_list_edit)).setText("写得很好");
		tap(comments.findViewById(R.id.news_comment_list_submit_btn));
		Backend.waitFor(() -> findText(list, "写得很好") != null);
		// list.findViewById returns the first matching view; with a single comment that is the new
		// comment's like count.
		tapAndWait(list.findViewById(R.id.news_comment_list_item_zan_count_tv));
		assertEquals("已成功点赞", toast());
		assertEquals("1", text(comments, R.id.news_comment_list_item_zan_count_tv));
		tapAndWait(list.findViewById(R.id.news_comment_list_item_zan_count_tv));
		assertEquals("您已经点过赞了", toast());
		// one comment: asking for page 2 is refused and loading more stops
		tapAndWait(comments.findViewById(R.id.xlistview_footer_content));
		assertEquals("没有更多数据了", toast());
		// After the refused page-two request the footer is hidden, so no further loading can be
		// asked for.
		assertEquals(View.GONE, comments.findViewById(R.id.xlistview_footer_content).getVisibility());

		tap(list.findViewById(R.id.news_comment_list_item_reply_count_tv));
		NewsCommentDetailActivity reply = follow(comments, NewsCommentDetailActivity.class);
		Backend.waitFor(() -> "写得很好".equals(text(reply, R.id.news_comment_list_item_content_tv)));
		tapAndWait(reply.findViewById(R.id.news_comment_detail_submit_btn));
		assertEquals("请输入评论内容", toast());
		((EditText) reply.findViewById(R.id.news_comment_detail_edit)).setText("谢谢");
		tap(reply.findViewById(R.id.news_comment_detail_submit_btn));
		ListView replies = (ListView) reply.findViewById(R.id.news_comment_detail_listview);
		Backend.waitFor(() -> findText(replies, "谢谢") != null);
		assertEquals("1", text(reply, R.id.news_comment_list_item_reply_count_tv));

		// Each back hands the result on, and the earlier screen reloads: the list shows one reply,
		// and the detail then shows the comment box.
		back(reply, comments);
		Backend.waitFor(() -> "1".equals(text(comments, R.id.news_comment_list_item_reply_count_tv)));
		back(comments, detail);
		Backend.waitFor(() -> detail.findViewById(R.id.news_detail_comment_info_layout).getVisibility() == View.VISIBLE);
		assertEquals("写得很好", text(detail, R.id.news_detail_comment_item_content_tv));
	}

	@Test
	public void repliesTouchedWhileAReplyReloadsThem() throws Exception {
		Backend.login("13900000001");
		TcApplication app = TcApplication.getInstance();
		// The comment and its two replies are sent through Backend.call before any screen opens,
		// so the reply screen loads them on its first request.
		Backend.call("Member/InsertComment", "mid", app.mUserMid, "token", app.mToken, "nid", "107", "content", "复查前要空腹吗");
		String ncid = Backend.call("Member/GetCommentList", "nid", "107").getJSONArray("list").getJSONObject(0).getString("ncid");
		for (String answer : new String[] {"抽血要空腹", "B超也要空腹"})
			Backend.call("Member/InsertCommentReply", "mid", app.mUserMid, "token", app.mToken, "ncid", ncid, "content", answer);
		// Opens the reply screen directly with the comment id, without going through the news
		// screens.
		Intent toReplies = new Intent().putExtra(NewsCommentDetailActivity.NEWS_COMMENT_DETAIL_NID_CODE, ncid);
		NewsCommentDetailActivity reply = Robolectric.buildActivity(NewsCommentDetailActivity.class, toReplies).setup().get();
		ListView replies = (ListView) reply.findViewById(R.id.news_comment_detail_listview);
		Backend.waitFor(() -> findText(replies, "B超也要空腹") != null);
		int[] at = new int[2];
		// The reply's window position is taken now and used later for a touch one pixel inside its
		// top-left corner.
		findText(replies, "B超也要空腹").getLocationInWindow(at);
		// the user touches the second reply as the answer to a new one comes, before the reload's
		ShadowDialog.getLatestDialog().setOnDismissListener(loading -> {
			// A DOWN and an UP at the same time and place make a tap on that reply.
			long t = SystemClock.uptimeMillis();
			reply.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
			reply.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
		});
		((EditText) reply.findViewById(R.id.news_comment_detail_edit)).setText("谢谢");
		tap(reply.findViewById(R.id.news_comment_detail_submit_btn));
		Backend.waitFor(() -> findText(replies, "谢谢") != null);
	}

	/** Taps a target in the share dialog the share button opens; returns the latest toast (null when none). */
	private static String share(NewsDetailActivity detail, int target) {
		// The share button opens a dialog; the assertion requires it to be showing before a target
		// is chosen.
		tap(detail.findViewById(R.id.news_detail_share_imv));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ShadowToast.reset();
		dialog.findViewById(target).performClick();
		// 300 ms lets the target's answer arrive before the dialog's state and the latest toast
		// are read.
		Backend.idleFor(300);
		assertFalse(dialog.isShowing());
		return toast();
	}

	@Test
	public void shareTargetsReachTheirSdksAndSayNothingWasShared() {
		NewsDetailActivity detail = detailOf("戒烟越早越好");
		assertEquals("您还没有安装微信", share(detail, R.id.weixin));
		assertEquals("您还没有安装QQ", share(detail, R.id.qq));

		// Adding these two packages to the shadow package manager makes the app's installed checks
		// pass, where before they answered with the not-installed toasts.
		for (String app : new String[] {"com.tencent.mm", "com.tencent.mobileqq"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		// WeChat takes the request and answers nothing back to this app
		assertNull(share(detail, R.id.weixin));
		assertNull(share(detail, R.id.friend));
		assertEquals("已取消微博授权", share(detail, R.id.sina));
		assertEquals("QQ空间分享失败", share(detail, R.id.qq));
	}

	@Test
	public void newsThatDidNotComeHasNothingToShare() {
		// Id 999 is not served, so the detail answers with the news-does-not-exist toast.
		Intent toGone = new Intent().putExtra(NewsDetailActivity.NEWS_DETAIL_NID_CODE, "999");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, toGone).setup().get();
		Backend.waitFor(() -> "资讯不存在".equals(toast()));
		// With dialogs reset, a null latest dialog shows the share tap opened none.
		ShadowDialog.reset();
		tap(detail.findViewById(R.id.news_detail_share_imv));
		Backend.idleFor(100);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aVideoGoesFullscreenOnTheSameScreen() {
		NewsDetailActivity detail = detailOf("戒烟越早越好");
		// A plain View stands for the video; the custom-view callback does nothing.
		View video = new View(detail);
		webView(detail).getWebChromeClient().onShowCustomView(video, () -> { });
		// Being attached to a window shows the view was put into this screen's own hierarchy.
		assertTrue(video.isAttachedToWindow());
		Intent again = shadowOf(detail).getNextStartedActivity();
		// The screen also starts itself again with SINGLE_TOP, which reuses the instance on top
		// instead of stacking a second detail screen.
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
	}

	/** Opens the popular-science news of the cancer named so and waits for the item titled so. */
	private NewsParentActivity scienceOf(String cancer, String title) {
		tap(home().findViewById(R.id.home_fragment_cancer_science_btn));
		PopularScienceActivity science = follow(main, PopularScienceActivity.class);
		ListView cancers = (ListView) science.findViewById(R.id.popular_science_listview);
		// One known name is awaited whatever cancer is asked for, as a sign that the whole list
		// has loaded.
		Backend.waitFor(() -> findText(cancers, "乳腺癌") != null);
		View row = (View) findText(cancers, cancer).getParent();
		// performItemClick needs the row's adapter position, which getPositionForView derives from
		// the row.
		cancers.performItemClick(row, cancers.getPositionForView(row), 0);

		NewsParentActivity list = follow(science, NewsParentActivity.class);
		Backend.waitFor(() -> findText(list.findViewById(R.id.news_parent_fragment_viewpager), title) != null);
		return list;
	}

	@Test
	public void popularScienceOpensNewsOfTheCancer() {
		NewsParentActivity list = scienceOf("胃癌", "胃镜检查前的准备");
		assertEquals("癌症科普", text(list, R.id.activity_title_tv));
		assertEquals("胃镜检查前的准备", text(list, R.id.news_list_fragment_type_title_tv));
		assertEquals("1/1", text(list, R.id.news_parent_count_tv));
		// Tapping the picture of the first item opens its detail, id 113.
		list.findViewById(R.id.news_list_fragment_type_pic_imv).performClick();
		assertEquals("113", shadowOf(list).getNextStartedActivity().getStringExtra(NewsDetailActivity.NEWS_DETAIL_NID_CODE));
	}

	@Test
	public void aPageWithoutPicturesShowsEachOfItsItems() {
		NewsParentActivity list = scienceOf("肝癌", "肝炎疫苗与肝脏健康");
		assertEquals("1/1", text(list, R.id.news_parent_count_tv));
		assertEquals("肝炎疫苗与肝脏健康", text(list, R.id.news_list_fragment_type_title_tv));
		// Besides the first item, a second item of the same page is shown.
		assertTrue(findText(list.findViewById(R.id.news_parent_fragment_viewpager), "肝脏的日常保护") != null);
		list.findViewById(R.id.news_list_fragment_type_pic_imv).performClick();
		assertEquals("116", shadowOf(list).getNextStartedActivity().getStringExtra(NewsDetailActivity.NEWS_DETAIL_NID_CODE));
	}

	@Test
	public void favouritesListTheCollectedNews() throws Exception {
		Backend.login("13900000001");
		NewsDetailActivity detail = detailOf("适度运动的建议");
		tapAndWait(detail.findViewById(R.id.news_detail_favorite_imv));
		assertEquals("收藏成功", toast());

		// home() builds a new MainActivity, so the favourites are read in a fresh session of the
		// screen, still logged in.
		RadioGroup bar = (RadioGroup) home().findViewById(R.id.main_bottom_radiogroup);
		tap(bar.getChildAt(3));
		// The layout exists only once the fourth tab's content has been built.
		Backend.waitFor(() -> main.findViewById(R.id.shoucang_layout) != null);
		tap(main.findViewById(R.id.shoucang_layout));
		ShouCangActivity favourites = follow(main, ShouCangActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.shoucangListView);
		Backend.waitFor(() -> findText(list, "适度运动的建议") != null);
		View row = (View) findText(list, "适度运动的建议").getParent();
		// The row's position comes from the row itself, so the check does not rely on the list's
		// order.
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals("106", shadowOf(favourites).getNextStartedActivity().getStringExtra(NewsDetailActivity.NEWS_DETAIL_NID_CODE));
	}
}
