/*
 * Binds the pager and dot container of a TransnationalServiceActivity and sends taps on the detail
 * button to tranServiceOnClick. inject finds each required view by id and assigns it; reset nulls
 * both fields.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class TransnationalServiceActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.TransnationalServiceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.transnational_service_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.transnational_service_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.transnational_service_dots_layout, "field 'mDotsLayout'");
    target.mDotsLayout = finder.castView(view, R.id.transnational_service_dots_layout, "field 'mDotsLayout'");
    // The button is held by no field; it is looked up only to attach the debounced listener, which
    // calls the target without passing the view.
    view = finder.findRequiredView(source, R.id.transnational_service_cat_detail_btn, "method 'tranServiceOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.tranServiceOnClick();
      }
    });
  }

  /**
   * Clears the two fields; the button's listener stays attached.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mDotsLayout = null;
  }
}
