package com.fenlezo.health.android.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page (after the last, back to the first) every given delay
 * while auto scroll is on. The page-change animation can be slowed by a factor.
 */
public class AutoScrollViewPager extends ViewPager {

	private int mDelayMillis;
	private boolean mAutoScroll;
	private FactorScroller mScroller;

	private Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			if (!mAutoScroll) {
				return;
			}
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			postDelayed(this, mDelayMillis);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll(int delayMillis) {
		stopAutoScroll();
		mAutoScroll = true;
		mDelayMillis = delayMillis;
		postDelayed(mScrollTask, delayMillis);
	}

	public void stopAutoScroll() {
		mAutoScroll = false;
		removeCallbacks(mScrollTask);
	}

	/** Page animations take factor times their usual duration. */
	public void setScrollFactgor(double factor) {
		if (mScroller == null) {
			try {
				// The support ViewPager offers no setter for its scroller.
				Field field = ViewPager.class.getDeclaredField("mScroller");
				field.setAccessible(true);
				Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
				interpolator.setAccessible(true);
				mScroller = new FactorScroller(getContext(), (Interpolator) interpolator.get(null));
				field.set(this, mScroller);
			} catch (Exception e) {
				return;
			}
		}
		mScroller.factor = factor;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	private static class FactorScroller extends Scroller {
		double factor = 1;

		FactorScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
