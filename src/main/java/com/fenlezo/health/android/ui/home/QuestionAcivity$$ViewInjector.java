/*
 * Binds QuestionAcivity's person and content views by id and routes clicks on the person row and
 * the commit button to the activity's click method. Each lookup is required, so a missing id or a
 * mismatched type fails inside inject. reset clears only the two fields.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class QuestionAcivity$$ViewInjector<T extends QuestionAcivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tuwen_question_people_tv, "field 'chenhuTv'");
    target.chenhuTv = finder.castView(view, R.id.tuwen_question_people_tv, "field 'chenhuTv'");
    view = finder.findRequiredView(source, R.id.tuwen_question_content_et, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.tuwen_question_content_et, "field 'contentEt'");
    // Both click targets share target.click, which tells them apart by view id. Each listener
    // drops repeat clicks fired in quick succession.
    view = finder.findRequiredView(source, R.id.tuwen_question_people_layout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.question_commit_tv, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.chenhuTv = null;
    target.contentEt = null;
  }
}
