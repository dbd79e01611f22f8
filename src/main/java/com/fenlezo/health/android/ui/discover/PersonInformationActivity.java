/*
 * Shows discover_fragment_person_layout titled 个人信息; this class binds no views and loads no data
 * itself.
 */
package com.fenlezo.health.android.ui.discover;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;

/**
 * 个人信息（发现页进入，列表 person_information_listview）
 */
public class PersonInformationActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.discover_fragment_person_layout);
	}

	@Override
	protected void initWidget() {
	}

	@Override
	protected void startInvoke() {
		setTitleValue("个人信息");
	}
}
