/*
 * Connects UserLoginActivity to its layout. It stores the account and password EditTexts in their
 * fields and routes clicks on the submit, register and forgot-password buttons to the activity's
 * click method through debouncing listeners. Each lookup fails if its view is missing. reset
 * clears only the two fields, so the click listeners stay on the views.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class UserLoginActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.mine.UserLoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_login_username_edit, "field 'mAccountEdit'");
    target.mAccountEdit = finder.castView(view, R.id.user_login_username_edit, "field 'mAccountEdit'");
    view = finder.findRequiredView(source, R.id.user_login_password_edit, "field 'mPasswordEdit'");
    target.mPasswordEdit = finder.castView(view, R.id.user_login_password_edit, "field 'mPasswordEdit'");
    view = finder.findRequiredView(source, R.id.user_login_submit_btn, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    // The same click method serves all three buttons, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.user_login_register_btn, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
    view = finder.findRequiredView(source, R.id.user_login_forget_pwd_btn, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.click(view);
        }
      });
  }

  @Override public void reset(T target) {
    target.mAccountEdit = null;
    target.mPasswordEdit = null;
  }
}
