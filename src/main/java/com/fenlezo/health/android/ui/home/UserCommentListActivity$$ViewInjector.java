/*
 * Binds UserCommentListActivity's userCommentListview field to the list view with the matching id.
 * Injection fails if the layout lacks that view, and reset clears the field.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class UserCommentListActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.UserCommentListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_comment_list_listview, "field 'userCommentListview'");
    target.userCommentListview = finder.castView(view, R.id.user_comment_list_listview, "field 'userCommentListview'");
  }

  @Override public void reset(T target) {
    target.userCommentListview = null;
  }
}
