/*
 * Drop-down sort menu: a list layout is inflated into a focusable PopupWindow and filled from a
 * fixed array of three labels. Tapping a row dismisses the window, highlights that row and reports
 * the choice. Callers construct it, set a FindDoctorWindowListener, then call showAsDropDown under
 * an anchor view. The chosen index is kept in mOnSelectItem, which the adapter reads to colour
 * rows.
 */
package com.fenlezo.health.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlezo.health.android.R;

/**
 * 找医生排序弹出窗口
 */
public class FindDoctorSortWindow {

	/**
	 * Row positions index into this array, and the position is also sent as the id, so reordering
	 * entries changes the ids callers receive.
	 */
	private String[] mNameArray = { "智能排序", "三甲医院", "同      城" };

	private Context mContext;

	private FindDoctorWindowAdapter mAdapter;

	/** popwindow布局 **/
	private View mView;

	private ListView mListView;

	private PopupWindow mSortPopupWindow;

	/** 当前选中项 **/
	private int mOnSelectItem = -1;

	private FindDoctorWindowListener mDoctorWindowListener;

	private PopupWindow.OnDismissListener mDismissListener;

	public FindDoctorSortWindow(Context context, PopupWindow.OnDismissListener dismissListener) {
		mDismissListener = dismissListener;
		this.mContext = context;
		mView = LayoutInflater.from(context).inflate(R.layout.find_doctor_popupwindow_layout, null);
		initPopWindow();
	}

	/**
	 * 初始化window
	 */
	private void initPopWindow() {
		mAdapter = new FindDoctorWindowAdapter();
		mListView = (ListView) mView.findViewById(R.id.find_doctor_popupwindow_listview);
		mListView.setAdapter(mAdapter);
		mSortPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mSortPopupWindow.setFocusable(true);
		// With focus and outside touch enabled, a touch outside dismisses the window, which also
		// calls mDismissListener.
		mSortPopupWindow.setOutsideTouchable(true);
		mSortPopupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		mSortPopupWindow.setOnDismissListener(mDismissListener);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				mSortPopupWindow.dismiss();
				// The selection is stored only when a listener is set; without one, the tap just
				// closes the window and the highlight stays as it was.
				if (mDoctorWindowListener != null) {
					mOnSelectItem = position;
					mAdapter.notifyDataSetChanged();
					// The id is the row position as a string: tapping the second row sends "1"
					// with that row's label.
					mDoctorWindowListener.onCallBack(position + "", mNameArray[position]);
				}
			}
		});
	}

	public void setWindowListener(FindDoctorWindowListener windowListener) {
		this.mDoctorWindowListener = windowListener;
	}

	/**
	 * 显示windows
	 * 
	 * @param anchor
	 * @param xoff
	 * @param yoff
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		mSortPopupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * 适配器
	 */
	private class FindDoctorWindowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNameArray.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewparent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.find_doctor_window_item_layout, null);
			}
			TextView nameTv = (TextView) convertView.findViewById(R.id.find_doctor_popupwindow_item_tv);
			nameTv.setText(mNameArray[position]);

			// Rows are recycled, so a colour is set on both branches; otherwise a reused row could
			// keep the highlight.
			if (mOnSelectItem != -1 && mOnSelectItem == position) {
				nameTv.setTextColor(mContext.getResources().getColor(R.color.home_tab_item_checked_color));
			} else {
				nameTv.setTextColor(mContext.getResources().getColor(R.color.find_doctor_popupwindow_item_color));
			}
			return convertView;
		}
	}

	public interface FindDoctorWindowListener {
		/**
		 * 返回结果集
		 * 
		 * @param id
		 * @param name
		 */
		public void onCallBack(String id, String name);
	}

}
