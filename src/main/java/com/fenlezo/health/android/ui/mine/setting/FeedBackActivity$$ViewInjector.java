/*
 * Binds FeedBackActivity's feedback text field to mEditText and routes clicks on the submit view
 * to feedBackOnClick through a debouncing listener, which ignores rapid repeat taps. reset clears
 * only the field reference.
 */
package com.fenlezo.health.android.ui.mine.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class FeedBackActivity$$ViewInjector<T extends FeedBackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_feedback_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.setting_feedback_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.setting_feedback_submit_tv, "method 'feedBackOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedBackOnClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mEditText = null;
  }
}
