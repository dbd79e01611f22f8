/*
 * Supplies five centred, padded TextView tiles numbered 1 to 5, reusing a tile when the list hands
 * a recycled one back.
 */
package com.fenlezo.health.android.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter of the discover page's horizontal lists: a fixed row of numbered entries, one plain
 * text tile each.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private static final int ITEM_COUNT = 5;

	private Activity mActivity;

	public HorizontalListViewAdapter(Activity activity) {
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return ITEM_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			// Converts 24 dp to pixels; for example, density 2.0 gives 48 px. Only new tiles need
			// this, since recycled tiles keep their padding.
			int padding = (int) (24 * mActivity.getResources().getDisplayMetrics().density);
			textView = new TextView(mActivity);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding, padding, padding);
		}
		// The number shown is one-based, so position 0 shows "1".
		textView.setText(String.valueOf(position + 1));
		return textView;
	}
}
