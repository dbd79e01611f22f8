package com.fenlezo.health.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.util.Sp;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the app at it, and idles the main looper while answers arrive; the helpers the tests share. */
public class Backend {

	/** The seed members' password 123456, as the app sends it (MD5). */
	public static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

	public static BackendServer server;

	public static synchronized BackendServer start() throws Exception {
		if (server == null) {
			server = new BackendServer();
			server.start();
			System.setProperty("health.server.url", server.url());
		}
		return server;
	}

	/** Logs a member the stand-in holds in (seed password 123456), as a login through the app would leave it. */
	public static void login(String phone) throws Exception {
		JSONObject data = loginAnswer(phone);
		TcApplication app = TcApplication.getInstance();
		app.mUserMid = data.getString("mid");
		app.mToken = data.getString("token");
		app.mPhone = phone;
		Sp.putString("user_mid", app.mUserMid);
		Sp.putString("user_token", app.mToken);
		Sp.putString("user_phone", phone);
	}

	/** Calls the stand-in directly, as another member or device would (a JSON body POST), and returns its parsed answer. */
	public static JSONObject call(String path, Object... keyValues) {
		JSONObject body = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(start().url() + path).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A login of the member with password 123456 (as from another device): the stand-in's answer data {mid, token, phone}. */
	public static JSONObject loginAnswer(String phone) {
		return call("Member/Login", "username", phone, "pwd", PASSWORD_MD5).getJSONObject("data");
	}

	/** Registers a member with password 123456 through the SMS code the stand-in sends: its answer data {mid, token, phone}. */
	public static JSONObject register(String phone) {
		call("Member/SendSMS", "phone", phone);
		return call("Member/Register", "phone", phone, "yzm", server.lastSmsCode(phone), "pwd", PASSWORD_MD5).getJSONObject("data");
	}

	/** A phone number that no member holds yet. */
	public static String newPhone() {
		return "136" + String.format("%08d", (int) (Math.random() * 1e8));
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
			idleFor(20);
		}
	}

	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Taps a view as a person does, then the main looper runs what it posted (the click bindings take one tap per frame). */
	public static void tap(View view) {
		view.performClick();
		idleFor(50);
	}

	public static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Builds the screen the activity started last, as Android would. */
	public static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, next).setup().get();
		idleFor(100);
		return activity;
	}

	/** The class name of the screen the activity started last, taken off its queue; null when it started none. */
	public static String nextStartedScreen(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The illness tag so named in a speciality dialog, or null while the dialog shows none such. */
	public static View tagNamed(Dialog dialog, String name) {
		ViewGroup tags = dialog.findViewById(R.id.find_doctor_select_zhuanchang_dialog_gridview);
		for (int i = 0; i < tags.getChildCount(); i++) {
			TextView tag = tags.getChildAt(i).findViewById(R.id.select_zhuanchang_guanzhu_item_tv);
			if (name.contentEquals(tag.getText())) return tag;
		}
		return null;
	}

	/** A small JPEG picture file, as the camera or the album leaves one. */
	public static File photo() throws IOException {
		File file = File.createTempFile("photo", ".jpg");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}
}
