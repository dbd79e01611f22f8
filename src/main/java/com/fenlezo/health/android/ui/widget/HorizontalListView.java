/*
 * Shows an adapter's views side by side in one sideways-scrolling row. When the adapter or its
 * data changes, onMeasure drops every child and builds one view per adapter item, then measures
 * each item at its natural width. onLayout places the items edge to edge, shifted left by
 * mOffsetX, and records the total content width. Drags from the GestureDetector move mOffsetX
 * within that width and request a new layout. A tap finds the child under the finger and reports
 * it as an item click. mDataChanged links the observer and setAdapter to the rebuild in onMeasure.
 */
package com.fenlezo.health.android.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays out every adapter view in one row, scrolls it sideways with a drag and reports a tap on an
 * item to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mOffsetX; // how far the row is scrolled to the left
	/**
	 * Sum of the child widths from the last onLayout; it bounds how far onScroll may scroll and is
	 * 0 until the first layout.
	 */
	private int mContentWidth;
	/**
	 * Starts true so that the first measure pass builds the children.
	 */
	private boolean mDataChanged = true;
	private GestureDetector mGesture;

	/**
	 * Registered on the current adapter; a change or an invalidation marks the children for a
	 * rebuild on the next measure pass.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is what lets the detector go on to report scrolls and
				// taps for this gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The largest offset is the content width minus the inner width, never below 0.
				// E.g. content 900 and a view 400 wide with 20 padding on each side: max = 900 -
				// 360 = 540.
				int max = Math.max(0, mContentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
				// distanceX is positive when the finger moves left, which raises the offset and
				// shows later items; the result is clamped to 0..max.
				mOffsetX = Math.min(max, Math.max(0, mOffsetX + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The child index serves as the adapter position, which holds because
						// onMeasure adds one child per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Detaches from the old adapter so that its changes no longer trigger rebuilds here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts scrolled back to its first item.
		mOffsetX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			mDataChanged = false;
			// Every data change rebuilds all item views from scratch; convertView is always passed
			// as null, so no views are recycled.
			removeAllViewsInLayout();
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		int vertical = getPaddingTop() + getPaddingBottom();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED width lets each item take its natural width; the height follows the
			// parent's spec minus the vertical padding.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					getChildMeasureSpec(heightMeasureSpec, vertical, child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The view's own width comes from the parent's spec regardless of content, while its
		// height wraps the tallest item.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxHeight + vertical, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft() - mOffsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x ends at paddingLeft - mOffsetX + total width, so adding back the offset and removing
		// the padding leaves the total width.
		mContentWidth = x + mOffsetX - getPaddingLeft();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, and the detector sees every event as well, so drags and
		// taps work even over children that consume touches.
		boolean handled = super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev) || handled;
	}
}
