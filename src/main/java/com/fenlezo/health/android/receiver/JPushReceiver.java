/*
 * Handles broadcasts from the JPush SDK. It saves the registration id, sets "new" flags in Sp for
 * three push categories, and opens a screen when the user taps a notification. The category is the
 * integer "type" field in the JSON extra: 1 for message, 2 for notification, 3 for service, and 0
 * when the extra is missing. isAppRunning and isTopActivity look only at the front task through
 * ActivityManager.getRunningTasks(1). On receipt, they decide whether to also send a refresh
 * broadcast to the visible screen. On tap, they decide whether a screen needs to be started at
 * all.
 */
package com.fenlezo.health.android.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.ui.MainActivity;
import com.fenlezo.health.android.ui.mine.MineFuWuActivity;
import com.fenlezo.health.android.ui.mine.MineNotificationActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.util.Sp;

import java.util.List;

public class JPushReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";
	/**
	 * The same key carries the push type on refresh broadcasts and, on opened intents, a marker
	 * whose value is the key string itself.
	 */
	public static final String JPUSH_RECEIVER_NEWACTIVITY_STATUS_CODE = "jpush_receiver_newactivity_status_code";
	public static final int PUSH_TYPE_MESSAGE = 1;	//消息
	public static final int PUSH_TYPE_NOTIFICATION = 2;//通知
	public static final int PUSH_TYPE_SERVICE = 3;		//服务
	
	/**
	 * These fully qualified names are compared exactly with the class name of the top activity, so
	 * moving or renaming any of these activities stops it from being matched.
	 */
	private final String packageMainActivity = "com.fenlezo.health.android.ui.MainActivity"; 		//主activity
	private final String packageMessage = "com.fenlezo.health.android.ui.home.MessageCenterActivity"; 		//消息面板
	private final String packageNotification = "com.fenlezo.health.android.ui.mine.MineNotificationActivity"; //通知面板
	private final String packageService = "com.fenlezo.health.android.ui.mine.MineFuWuActivity";			//服务面板

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The id is saved to Sp under push_registration_id.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + registrationId);
			Sp.putString("push_registration_id", registrationId);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String strBundleInfo = bundle.getString("cn.jpush.android.EXTRA");
			JSONObject jsonBundleInfo = JSONObject.parseObject(strBundleInfo);
			int type = jsonBundleInfo == null ? 0 : jsonBundleInfo.getIntValue("type");	//没有附加字段时不属任何类型
			Intent refreshIntent = new Intent();
			refreshIntent.putExtra(JPUSH_RECEIVER_NEWACTIVITY_STATUS_CODE, type);
			// In the foreground, the category flag is always set. A refresh broadcast goes out
			// only when MainActivity or the category's own screen is on top. For example, type 2
			// with MineNotificationActivity on top sends its notifaction_filter action with extra
			// 2. Any other top screen gets no broadcast, and type 0 sets no flag at all.
			if(isAppRunning(context)){//应用程序在前台
				switch (type) {
				case PUSH_TYPE_MESSAGE:
					Sp.putString("push_message_status", "new");
					
					if(isTopActivity(context, packageMainActivity))
					{
						refreshIntent.setAction("com.fenlezo.health.android.ui.MainActivity.notifaction_filter");
						context.sendBroadcast(refreshIntent);
						System.out.println("MAIN_NOTIFACTION_FILTER 已发送");
					}
					else if(isTopActivity(context, packageMessage)){
						refreshIntent.setAction("com.fenlezo.health.android.ui.home.MessageCenterActivity.notifaction_filter");
						context.sendBroadcast(refreshIntent);
						System.out.println("MSG_CENTER_NOTIFACTION_FILTER 已发送");
					}
					break;
				case PUSH_TYPE_NOTIFICATION:
					Sp.putString("push_notification_status", "new");
					
					if(isTopActivity(context, packageMainActivity))
					{
						refreshIntent.setAction("com.fenlezo.health.android.ui.MainActivity.notifaction_filter");
						context.sendBroadcast(refreshIntent);
						System.out.println("MAIN_NOTIFACTION_FILTER 已发送");
					}
					else if(isTopActivity(context, packageNotification)){
						refreshIntent.setAction("com.fenlezo.health.android.ui.mine.MineNotificationActivity.notifaction_filter");
						context.sendBroadcast(refreshIntent);
						System.out.println("MINE_TONGZHI_NOTIFACTION_FILTER 已发送");
					}
					break;
				case PUSH_TYPE_SERVICE:
					Sp.putString("push_service_status", "new");
				
					if(isTopActivity(context, packageMainActivity))
					{
						refreshIntent.setAction("com.fenlezo.health.android.ui.MainActivity.notifaction_filter");
						context.sendBroadcast(refreshIntent);
						System.out.println("MAIN_NOTIFACTION_FILTER 已发送");
					}
					else if(isTopActivity(context, packageService)){
						refreshIntent.setAction("com.fenlezo.health.android.ui.mine.MineFuWuActivity.notifaction_filter");
						context.sendBroadcast(refreshIntent);
						System.out.println("MSG_FUWU_NOTIFACTION_FILTER 已发送");
					}
					break;
				}
			} 
			else{
				// When another app is in front, only the Sp flag is recorded and no broadcast is
				// sent.
				switch (type) {
				case PUSH_TYPE_MESSAGE:
					Sp.putString("push_message_status", "new");
					break;
				case PUSH_TYPE_NOTIFICATION:
					Sp.putString("push_notification_status", "new");
					break;
				case PUSH_TYPE_SERVICE:
					Sp.putString("push_service_status", "new");
					break;
				}
			}
			

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// Opening a notification leads to the content screens only for a logged-in user;
			// otherwise it goes to the login screen.
			if (TcApplication.getInstance().isUserLogin()) {
				String strBundleInfo = bundle.getString("cn.jpush.android.EXTRA");
				JSONObject jsonBundleInfo = JSONObject.parseObject(strBundleInfo);
				int type = jsonBundleInfo == null ? 0 : jsonBundleInfo.getIntValue("type");
				Intent openIntent = new Intent();
				// The marker lets the started activity tell that the app was not in the foreground
				// when the notification was tapped.
				if (!isAppRunning(context)) {
					openIntent.putExtra(JPUSH_RECEIVER_NEWACTIVITY_STATUS_CODE, JPUSH_RECEIVER_NEWACTIVITY_STATUS_CODE);

				}
				switch (type) {
				case PUSH_TYPE_MESSAGE:
					// A message tap does nothing if the message center is already on top.
					// Otherwise it restarts MainActivity in a fresh task, because CLEAR_TASK
					// removes the existing back stack. FLAG_ACTIVITY_NEW_TASK is needed here
					// because a receiver's context is not an activity.
					if(!isTopActivity(context, packageMessage))
					{
						openIntent.setClass(context, MainActivity.class);
						openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(openIntent);
					}
					break;
				case PUSH_TYPE_NOTIFICATION:
					if(!isTopActivity(context, packageNotification))
					{
						openIntent.setClass(context, MineNotificationActivity.class);
						openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(openIntent);
					}
					break;
				case PUSH_TYPE_SERVICE:
					if(!isTopActivity(context, packageService))
					{
						openIntent.setClass(context, MineFuWuActivity.class);
						openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(openIntent);
					}
					break;

				// Type 0 or any unknown type opens MainActivity without clearing the task.
				default:
					openIntent.setClass(context, MainActivity.class);
					openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(openIntent);
					break;
				}
			} else {
				Intent openIntent = new Intent(context, UserLoginActivity.class);
				openIntent.putExtra("login_type_code", "login_type_code");
				// SINGLE_TOP reuses the login screen if it is already on top instead of stacking
				// another copy.
				openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(openIntent);
			}

		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		System.out.println(sb.toString());
		return sb.toString();
	}

	/**
	 * Returns true only when the top activity of the front task has exactly the given class name.
	 */
	private boolean isTopActivity(Context _context,String strtopActivity)
	{
		ActivityManager activityManager = (ActivityManager)_context.getSystemService(Context.ACTIVITY_SERVICE);
        //若要获取多个正在运行的Task，则传入要获取的Task的个数  
		 List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);
		 if (runningTask.isEmpty()) return false;	//本应用没有任务时列表为空
		 ActivityManager.RunningTaskInfo topTI = runningTask.get(0);
	     ComponentName topCN = topTI.topActivity;
	     return topCN.getClassName().equals(strtopActivity);
	}
	
	private boolean isAppRunning(Context _context)
	{
		// 判断当前前台任务是否属于本应用(true：是，false：否)
		boolean _isAppRunning = false;
		ActivityManager activityManager = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
		// Any activity of this package on top counts as running, so the check is false while
		// another app's task is in front even if this app's process is alive.
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		if (runningTasks.isEmpty()) return false;	//本应用没有任务时列表为空
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
		ComponentName topActivity = runningTaskInfo.topActivity;
		String packageName = topActivity.getPackageName();
		if ( packageName.equals(_context.getPackageName()) ) {
			_isAppRunning = true;
		}
		return _isAppRunning;
	}
	 
}
