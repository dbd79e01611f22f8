/*
 * Keeps one process-wide Stack of activities behind a lazily created singleton; addActivity pushes
 * onto it.
 */
package com.fenlezo.health.android.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * synchronized so that two threads cannot create two instances.
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
}
