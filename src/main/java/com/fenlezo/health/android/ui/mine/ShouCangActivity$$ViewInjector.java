/*
 * Finds the view with id shoucangListView in the source, casts it and stores it in the activity's
 * mListView field; reset sets that field back to null.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class ShouCangActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.mine.ShouCangActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the string names the field in that error.
    view = finder.findRequiredView(source, R.id.shoucangListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.shoucangListView, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
