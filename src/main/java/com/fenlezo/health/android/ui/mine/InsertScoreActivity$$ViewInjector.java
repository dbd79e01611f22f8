/*
 * Binds the rating bar, the commit button and the comment field of the score screen to the
 * activity's fields by view id. findRequiredView makes binding fail if the layout lacks an id. No
 * click listeners are set here, because the activity sets its own in startInvoke. reset nulls all
 * three fields.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class InsertScoreActivity$$ViewInjector<T extends InsertScoreActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.insert_score_ratingbar, "field 'insert_score_ratingbar'");
    target.insert_score_ratingbar = finder.castView(view, R.id.insert_score_ratingbar, "field 'insert_score_ratingbar'");
    view = finder.findRequiredView(source, R.id.insert_score_commit, "field 'insert_score_commit'");
    target.insert_score_commit = finder.castView(view, R.id.insert_score_commit, "field 'insert_score_commit'");
    view = finder.findRequiredView(source, R.id.insert_score_content, "field 'insert_score_content'");
    target.insert_score_content = finder.castView(view, R.id.insert_score_content, "field 'insert_score_content'");
  }

  @Override public void reset(T target) {
    target.insert_score_ratingbar = null;
    target.insert_score_commit = null;
    target.insert_score_content = null;
  }
}
