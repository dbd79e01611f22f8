/*
 * Binds the consult room list screen's views by resource id, stores five of them in the activity's
 * fields and attaches click handlers that call the activity's tab, filter and create methods.
 * inject must run before any of those fields are read, and reset clears the field-backed views
 * afterwards. Every handler is a DebouncingOnClickListener, which ButterKnife uses to drop a
 * second click posted before the first one is handled.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

public class ConsultRoomListActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.ConsultRoomListActivity> implements ButterKnife.Injector<T> {

  /**
   * findRequiredView fails with an error naming the quoted field or method when an id is absent,
   * so each id here must exist in the inflated layout. The one local view is reused for every
   * lookup, so each listener is attached before view is reassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consult_room_list_mine, "field 'mineBt' and method 'mineChecked'");
    target.mineBt = finder.castView(view, R.id.consult_room_list_mine, "field 'mineBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mineChecked();
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.consult_room_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.consult_room_list_over, "field 'overBt' and method 'overChecked'");
    target.overBt = finder.castView(view, R.id.consult_room_list_over, "field 'overBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.overChecked();
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_list_over_type, "field 'overTypeTv' and method 'selectOverZhuanChang'");
    target.overTypeTv = finder.castView(view, R.id.consult_room_list_over_type, "field 'overTypeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectOverZhuanChang();
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_list_now, "field 'nowBt' and method 'nowChecked'");
    target.nowBt = finder.castView(view, R.id.consult_room_list_now, "field 'nowBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nowChecked();
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_list_now_type, "field 'nowTypeTv' and method 'selectNowZhuanChang'");
    target.nowTypeTv = finder.castView(view, R.id.consult_room_list_now_type, "field 'nowTypeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNowZhuanChang();
      }
    });
    // The create button only gets a listener and no field, so reset has nothing to clear for it;
    // its handler passes the clicked view on.
    view = finder.findRequiredView(source, R.id.consult_room_list_create_btn, "method 'consultRoomOnclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View view) {
        target.consultRoomOnclick(view);
      }
    });
  }

  /**
   * Only the six fields are cleared; the listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mineBt = null;
    target.mListView = null;
    target.overBt = null;
    target.overTypeTv = null;
    target.nowBt = null;
    target.nowTypeTv = null;
  }
}
