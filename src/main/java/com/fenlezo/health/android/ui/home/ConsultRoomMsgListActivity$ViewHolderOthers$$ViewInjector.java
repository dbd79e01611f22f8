/*
 * Binds the five views of a ViewHolderOthers row. inject looks up each required id in the source
 * through the Finder, casts the view to the field's type and stores it. reset nulls the same five
 * fields.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import com.fenlezo.health.android.R;

public class ConsultRoomMsgListActivity$ViewHolderOthers$$ViewInjector<T extends com.fenlezo.health.android.ui.home.ConsultRoomMsgListActivity.ViewHolderOthers> implements butterknife.ButterKnife.Injector<T> {

  @Override
  public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These are the same five ids as the mine row, bound in the field order of ViewHolderOthers,
    // so the others layout must define all of them.
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_content, "field 'consultRoomMsgListItemContent'");
    // castView checks the found view against the field type, for example TextView here, and throws
    // with the quoted field name if it does not match.
    target.consultRoomMsgListItemContent = finder.castView(view, R.id.consult_room_msg_list_item_content, "field 'consultRoomMsgListItemContent'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_content_image, "field 'consultRoomMsgListItemContentImage'");
    target.consultRoomMsgListItemContentImage = finder.castView(view, R.id.consult_room_msg_list_item_content_image, "field 'consultRoomMsgListItemContentImage'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_name, "field 'consultRoomMsgListItemName'");
    target.consultRoomMsgListItemName = finder.castView(view, R.id.consult_room_msg_list_item_name, "field 'consultRoomMsgListItemName'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_image, "field 'consultRoomMsgListItemImage'");
    target.consultRoomMsgListItemImage = finder.castView(view, R.id.consult_room_msg_list_item_image, "field 'consultRoomMsgListItemImage'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_time, "field 'consultRoomMsgListItemTime'");
    target.consultRoomMsgListItemTime = finder.castView(view, R.id.consult_room_msg_list_item_time, "field 'consultRoomMsgListItemTime'");
  }

  @Override
  public void reset(T target) {
    // reset nulls every field that inject set, and nothing else.
    target.consultRoomMsgListItemContent = null;
    target.consultRoomMsgListItemContentImage = null;
    target.consultRoomMsgListItemName = null;
    target.consultRoomMsgListItemImage = null;
    target.consultRoomMsgListItemTime = null;
  }
}
