/*
 * Binds the five views of an "others" row in the consultation message list to the
 * `ViewHolderOthers` fields, and clears them again. It uses the same ids as the "mine" row but in
 * a different lookup order, so both row layouts must define all five ids.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.fenlezo.health.android.R;

public class PingjiaMsgListActivity$ViewHolderOthers$$ViewInjector<T extends PingjiaMsgListActivity.ViewHolderOthers> implements ButterKnife.Injector<T> {
  /**
   * A layout lacking any of the five ids fails at the lookup for that id. This happens when the
   * holder is built for a freshly inflated row.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_time, "field 'consultRoomMsgListItemTime'");
    target.consultRoomMsgListItemTime = finder.castView(view, R.id.consult_room_msg_list_item_time, "field 'consultRoomMsgListItemTime'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_image, "field 'consultRoomMsgListItemImage'");
    target.consultRoomMsgListItemImage = finder.castView(view, R.id.consult_room_msg_list_item_image, "field 'consultRoomMsgListItemImage'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_name, "field 'consultRoomMsgListItemName'");
    target.consultRoomMsgListItemName = finder.castView(view, R.id.consult_room_msg_list_item_name, "field 'consultRoomMsgListItemName'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_content, "field 'consultRoomMsgListItemContent'");
    target.consultRoomMsgListItemContent = finder.castView(view, R.id.consult_room_msg_list_item_content, "field 'consultRoomMsgListItemContent'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_content_image, "field 'consultRoomMsgListItemContentImage'");
    target.consultRoomMsgListItemContentImage = finder.castView(view, R.id.consult_room_msg_list_item_content_image, "field 'consultRoomMsgListItemContentImage'");
  }

  /**
   * Nulls every field that `inject` set, leaving the holder's `player` untouched because it is not
   * a bound view.
   */
  @Override public void reset(T target) {
    target.consultRoomMsgListItemTime = null;
    target.consultRoomMsgListItemImage = null;
    target.consultRoomMsgListItemName = null;
    target.consultRoomMsgListItemContent = null;
    target.consultRoomMsgListItemContentImage = null;
  }
}
