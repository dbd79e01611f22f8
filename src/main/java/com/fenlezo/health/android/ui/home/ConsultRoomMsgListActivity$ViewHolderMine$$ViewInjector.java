/*
 * Binds the five views of a ViewHolderMine row. inject finds each required id in the source
 * through the Finder, casts the view to the field's type and assigns it. reset sets the same five
 * fields back to null.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import com.fenlezo.health.android.R;

public class ConsultRoomMsgListActivity$ViewHolderMine$$ViewInjector<T extends com.fenlezo.health.android.ui.home.ConsultRoomMsgListActivity.ViewHolderMine> implements butterknife.ButterKnife.Injector<T> {

  @Override
  public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted field name
    // goes into the message. So a mine layout missing any of these five ids fails at bind time,
    // not later at setText.
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_name, "field 'consultRoomMsgListItemName'");
    // castView converts the found view to the declared field type, such as TextView or
    // SelectableRoundedImageView, and fails with the same description if the view is of another
    // class.
    target.consultRoomMsgListItemName = finder.castView(view, R.id.consult_room_msg_list_item_name, "field 'consultRoomMsgListItemName'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_image, "field 'consultRoomMsgListItemImage'");
    target.consultRoomMsgListItemImage = finder.castView(view, R.id.consult_room_msg_list_item_image, "field 'consultRoomMsgListItemImage'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_content_image, "field 'consultRoomMsgListItemContentImage'");
    target.consultRoomMsgListItemContentImage = finder.castView(view, R.id.consult_room_msg_list_item_content_image, "field 'consultRoomMsgListItemContentImage'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_content, "field 'consultRoomMsgListItemContent'");
    target.consultRoomMsgListItemContent = finder.castView(view, R.id.consult_room_msg_list_item_content, "field 'consultRoomMsgListItemContent'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_time, "field 'consultRoomMsgListItemTime'");
    target.consultRoomMsgListItemTime = finder.castView(view, R.id.consult_room_msg_list_item_time, "field 'consultRoomMsgListItemTime'");
  }

  @Override
  public void reset(T target) {
    // reset clears each field injected above, so the holder no longer refers to the row's views
    // after it runs.
    target.consultRoomMsgListItemName = null;
    target.consultRoomMsgListItemImage = null;
    target.consultRoomMsgListItemContentImage = null;
    target.consultRoomMsgListItemContent = null;
    target.consultRoomMsgListItemTime = null;
  }
}
