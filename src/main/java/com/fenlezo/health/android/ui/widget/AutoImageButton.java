package com.fenlezo.health.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** ImageButton used by the chat, home and friend screens; behaves as a plain ImageButton. */
public class AutoImageButton extends ImageButton {

	public AutoImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
