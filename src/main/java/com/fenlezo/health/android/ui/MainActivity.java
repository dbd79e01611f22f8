/*
 * Hosts a bottom tab bar that switches a single container between a home fragment and a "mine"
 * fragment by hiding and showing them, and sends logged-out users to the login screen first.
 * New-item badges come from push flags kept in Sp. onResume shows a badge for each flag that is
 * set, a broadcast receiver shows badges while the screen is live, and tapping a button hides its
 * badge and clears its flag. mFragments must be filled by initWidget before onResume or the
 * receiver index into it. Pressing back twice within two seconds finishes the activity.
 */
package com.fenlezo.health.android.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.ui.fragment.HomeFragment;
import com.fenlezo.health.android.ui.fragment.MineFragment;
import com.fenlezo.health.android.ui.home.MessageCenterActivity;
import com.fenlezo.health.android.ui.mine.MineFuWuActivity;
import com.fenlezo.health.android.ui.mine.UserLoginActivity;
import com.fenlezo.health.android.util.AppManager;
import com.fenlezo.health.android.util.Sp;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Action that the receiver below listens for. A sender passes an int extra to pick which badge
	 * to show.
	 */
	public static final String MAIN_NOTIFACTION_FILTER = "com.fenlezo.health.android.ui.MainActivity.notifaction_filter";
	// 用户登录请求码
	private final int MAIN_USER_LOGIN_REQUEST_CODE = 1;

	private RadioGroup mRadioGroup;
	/**
	 * Index 0 holds the home fragment and index 1 the mine fragment. addFragmentStack, onResume
	 * and the receiver all rely on this order.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	/**
	 * The fragment currently shown. It starts as a bare placeholder, so the first tab switch has
	 * something to hide.
	 */
	private Fragment mContent;
	
	@InjectView(R.id.home_tab_message_icon_imv)
	protected ImageView mMessageIconImv;
	@InjectView(R.id.home_tab_service_icon_imv)
	protected ImageView mServiceIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MAIN_NOTIFACTION_FILTER);
		// Registered here and unregistered in onDestroy, and the two calls must stay paired.
		registerReceiver(mainNotifactionReceiver, intentFilter);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
		// Also registers this activity with the shared AppManager.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initWidget() {
		mRadioGroup = (RadioGroup) findViewById(R.id.main_bottom_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);

		fragmentManager = getFragmentManager();
		mContent = new Fragment();
		// 初始化选项卡页面
		mFragments.add(new HomeFragment());
		// The listener is set above, so checking the first child just below fires onCheckedChanged
		// and shows the home fragment on first entry.
		mFragments.add(new MineFragment());
		// 设置第一次进入首页
		((RadioButton) ((RadioGroup) findViewById(R.id.main_bottom_radiogroup))
				.getChildAt(0)).setChecked(true);
	}

	@Override
	protected void startInvoke() {

	}

	/**
	 * 底部切换组
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A logged-out tap on the mine tab opens login for a result, and onActivityResult then
		// decides which tab to show.
		switch (checkedId) {
		case R.id.main_home_radiobtn:// 首页
			addFragmentStack(0);
			break;
		case R.id.main_mine_radiobtn:// 我的
			if (!TcApplication.getInstance().isUserLogin()) {
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivityForResult(intent, MAIN_USER_LOGIN_REQUEST_CODE);
			} else {
				addFragmentStack(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加入碎片栈
	 * 
	 * @param fragmentIndex
	 */
	private void addFragmentStack(int fragmentIndex) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = mFragments.get(fragmentIndex);
		// If the requested fragment is already current, nothing changes but an empty transaction
		// is still committed.
		if (mContent != fragment) {
			// A fragment is added, tagged with its class name, only the first time it is picked.
			// After that it is merely shown, so each fragment keeps its views across switches.
			if (!fragment.isAdded()) {
				ft.hide(mContent);
				ft.add(R.id.main_fragment_layout, fragment, fragment.getClass()
						.getName());
			} else {
				ft.hide(mContent);
				ft.show(fragment);
			}
			mContent = fragment;
		}
		ft.commit();
	}

	@OnClick({ R.id.home_tab_message_btn, R.id.home_tab_service_btn })
	public void mainActivityOnClick(View view) {
		Intent intent = null;
		// Both buttons require login. A logged-out user is sent to login without a result, and the
		// badge stays. Otherwise the target screen opens, the badge is hidden, and the flag is
		// cleared so onResume will not show it again.
		switch (view.getId()) {
		case R.id.home_tab_message_btn:// 消息盒子
			if (!TcApplication.getInstance().isUserLogin()) {
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				return;
			}
			intent = new Intent(this, MessageCenterActivity.class);
			startActivity(intent);
			mMessageIconImv.setVisibility(View.GONE);
			// An empty string means no pending item, because onResume tests the flags with
			// TextUtils.isEmpty.
			Sp.putString("push_message_status", "");
			break;
		case R.id.home_tab_service_btn:// self-service
			if (!TcApplication.getInstance().isUserLogin()) {
				intent = new Intent(this, UserLoginActivity.class);
				startActivity(intent);
				return;
			}
			intent = new Intent(this, MineFuWuActivity.class);
			startActivity(intent);
			mServiceIcon.setVisibility(View.GONE);
			Sp.putString("push_service_status", "");
			break;
		default:
			break;
		}
	}

	/**
	 * Super is not called, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 用户登录回调处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MAIN_USER_LOGIN_REQUEST_CODE:
			// setChecked may itself fire onCheckedChanged. If it does, the direct addFragmentStack
			// call that follows finds the fragment already current and only commits an empty
			// transaction.
			if (resultCode == RESULT_OK) {
				((RadioButton) mRadioGroup.getChildAt(3)).setChecked(true);
				addFragmentStack(1);
			} else {
				((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
				addFragmentStack(0);
			}
			break;
		}
	}

	/**
	 * Exposes mIhttpClient, which is declared outside this class.
	 */
	public IHttpClient getIhttpClient() {
		return mIhttpClient;
	}

	/**
	 * Window in milliseconds for the second back press.
	 */
	private long waitTime = 2000;
	private long touchTime = 0;

	/**
	 * 两次退出
	 */
	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Example: the first press at 10000 ms, with touchTime at 0, gives a gap of at least 2000,
		// so a toast is shown and touchTime becomes 10000. A press at 11500 gives 1500, which is
		// under 2000, so the activity finishes. A press at 12500 instead would show the toast
		// again.
		if ((currentTime - touchTime) >= waitTime) {
			showShortToast(R.string.main_activity_back_exit_text);
			touchTime = currentTime;
		} else {
			// 结束操作
			finish();
		}
	}

	/**
	 * 当打开程序的时候检測是否有新的消息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each flag defaults to "". These checks only turn badges on and never hide them.
		String pushMsg = Sp.getString("push_message_status", "");
		String pushNotification = Sp.getString("push_notification_status", "");
		String pushService = Sp.getString("push_service_status", "");

		if (!TextUtils.isEmpty(pushMsg)) {
			mMessageIconImv.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(pushNotification)) {
			// The cast relies on index 0 being the HomeFragment.
			HomeFragment homeFrag = (HomeFragment) mFragments.get(0);
			homeFrag.changeNewIconImvStatus(true);
		}

		if (!TextUtils.isEmpty(pushService)) {
			mServiceIcon.setVisibility(View.VISIBLE);
		}
		
	}

	private BroadcastReceiver mainNotifactionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to 1 and shows the message dot. Values other than 1, 2 and
			// 3 are ignored.
			int msgType = intent.getIntExtra(
					"jpush_receiver_newactivity_status_code", 1);

			switch (msgType) {
			case 1: // 显示小红点
				mMessageIconImv.setVisibility(View.VISIBLE);
				break;
			case 2: // 显示首页灯泡
				HomeFragment homeFrag = (HomeFragment) mFragments.get(0);
				homeFrag.changeNewIconImvStatus(true);
				break;
			case 3: // 展示我的服务角标
				mServiceIcon.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mainNotifactionReceiver);
	}
}
