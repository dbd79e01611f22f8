/*
 * Binds the chat screen's views to fields of a ChatBaseActivity and routes their events to its
 * handler methods. inject looks up each view by id, casts it to the field's type and stores it.
 * Where a handler is declared, it attaches a listener: a touch listener on the hold-to-talk view,
 * click listeners on the send, voice and add buttons, and a text watcher on the input box. reset
 * sets the same eight fields back to null.
 */
package com.fenlezo.health.android.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenlezo.health.android.R;

/**
 * T is bounded by ChatBaseActivity, and this type shares its package, so the target's
 * package-private fields and handlers can be written and called directly.
 */
public class ChatBaseActivity$$ViewInjector<T extends ChatBaseActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if source has no view with this id, so
    // every view bound here must exist in the layout. castView fails in the same way if the view
    // is not of the field's type.
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.consult_room_msg_list_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_press_voice, "field 'consultRoomMsgListPressVoice' and method 'pressVoiceTouch'");
    target.consultRoomMsgListPressVoice = finder.castView(view, R.id.consult_room_msg_list_press_voice, "field 'consultRoomMsgListPressVoice'");
    // The listener returns pressVoiceTouch's result unchanged, so that method decides whether the
    // touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
          View p0,
          MotionEvent p1) {
        return target.pressVoiceTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_send_btn, "field 'consultRoomMsgListSendBtn' and method 'onViewClicked'");
    target.consultRoomMsgListSendBtn = finder.castView(view, R.id.consult_room_msg_list_send_btn, "field 'consultRoomMsgListSendBtn'");
    // The debouncing listener drops repeat taps that arrive before the previous tap has been
    // handled. The send, voice and add buttons all call the same onViewClicked, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_voice_btn, "field 'consultRoomMsgListVoiceBtn' and method 'onViewClicked'");
    target.consultRoomMsgListVoiceBtn = finder.castView(view, R.id.consult_room_msg_list_voice_btn, "field 'consultRoomMsgListVoiceBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_bottom_edit, "field 'consultRoomMsgListBottomEdit' and method 'visiableSend'");
    target.consultRoomMsgListBottomEdit = finder.castView(view, R.id.consult_room_msg_list_bottom_edit, "field 'consultRoomMsgListBottomEdit'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards anything. castParam turns the CharSequence into the Editable
      // that visiableSend takes, and its strings name the listener method and argument positions
      // for the error raised if that cast fails.
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.visiableSend(finder.<Editable>castParam(p0, "onTextChanged", 0, "visiableSend", 0));
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_press_or_cancel_speak, "field 'consultRoomPressOrCancelSpeak'");
    target.consultRoomPressOrCancelSpeak = finder.castView(view, R.id.consult_room_press_or_cancel_speak, "field 'consultRoomPressOrCancelSpeak'");
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_add_btn, "field 'consultRoomMsgListAddBtn' and method 'onViewClicked'");
    target.consultRoomMsgListAddBtn = finder.castView(view, R.id.consult_room_msg_list_add_btn, "field 'consultRoomMsgListAddBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.consult_room_msg_list_bottom_layout, "field 'consultRoomMsgListBottomLayout'");
    target.consultRoomMsgListBottomLayout = finder.castView(view, R.id.consult_room_msg_list_bottom_layout, "field 'consultRoomMsgListBottomLayout'");
  }

  /**
   * Clears every field that inject set; the listeners attached there are not removed.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.consultRoomMsgListPressVoice = null;
    target.consultRoomMsgListSendBtn = null;
    target.consultRoomMsgListVoiceBtn = null;
    target.consultRoomMsgListBottomEdit = null;
    target.consultRoomPressOrCancelSpeak = null;
    target.consultRoomMsgListAddBtn = null;
    target.consultRoomMsgListBottomLayout = null;
  }
}
