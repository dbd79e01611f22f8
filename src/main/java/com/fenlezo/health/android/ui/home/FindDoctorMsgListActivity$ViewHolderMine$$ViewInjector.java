/*
 * Binds the five views of a chat row holder for the user's own messages. inject looks up each view
 * by id in the given source, casts it to the field's type and assigns it. reset sets the same five
 * fields back to null. ButterKnife.inject(this, view) in the ViewHolderMine constructor runs
 * inject. Each inflated row is therefore bound once, and its holder is then reused while the
 * ListView recycles that row.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;

public class FindDoctorMsgListActivity$ViewHolderMine$$ViewInjector<T extends FindDoctorMsgListActivity.ViewHolderMine> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with a message naming the quoted field, if the source has no
        // view with this id. The mine row layout must therefore contain every id looked up here.
        // castView likewise fails with that message if the view found cannot be cast to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_image, "field 'consultRoomMsgListItemImage'");
        target.consultRoomMsgListItemImage = finder.castView(view, R.id.consult_room_msg_list_item_image, "field 'consultRoomMsgListItemImage'");
        view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_content, "field 'consultRoomMsgListItemContent'");
        target.consultRoomMsgListItemContent = finder.castView(view, R.id.consult_room_msg_list_item_content, "field 'consultRoomMsgListItemContent'");
        view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_time, "field 'consultRoomMsgListItemTime'");
        target.consultRoomMsgListItemTime = finder.castView(view, R.id.consult_room_msg_list_item_time, "field 'consultRoomMsgListItemTime'");
        view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_name, "field 'consultRoomMsgListItemName'");
        target.consultRoomMsgListItemName = finder.castView(view, R.id.consult_room_msg_list_item_name, "field 'consultRoomMsgListItemName'");
        view = finder.findRequiredView(source, R.id.consult_room_msg_list_item_content_image, "field 'consultRoomMsgListItemContentImage'");
        target.consultRoomMsgListItemContentImage = finder.castView(view, R.id.consult_room_msg_list_item_content_image, "field 'consultRoomMsgListItemContentImage'");
    }

    /**
     * Clears only the view references that inject set. The holder's player field is not bound
     * here, so it keeps its value.
     */
    @Override public void reset(T target) {
        target.consultRoomMsgListItemImage = null;
        target.consultRoomMsgListItemContent = null;
        target.consultRoomMsgListItemTime = null;
        target.consultRoomMsgListItemName = null;
        target.consultRoomMsgListItemContentImage = null;
    }
}
