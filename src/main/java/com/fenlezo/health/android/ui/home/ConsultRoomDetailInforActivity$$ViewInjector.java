/*
 * Binds the detail screen's views onto the fields of a ConsultRoomDetailInforActivity through
 * ButterKnife's finder, and clears them again. inject must run once the view hierarchy holding
 * these ids is in source, because every lookup is required. reset nulls every field inject
 * assigned, so the activity no longer holds view references after teardown.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;

public class ConsultRoomDetailInforActivity$$ViewInjector<T extends com.fenlezo.health.android.ui.home.ConsultRoomDetailInforActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the id is absent from
   * source, so a layout missing any of these views stops injection at that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consult_room_list_item_content_tv, "field 'consultRoomListItemContentTv'");
    // castView converts the found View to the field's declared type, here TextView; a view of
    // another type under this id fails at this point instead of when it is later used.
    target.consultRoomListItemContentTv = finder.castView(view, R.id.consult_room_list_item_content_tv, "field 'consultRoomListItemContentTv'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_name_tv, "field 'consultRoomListItemNameTv'");
    target.consultRoomListItemNameTv = finder.castView(view, R.id.consult_room_list_item_name_tv, "field 'consultRoomListItemNameTv'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_create_time_tv, "field 'consultRoomListItemCreateTimeTv'");
    target.consultRoomListItemCreateTimeTv = finder.castView(view, R.id.consult_room_list_item_create_time_tv, "field 'consultRoomListItemCreateTimeTv'");
    view = finder.findRequiredView(source, R.id.consult_room_detail_scrollView, "field 'consultRoomDetailScrollView'");
    target.consultRoomDetailScrollView = finder.castView(view, R.id.consult_room_detail_scrollView, "field 'consultRoomDetailScrollView'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_actuality_tv, "field 'consultRoomListItemActualityTv'");
    target.consultRoomListItemActualityTv = finder.castView(view, R.id.consult_room_list_item_actuality_tv, "field 'consultRoomListItemActualityTv'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_headpic_imv, "field 'consultRoomListItemHeadpicImv'");
    // The header image field is a SelectableRoundedImageView, so the view with this id in the
    // layout must be of that class for the cast to succeed.
    target.consultRoomListItemHeadpicImv = finder.castView(view, R.id.consult_room_list_item_headpic_imv, "field 'consultRoomListItemHeadpicImv'");
    view = finder.findRequiredView(source, R.id.consult_room_detail_actuality, "field 'consultRoomDetailActuality'");
    target.consultRoomDetailActuality = finder.castView(view, R.id.consult_room_detail_actuality, "field 'consultRoomDetailActuality'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_price_tv, "field 'consultRoomListItemPriceTv'");
    target.consultRoomListItemPriceTv = finder.castView(view, R.id.consult_room_list_item_price_tv, "field 'consultRoomListItemPriceTv'");
    view = finder.findRequiredView(source, R.id.consult_room_list_item_count_tv, "field 'consultRoomListItemCountTv'");
    target.consultRoomListItemCountTv = finder.castView(view, R.id.consult_room_list_item_count_tv, "field 'consultRoomListItemCountTv'");
    // The list keeps id order, image_1 to image_4, so index 0 is image_1 and index 3 is image_4;
    // the activity's display loop pairs the i-th returned picture with imageViews.get(i) and
    // depends on this order.
    target.imageViews = ButterKnife.Finder.listOf(
        finder.<android.widget.ImageView>findRequiredView(source, R.id.consult_room_detail_image_1, "field 'imageViews'"),         finder.<android.widget.ImageView>findRequiredView(source, R.id.consult_room_detail_image_2, "field 'imageViews'"),         finder.<android.widget.ImageView>findRequiredView(source, R.id.consult_room_detail_image_3, "field 'imageViews'"),         finder.<android.widget.ImageView>findRequiredView(source, R.id.consult_room_detail_image_4, "field 'imageViews'"));
  }

  /**
   * Must null the same set of fields that inject assigns, including the image list, so that no
   * injected view stays reachable through the target.
   */
  @Override public void reset(T target) {
    target.consultRoomListItemContentTv = null;
    target.consultRoomListItemNameTv = null;
    target.consultRoomListItemCreateTimeTv = null;
    target.consultRoomDetailScrollView = null;
    target.consultRoomListItemActualityTv = null;
    target.consultRoomListItemHeadpicImv = null;
    target.consultRoomDetailActuality = null;
    target.consultRoomListItemPriceTv = null;
    target.consultRoomListItemCountTv = null;
    target.imageViews = null;
  }
}
