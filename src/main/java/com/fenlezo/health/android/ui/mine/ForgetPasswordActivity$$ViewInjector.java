/*
 * Binds the views of ForgetPasswordActivity's layout into its fields and connects its two buttons
 * to its click method. inject looks up each view by id in source, casts it to the type of the
 * field that receives it, and stores it on the target. findRequiredView fails with the quoted
 * description when an id is absent, so a layout missing any of these ids stops injection. reset
 * clears only the fields, and the listeners set in inject stay on their views.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class ForgetPasswordActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.mine.ForgetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_password_sure_et, "field 'surePasswordEt'");
    target.surePasswordEt = finder.castView(view, R.id.forget_password_sure_et, "field 'surePasswordEt'");
    view = finder.findRequiredView(source, R.id.forget_password_phone_et, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.forget_password_phone_et, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.forget_password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.forget_password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.forget_password_sms_code_et, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.forget_password_sms_code_et, "field 'codeEt'");
    // The SMS-code button is both a field and a click target, so the same view gets a listener
    // right after its cast.
    view = finder.findRequiredView(source, R.id.forget_password_sms_code_bt, "field 'mVerifyCodeTv' and method 'click'");
    target.mVerifyCodeTv = finder.castView(view, R.id.forget_password_sms_code_bt, "field 'mVerifyCodeTv'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, which limits repeated requests from a quick double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // The next button has no field. It is looked up only to attach the listener that routes to
    // click.
    view = finder.findRequiredView(source, R.id.forget_password_next_btn, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }
  @Override public void reset(T target) {
    target.surePasswordEt = null;
    target.phoneEt = null;
    target.passwordEt = null;
    target.codeEt = null;
    target.mVerifyCodeTv = null;
  }
}
