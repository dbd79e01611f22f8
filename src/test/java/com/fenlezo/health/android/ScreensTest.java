/*
 * Opens every activity in the manifest under Robolectric with one intent that carries all the
 * extras the screens read. It collects each screen that throws or finishes by itself, so a single
 * assertion reports them all. It first logs in, turns the member info answer into a
 * UserBean.UserInfo for screens taking a user, and opens DoctorDetailActivity ahead of the rest.
 */
package com.fenlezo.health.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.fenlezo.health.android.entity.UserBean;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.home.DoctorDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every activity of the manifest opens (its layout inflates and its first answers are shown) with the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void everyScreenOpens() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard"); // the device's storage, where the chat screens keep recordings
		Backend.login("13900000001");
		String mid = TcApplication.getInstance().mUserMid, token = TcApplication.getInstance().mToken;
		// The answer is written back to JSON and parsed through IJsonParse, giving the UserInfo
		// object that the extras carry.
		String json = Backend.call("Member/GetMemberInfo", "mid", mid, "token", token).toJSONString();
		UserBean.UserInfo me = IJsonParse.fromJson(json, UserBean.class).getData();

		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// More than 50 activities shows the manifest was read; a near-empty list would let the
		// loop pass having opened nothing.
		assertTrue(activities.length > 50);
		List<String> failed = new ArrayList<>();
		// DoctorDetailActivity first: its load fills the static doctor that the service screens read.
		open(DoctorDetailActivity.class.getName(), me, failed);
		Backend.waitFor(() -> DoctorDetailActivity.mDoctorInfo != null);
		for (ActivityInfo info : activities) {
			// The pay answer screens (the UnionPay stand-in, WeChat's callback) finish at once by design.
			if (!info.name.endsWith(".PayActivity") && !info.name.endsWith(".WXPayEntryActivity")
					&& !info.name.equals(DoctorDetailActivity.class.getName())) {
				open(info.name, me, failed);
			}
		}
		// Comparing against an empty list prints every failure at once instead of stopping at the
		// first.
		assertEquals(new ArrayList<String>(), failed);
	}

	private static void open(String name, UserBean.UserInfo me, List<String> failed) {
		Intent intent = new Intent()
				.putExtra("news_parent_news_type_code", "0").putExtra("news_parent_kepu_type_code", "0")
				.putExtra("news_detail_nid_code", "101").putExtra("news_comment_list_nid_code", "101")
				.putExtra("news_comment_detail_nid_code", "1").putExtra("doctor_detail_docid", "1")
				.putExtra("doctor_info_object", DoctorDetailActivity.mDoctorInfo).putExtra("center_activity_userinfo_object", me)
				.putExtra("transnational_service_code", "1").putExtra("tsid", "1").putExtra("enterRoot", "0")
				.putExtra("fmid", "1").putExtra("jsmid", "1").putExtra("nickName", "张明").putExtra("mid", "1")
				.putExtra("serviceid", "1").putExtra("cid", 1).putExtra("ccid", "1").putExtra("mpaid", "1");
		// PingjiaMsgListActivity gets type as a String while every other screen gets an int.
		if (name.endsWith("PingjiaMsgListActivity")) intent.putExtra("type", "1"); else intent.putExtra("type", 1);
		try {
			// setup runs the whole lifecycle up to visible; a throw anywhere in it, or a missing
			// class, is recorded with its message.
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
			Backend.idleFor(300);
			if (activity.isFinishing()) failed.add(name + " finished");
		} catch (Throwable e) {
			failed.add(name + ": " + e);
			e.printStackTrace();
		}
	}
}
