/*
 * Binds MineFuWuActivity's views and click handlers from its layout. inject finds each required
 * view by id, casts it and stores it in the activity's fields, wires four tab layouts to one click
 * method, and gathers four icons into a list. reset clears those fields again. inject must run
 * before the activity uses any of these fields.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

/**
 * MineFuWuActivity注入器
 */
public class MineFuWuActivity$$ViewInjector<T extends MineFuWuActivity> implements ButterKnife.Injector<T> {

	/**
	 * Each findRequiredView call fails with an error naming the quoted field or method when its id
	 * is missing from source, so every listed id must exist in the layout. All four debounced
	 * listeners call the same mineFuWuOnClick, which tells the tabs apart by the clicked view's
	 * id.
	 */
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// 获取控件并强转为指定类型，注入组件
		view = finder.findRequiredView(source, R.id.mine_fuwu_radiogroup, "field 'mine_fuwu_radiogroup'");
		target.mine_fuwu_radiogroup = finder.castView(view, R.id.mine_fuwu_radiogroup, "field 'mine_fuwu_radiogroup'");
		view = finder.findRequiredView(source, R.id.fuwu_listView, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.fuwu_listView, "field 'mListView'");
		// 设置四个tab的点击事件（服务的list类型）
		view = finder.findRequiredView(source, R.id.mine_fuwu_rb_siren_layout, "method 'mineFuWuOnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.mineFuWuOnClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.mine_fuwu_rb_tuwen_layout, "method 'mineFuWuOnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.mineFuWuOnClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.mine_fuwu_rb_dianhua_layout, "method 'mineFuWuOnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.mineFuWuOnClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.mine_fuwu_rb_huizheng_layout, "method 'mineFuWuOnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.mineFuWuOnClick(v);
			}
		});
		// The array order fixes the list indices the activity relies on: index 0 goes with the
		// first tab layout and 3 with the fourth. The activity only ever changes indices 0, 1 and
		// 3.
		target.mNewIconImvList = ButterKnife.Finder.listOf(new ImageView[] {
				(ImageView) finder.findRequiredView(source, R.id.mine_fuwu_rb_siren_icon_imv, "field 'mNewIconImvList'"),
				(ImageView) finder.findRequiredView(source, R.id.mine_fuwu_rb_tuwen_icon_imv, "field 'mNewIconImvList'"),
				(ImageView) finder.findRequiredView(source, R.id.mine_fuwu_rb_dianhua_icon_imv, "field 'mNewIconImvList'"),
				(ImageView) finder.findRequiredView(source, R.id.mine_fuwu_rb_huizheng_icon_imv, "field 'mNewIconImvList'") });
	}

	/**
	 * Only the three injected fields are nulled; the click listeners stay on their views.
	 */
	@Override
	public void reset(T target) {
		target.mine_fuwu_radiogroup = null;
		target.mListView = null;
		target.mNewIconImvList = null;
	}
}
