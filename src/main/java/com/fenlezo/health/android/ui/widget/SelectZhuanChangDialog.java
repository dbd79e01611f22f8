/*
 * Shows disease names as tappable tags in a flow layout and returns the selected entries to a
 * listener when finish is pressed. Names come from the disk cache when present, otherwise from the
 * GetAiZhengList request, whose result is cached for later dialogs. In single mode each tap
 * replaces the selection, and in multiple mode taps toggle entries. mMultipleList holds the chosen
 * entries, map holds the positions picked in multiple mode, and reSetCheckBoxStatus restyles the
 * tags from both.
 */
package com.fenlezo.health.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.IllnessBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.util.ACache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectZhuanChangDialog extends Dialog {

	public interface SelectZhuanChangListener {
		public void callBack(List<IllnessBean.IllnessInfo> mSelectList);
	}

	private Context mContext;

	private SelectZhuanChangListener mSelectionListener;

	private IHttpClient mIhttpClient;

	/**
	 * Null or empty until loaded.
	 */
	private ArrayList<IllnessBean.IllnessInfo> mIllnessInfos;

	private int mPaddingLeft;
	private int mPaddingTop;

	private View mLoadingView;
	private View mFailedView;
	private FlowLayout mFlowLayout;
	/**
	 * The number of tags built by addViews, which is how many reSetCheckBoxStatus scans.
	 */
	private int mChildViewCount;

	private TextView titleTv;

	/**
	 * Read on every tap, so changing it through setSelectionListener after the tags exist takes
	 * effect on the next tap.
	 */
	private boolean isMultiple = false;

	/**
	 * Selected entries in tap order, used in both modes. The finish button hands this list itself
	 * to the listener.
	 */
	private List<IllnessBean.IllnessInfo> mMultipleList = new ArrayList<IllnessBean.IllnessInfo>();

	/**
	 * Tag views in the same order as mIllnessInfos, so index i is the tag for entry i.
	 */
	private List<TextView> mTextViewList = new ArrayList<TextView>();

	/**
	 * Positions selected in multiple mode. A position present here keeps its highlight while other
	 * names are being matched. Single mode clears it.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public SelectZhuanChangDialog(Context context) {
		super(context, R.style.select_date_picker_dialog_style);
		mContext = context;
		mIllnessInfos = (ArrayList<IllnessBean.IllnessInfo>) ACache.get(context).getAsObject("cache_illness_name_list");
		init();
	}

	public void setSelectionListener(boolean isMultiple,
			SelectZhuanChangListener listener) {
		this.isMultiple = isMultiple;
		mSelectionListener = listener;
	}

	public void setTitleTv(String title) {
		titleTv.setText(title);
	}

	public void setDismissListner(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	private void init() {
		mIhttpClient = new IHttpClient();
		Resources r = mContext.getResources();
		// The padding is read once here and reapplied by setTextChecked after each background
		// change.
		mPaddingLeft = r
				.getDimensionPixelSize(R.dimen.guanzhu_item_left_padding);
		mPaddingTop = r
				.getDimensionPixelSize(R.dimen.guanzhu_item_top_padding);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.find_doctor_select_zhuanchang_dialog_layout);
		mFlowLayout = (FlowLayout) findViewById(R.id.find_doctor_select_zhuanchang_dialog_gridview);
		mLoadingView = findViewById(R.id.find_doctor_select_zhuanchang_dialog_loading_view);
		mFailedView = findViewById(R.id.find_doctor_select_zhuanchang_dialog_failed_tv);
		titleTv = (TextView) findViewById(R.id.zhuanchang_dialog_tv);
		findViewById(R.id.find_doctor_select_zhuanchang_dialog_closebtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.find_doctor_select_zhuanchang_dialog_finishbtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Fires even when nothing is selected, in which case it passes an empty
						// list.
						if (mSelectionListener != null) {
							mSelectionListener.callBack(mMultipleList);
						}
						dismiss();
					}
				});
		mFailedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFailedView.setVisibility(View.GONE);
				callGetAizhengList();
			}
		});
		if (mIllnessInfos != null && mIllnessInfos.size() > 0) {
			addViews();
		} else {
			callGetAizhengList();
		}
	}

	private void callGetAizhengList() {
		mLoadingView.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetAiZhengList";
		httpRequest.addRequestParams("type", "0");
		mIhttpClient.httpGet(mContext, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {
				mLoadingView.setVisibility(View.GONE);
				if (statusCode == 200) {
					IllnessBean aBean = IJsonParse.fromJson(responseValue,
							IllnessBean.class);
					if (aBean.isIsSuccess()) {
						mIllnessInfos = aBean.getList();
						ACache.get(mContext).put("cache_illness_name_list", mIllnessInfos);
						addViews();
					} else {
						mFailedView.setVisibility(View.VISIBLE);
					}
				} else {
					mFailedView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void addViews() {
		// Clears old tags before rebuilding. When the list is empty, it returns with no tags
		// built.
		mFlowLayout.removeAllViews();
		if (mIllnessInfos == null || mIllnessInfos.size() <= 0)
			return;
		int count = mIllnessInfos.size();
		for (int i = 0; i < count; i++) {
			final int position = i;
			final IllnessBean.IllnessInfo info = mIllnessInfos.get(i);
			View convertView = getLayoutInflater().inflate(
					R.layout.select_zhuanchang_dialog_item_layout,
					null);
			TextView view = (TextView) convertView
					.findViewById(R.id.select_zhuanchang_guanzhu_item_tv);
			mTextViewList.add(view);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View buttonView) {
					// Toggle mode: removing an entry greys its own tag directly, because
					// reSetCheckBoxStatus only loops over selected entries and does nothing once
					// the list is empty.
					if (isMultiple) {
						if (mMultipleList.contains(info)) {
							mMultipleList.remove(info);
							map.remove(position);
							setTextChecked((TextView) buttonView, false);
						} else {
							mMultipleList.add(info);
							map.put(position, true);
						}
						reSetCheckBoxStatus();
					} else {
						// Single mode: the tapped entry becomes the only selection and map is
						// emptied, so reSetCheckBoxStatus greys every tag except the one whose
						// name matches. For example, tapping position 2 then 5 leaves [entry 5]
						// with only tag 5 highlighted.
						mMultipleList.clear();
						map.clear();
						mMultipleList.add(info);
						reSetCheckBoxStatus();
					}
				}
			});
			view.setText(info.getName());

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mFlowLayout.addView(convertView, layoutParams);
		}
		mChildViewCount = mTextViewList.size();
	}

	/**
	 * For each selected entry, highlights tags whose text equals its name and greys any other tag
	 * not recorded in map. For example, in multiple mode with positions 1 and 3 chosen, tag 3
	 * fails the name test while entry 1 is matched but stays highlighted because map holds 3.
	 * Matching is by name, so entries sharing a name highlight together.
	 */
	private void reSetCheckBoxStatus() {
		int size = mMultipleList.size();
		for (int k = 0; k < size; k++) {
			IllnessBean.IllnessInfo in = mMultipleList.get(k);
			for (int i = 0; i < mChildViewCount; i++) {
				TextView box = mTextViewList.get(i);
				String name = in.getName();
				String value = box.getText().toString();
				if (name.equals(value)) {
					setTextChecked(box, true);
				} else {
					Object obj = map.get(i);
					if (obj == null)
						setTextChecked(box, false);
				}
			}
		}
	}

	/**
	 * Checked tags get the filled background and white text; unchecked tags get the gray
	 * background and the divider color.
	 */
	private void setTextChecked(TextView tv, boolean checked) {
		if (checked) {
			tv.setBackgroundResource(R.drawable.center_guanzhu_item_bg);
			tv.setTextColor(Color.WHITE);
		} else {
			tv.setBackgroundResource(R.drawable.center_guanzhu_item_gray_bg);
			tv.setTextColor(mContext.getResources().getColor(
					R.color.listview_divider_color));
		}
		// Padding is reapplied because changing the background can replace the view's padding.
		tv.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
	}

	/**
	 * A String argument picks this overload of Dialog.setTitle, so the text goes to the layout's
	 * own title view.
	 */
	public void setTitle(String str) {
		titleTv.setText(str);
	}

}
