/*
 * Binds the detail screen's views to the fields of ConsultRoomDetailActivity through ButterKnife.
 * inject looks up each view id under source, casts it to the field's declared type and stores it
 * on the target. It also wires the start-consult view's tap to startConsultClick. reset nulls the
 * same twelve fields, so every field the activity reads here is null until inject has run.
 */
package com.fenlezo.health.android.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.ui.widget.AutoTextView;
import com.fenlezo.health.android.ui.widget.listview.XListView;

/**
 * The type bound lets the same injector fill the activity or any subclass of it, since it writes
 * only fields declared on ConsultRoomDetailActivity.
 */
public class ConsultRoomDetailActivity$$ViewInjector<T extends ConsultRoomDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * source is where the views are searched and need not be target itself. Each lookup uses the
   * required form, so a missing id stops injection with an error naming the field. castView fails
   * the same way when the view is not of the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consult_room_list_item_name_tv, "field 'consultRoomListItemNameTv'");
    target.consultRoomListItemNameTv = finder.castView(view, R.id.consult_room_list_item_name_tv, "field 'consultRoomListItemNameTv'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_headpic_imv, "field 'consultRoomListItemHeadpicImv'");
    target.consultRoomListItemHeadpicImv = finder.castView(view, R.id.consult_room_list_item_headpic_imv, "field 'consultRoomListItemHeadpicImv'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_count_tv, "field 'consultRoomListItemCountTv'");
    target.consultRoomListItemCountTv = finder.castView(view, R.id.consult_room_list_item_count_tv, "field 'consultRoomListItemCountTv'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_price_tv, "field 'consultRoomListItemPriceTv'");
    target.consultRoomListItemPriceTv = finder.castView(view, R.id.consult_room_list_item_price_tv, "field 'consultRoomListItemPriceTv'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_content_tv, "field 'consultRoomListItemContentTv'");
    target.consultRoomListItemContentTv = finder.castView(view, R.id.consult_room_list_item_content_tv, "field 'consultRoomListItemContentTv'");
    view = finder.findRequiredView(source, R.id.consult_room_mine_linearLayout, "field 'consultRoomMineLinearLayout'");
    target.consultRoomMineLinearLayout = finder.castView(view, R.id.consult_room_mine_linearLayout, "field 'consultRoomMineLinearLayout'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_create_time_tv, "field 'consultRoomListItemCreateTimeTv'");
    target.consultRoomListItemCreateTimeTv = finder.castView(view, R.id.consult_room_list_item_create_time_tv, "field 'consultRoomListItemCreateTimeTv'");
    view = finder.findRequiredView(source, R.id.consult_room_detail_viewpage, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.consult_room_detail_viewpage, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.consult_room_mine_layout, "field 'consultRoomMineLayout'");
    target.consultRoomMineLayout = finder.castView(view, R.id.consult_room_mine_layout, "field 'consultRoomMineLayout'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_actuality_tv, "field 'consultRoomListItemActualityTv'");
    target.consultRoomListItemActualityTv = finder.castView(view, R.id.consult_room_list_item_actuality_tv, "field 'consultRoomListItemActualityTv'");
    // The description names both the field and the click method, so a missing view reports both
    // bindings that depend on it.
    view = finder.findRequiredView(source, R.id.consult_room_start_consult, "field 'consultRoomStartConsult' and method 'startConsultClick'");
    target.consultRoomStartConsult = finder.castView(view, R.id.consult_room_start_consult, "field 'consultRoomStartConsult'");
    // The listener goes on the found view, not on the cast field. Being debouncing, it drops a
    // quick repeat tap that arrives before the previous one has been handled, so one double tap
    // calls startConsultClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final so the anonymous listener can keep calling the activity after inject
          // returns.
          target.startConsultClick();
        }
      });
    view = finder.findRequiredView(source, R.id.consult_room_mine_doctor_reply_listView, "field 'consultRoomMineDoctorReplyListView'");
    target.consultRoomMineDoctorReplyListView = finder.castView(view, R.id.consult_room_mine_doctor_reply_listView, "field 'consultRoomMineDoctorReplyListView'");
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the view and still
   * refers to target.
   */
  @Override public void reset(T target) {
    target.consultRoomListItemNameTv = null;
    target.consultRoomListItemHeadpicImv = null;
    target.consultRoomListItemCountTv = null;
    target.consultRoomListItemPriceTv = null;
    target.consultRoomListItemContentTv = null;
    target.consultRoomMineLinearLayout = null;
    target.consultRoomListItemCreateTimeTv = null;
    target.viewPager = null;
    target.consultRoomMineLayout = null;
    target.consultRoomListItemActualityTv = null;
    target.consultRoomStartConsult = null;
    target.consultRoomMineDoctorReplyListView = null;
  }
}
