/*
 * Binds the second forgot-password screen's finish button so that each click, passed through a
 * debouncing listener, calls the activity's click method; reset has no field to clear.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class ForgetPassword2Activity$$ViewInjector<T extends com.fenlezo.health.android.ui.mine.ForgetPassword2Activity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup fails with a message naming 'click' if the layout lacks this button.
        view = finder.findRequiredView(source, R.id.forget_password2_finish_btn, "method 'click'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.click();
            }
          });
    }

    @Override public void reset(T target) {
    }
}
