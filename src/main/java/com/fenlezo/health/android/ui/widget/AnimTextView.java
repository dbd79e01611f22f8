package com.fenlezo.health.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Notice line whose text changes with a slide: next() starts the text sliding up from the bottom
 * edge, and the caller sets the next text right after it.
 */
public class AnimTextView extends TextView {

	private static final int DURATION = 300;

	public AnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void next() {
		TranslateAnimation anim = new TranslateAnimation(0, 0, getHeight(), 0);
		anim.setDuration(DURATION);
		startAnimation(anim);
	}
}
