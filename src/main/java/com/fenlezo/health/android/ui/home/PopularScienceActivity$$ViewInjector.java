/*
 * Binds `PopularScienceActivity`'s list view field to `R.id.popular_science_listview` and nulls it
 * on reset. The lookup fails with the field name if the id is absent.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class PopularScienceActivity$$ViewInjector<T extends PopularScienceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.popular_science_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.popular_science_listview, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
