/*
 * Static about-us screen: shows the mine_fragment_women_layout layout under the title 关于我们 and
 * does no other setup.
 */
package com.fenlezo.health.android.ui.mine;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;

public class WoMenActivity extends BaseActivity{

	@Override
	protected void setContentView() {
		setContentView(R.layout.mine_fragment_women_layout);
	}

	@Override
	protected void initWidget() {	
	}

	@Override
	protected void startInvoke() {	
		setTitleValue("关于我们");
	}

}
