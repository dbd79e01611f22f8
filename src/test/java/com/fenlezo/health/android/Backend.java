package com.fenlezo.health.android;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.util.Sp;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in once, points the app at it, and idles the main looper while answers arrive. */
public class Backend {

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
		start();
		URL url = new URL(server.url() + "Member/Login?username=" + phone + "&pwd=e10adc3949ba59abbe56e057f20f883e");
		try (InputStream in = url.openStream()) {
			JSONObject data = JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
			TcApplication app = TcApplication.getInstance();
			app.mUserMid = data.getString("mid");
			app.mToken = data.getString("token");
			app.mPhone = phone;
			Sp.putString("user_mid", app.mUserMid);
			Sp.putString("user_token", app.mToken);
			Sp.putString("user_phone", phone);
		}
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
}
