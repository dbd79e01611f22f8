/*
 * Binds the six views of one doctor-reply row to a DoctorReplyViewHolder. inject finds each id
 * under source, the inflated row, casts it to the field's type and stores it, failing with the
 * field's name if an id is missing or mistyped. reset nulls the same six fields.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;

/**
 * Bound to the nested holder type, so source here is a single row view rather than an activity
 * window.
 */
public class ConsultRoomDetailActivity$DoctorReplyViewHolder$$ViewInjector<T extends ConsultRoomDetailActivity.DoctorReplyViewHolder> implements ButterKnife.Injector<T> {
  /**
   * No listeners are bound here; the row's CheckBox gets its listener from the list adapter on
   * every bind.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_reply_list_item_reply, "field 'doctorReplyListItemReply'");
    target.doctorReplyListItemReply = finder.castView(view, R.id.doctor_reply_list_item_reply, "field 'doctorReplyListItemReply'");
    view = finder.findRequiredView(source, R.id.doctor_reply_list_item_rank, "field 'doctorReplyListItemRank'");
    target.doctorReplyListItemRank = finder.castView(view, R.id.doctor_reply_list_item_rank, "field 'doctorReplyListItemRank'");
    view = finder.findRequiredView(source, R.id.doctor_reply_list_item_doctor_image, "field 'doctorReplyListItemDoctorImage'");
    target.doctorReplyListItemDoctorImage = finder.castView(view, R.id.doctor_reply_list_item_doctor_image, "field 'doctorReplyListItemDoctorImage'");
    view = finder.findRequiredView(source, R.id.doctor_reply_list_item_hospital, "field 'doctorReplyListItemHospital'");
    target.doctorReplyListItemHospital = finder.castView(view, R.id.doctor_reply_list_item_hospital, "field 'doctorReplyListItemHospital'");
    view = finder.findRequiredView(source, R.id.doctor_reply_list_item_check, "field 'doctorReplyListItemCheck'");
    target.doctorReplyListItemCheck = finder.castView(view, R.id.doctor_reply_list_item_check, "field 'doctorReplyListItemCheck'");
    view = finder.findRequiredView(source, R.id.doctor_reply_list_item_name, "field 'doctorReplyListItemName'");
    target.doctorReplyListItemName = finder.castView(view, R.id.doctor_reply_list_item_name, "field 'doctorReplyListItemName'");
  }

  @Override public void reset(T target) {
    target.doctorReplyListItemReply = null;
    target.doctorReplyListItemRank = null;
    target.doctorReplyListItemDoctorImage = null;
    target.doctorReplyListItemHospital = null;
    target.doctorReplyListItemCheck = null;
    target.doctorReplyListItemName = null;
  }
}
