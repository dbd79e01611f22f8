package com.fenlezo.health.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView used as the consult room's start button; behaves as a plain TextView. */
public class AutoTextView extends TextView {

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
