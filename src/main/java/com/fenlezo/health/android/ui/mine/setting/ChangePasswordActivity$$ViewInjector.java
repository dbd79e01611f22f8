/*
 * Binds ChangePasswordActivity's views: the confirm button is wired to changePwdClick through a
 * debouncing listener, and mEditLists is filled with three password fields that the activity then
 * reads by index. reset clears only the list reference.
 */
package com.fenlezo.health.android.ui.mine.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class ChangePasswordActivity$$ViewInjector<T extends ChangePasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_change_pwd_btn, "method 'changePwdClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePwdClick();
      }
    });
    // The array order fixes the indices callChangePwd relies on: 0 is the old password, 1 the new
    // one and 2 the repeated one.
    target.mEditLists = ButterKnife.Finder.listOf(new EditText[] {
        (EditText) finder.findRequiredView(source, R.id.setting_change_pwd_old_edit, "field 'mEditLists'"), 
        (EditText) finder.findRequiredView(source, R.id.setting_change_pwd_new_edit, "field 'mEditLists'"), 
        (EditText) finder.findRequiredView(source, R.id.setting_change_pwd_new2_edit, "field 'mEditLists'")});
  }

  @Override public void reset(T target) {
    target.mEditLists = null;
  }
}
