/*
 * Binds FindDoctorActivity's annotated fields and click handlers to views in a layout. inject
 * looks up each required view by id, casts it into the matching target field, and wires four views
 * so their clicks reach target.onClick. It also gathers two of those views into the target's list.
 * reset clears every field that inject assigned.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class FindDoctorActivity$$ViewInjector<T extends FindDoctorActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup; each assignment below overwrites it before its
    // next use.
    View view;
    view = finder.findRequiredView(source, R.id.find_doctor_title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.find_doctor_title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.find_doctor_search_key_et, "field 'searchEt'");
    target.searchEt = finder.castView(view, R.id.find_doctor_search_key_et, "field 'searchEt'");
    view = finder.findRequiredView(source, R.id.find_doctor_search_layout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.find_doctor_search_layout, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.find_doctor_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.find_doctor_listview, "field 'mListView'");
    // The description names the bound method instead of a field, so a missing view is reported
    // against onClick; the debouncing listener drops rapid repeated clicks before they reach the
    // handler.
    view = finder.findRequiredView(source, R.id.find_doctor_zhuanchang_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.find_doctor_paixu_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.find_doctor_search_tv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.find_doctor_title_bt, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override 
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Order matters: the activity reads index 0 as the specialty view and index 1 as the sort
    // view, so swapping these two lines would swap which dialog highlights which label.
    target.mSortTvList = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.find_doctor_zhuanchang_tv, "field 'mSortTvList'"), 
        (TextView) finder.findRequiredView(source, R.id.find_doctor_paixu_tv, "field 'mSortTvList'"));
  }

  /**
   * Only the fields are cleared; the click listeners set on the views stay attached.
   */
  @Override public void reset(T target) {
    target.titleLayout = null;
    target.searchEt = null;
    target.searchLayout = null;
    target.mListView = null;
    target.mSortTvList = null;
  }
}
