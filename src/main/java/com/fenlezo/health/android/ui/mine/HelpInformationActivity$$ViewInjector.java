/*
 * Binds the help screen's list and keyword field to the activity's fields by view id, and makes
 * the submit button call helpInfoOnClick. Each lookup uses findRequiredView, so a layout without
 * one of these ids makes binding fail with the quoted field or method name. reset undoes the field
 * binding.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class HelpInformationActivity$$ViewInjector<T extends HelpInformationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.helpinformation_listview, "field 'ExpandableListView'");
    target.ExpandableListView = finder.castView(view, R.id.helpinformation_listview, "field 'ExpandableListView'");
    view = finder.findRequiredView(source, R.id.help_information_key_edit, "field 'mKeyEdit'");
    target.mKeyEdit = finder.castView(view, R.id.help_information_key_edit, "field 'mKeyEdit'");
    view = finder.findRequiredView(source, R.id.help_information_submit_btn, "method 'helpInfoOnClick'");
    // DebouncingOnClickListener drops taps that come in straight after one another, so a quick
    // double tap starts only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.helpInfoOnClick();
      }
    });
  }

  /**
   * Only the two fields are cleared; the button keeps its listener.
   */
  @Override public void reset(T target) {
    target.ExpandableListView = null;
    target.mKeyEdit = null;
  }
}
