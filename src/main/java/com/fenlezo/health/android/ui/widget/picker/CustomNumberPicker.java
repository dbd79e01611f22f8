package com.fenlezo.health.android.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** NumberPicker of the city, salutation and age dialogs; behaves as a plain NumberPicker. */
public class CustomNumberPicker extends NumberPicker {

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
