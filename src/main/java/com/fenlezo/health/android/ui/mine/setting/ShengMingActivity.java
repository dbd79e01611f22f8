/*
 * Static screen that shows the setting_shengming_layout page and sets its title; it has no widgets
 * to set up and makes no calls.
 */
package com.fenlezo.health.android.ui.mine.setting;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;

public class ShengMingActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.setting_shengming_layout);
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void startInvoke() {
		setTitleValue("声明");
	}
}
