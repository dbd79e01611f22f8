/*
 * Generated ButterKnife binder for DiscoverFragment. It looks up the doctor and user horizontal
 * lists by id, fails with an error naming the field if either is missing, and casts them into the
 * fragment's fields. reset clears both fields.
 */
package com.fenlezo.health.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class DiscoverFragment$$ViewInjector<T extends DiscoverFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.faxian_doctor_horizontalListview, "field 'hListView'");
    target.hListView = finder.castView(view, R.id.faxian_doctor_horizontalListview, "field 'hListView'");
    view = finder.findRequiredView(source, R.id.faxian_user_horizontalListview, "field 'uListView'");
    target.uListView = finder.castView(view, R.id.faxian_user_horizontalListview, "field 'uListView'");
  }

  @Override public void reset(T target) {
    target.hListView = null;
    target.uListView = null;
  }
}
