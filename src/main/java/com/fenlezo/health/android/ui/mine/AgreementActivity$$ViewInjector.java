/*
 * Connects the agreement screen's back button to its activity: inject finds the required view in
 * source and sends each click to target.back(), and reset has nothing to clear because no field is
 * bound.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class AgreementActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.mine.AgreementActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_back_btn, "method 'back'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.back();
            }
          });
    }

    @Override public void reset(T target) {
    }
}
