/*
 * Binds the views of DetailInformationActivity for ButterKnife. inject looks up each required view
 * by id in the source, casts the text, pay and web views into the target's fields, and gives the
 * pay and free evaluation buttons debouncing click listeners that both forward to
 * detailInfoOnClick; reset clears the stored fields.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class DetailInformationActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.DetailInformationActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.detail_information_tel_tv,
				"field 'mTelTv'");
		target.mTelTv = finder.castView(view,
				R.id.detail_information_tel_tv, "field 'mTelTv'");
		// The pay button is both stored in mPayBtn and given a listener, so the listener below
		// attaches to this same view.
		view = finder.findRequiredView(source, R.id.detail_information_pay_btn,
				"field 'mPayBtn' and method 'detailInfoOnClick'");
		target.mPayBtn = finder.castView(view,
				R.id.detail_information_pay_btn, "field 'mPayBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.detailInfoOnClick(p0);
			}
		});
		view = finder.findRequiredView(source,
				R.id.detail_information_content_webview, "field 'mWebView'");
		target.mWebView = finder.castView(view,
				R.id.detail_information_content_webview, "field 'mWebView'");
		// The free evaluation button gets a listener but no field, so reset has nothing to clear
		// for it.
		view = finder.findRequiredView(source,
				R.id.detail_information_free_pinggu_btn,
				"method 'detailInfoOnClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View p0) {
				target.detailInfoOnClick(p0);
			}
		});
	}

	/**
	 * Nulls the three injected fields so the target stops referencing its views.
	 */
	@Override
	public void reset(T target) {
		target.mTelTv = null;
		target.mPayBtn = null;
		target.mWebView = null;
	}
}
