package com.fenlezo.health.android;

import android.os.Looper;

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
