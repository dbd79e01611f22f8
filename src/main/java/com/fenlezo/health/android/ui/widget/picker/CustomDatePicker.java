package com.fenlezo.health.android.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/** DatePicker of the appointment time dialog; behaves as a plain DatePicker. */
public class CustomDatePicker extends DatePicker {

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
