/*
 * Generated ButterKnife binder for MainActivity. It fills the two badge image fields and attaches
 * a debouncing click listener to the message and service tab buttons, and both listeners forward
 * to mainActivityOnClick. findRequiredView fails with an error naming the quoted field or method
 * if an id is absent from the layout.
 */
package com.fenlezo.health.android.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_tab_message_icon_imv, "field 'mMessageIconImv'");
    target.mMessageIconImv = finder.castView(view, R.id.home_tab_message_icon_imv, "field 'mMessageIconImv'");
    view = finder.findRequiredView(source, R.id.home_tab_service_icon_imv, "field 'mServiceIcon'");
    target.mServiceIcon = finder.castView(view, R.id.home_tab_service_icon_imv, "field 'mServiceIcon'");
    // Both buttons share one handler, which tells them apart by view id. The debouncing listener
    // drops a second click that arrives within the same brief window.
    view = finder.findRequiredView(source, R.id.home_tab_message_btn, "method 'mainActivityOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mainActivityOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.home_tab_service_btn, "method 'mainActivityOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mainActivityOnClick(p0);
        }
      });
  }

  /**
   * Only the two fields are cleared. The click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mMessageIconImv = null;
    target.mServiceIcon = null;
  }
}
