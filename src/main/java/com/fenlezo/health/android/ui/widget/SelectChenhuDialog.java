/*
 * Dialog with a number-picker wheel for choosing one entry from a dictionary list. The list is
 * first read from an ACache entry. If that entry is missing or empty, the list is fetched from
 * Other/GetDictionary, stored under the same key and loaded into the wheel. During the fetch the
 * wheel is hidden and a loading view is shown; a failed response shows a retry view that fetches
 * again when tapped. The finish button passes the did and dname at the wheel's current index to
 * the listener.
 */
package com.fenlezo.health.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.DictionaryBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.picker.CustomNumberPicker;
import com.fenlezo.health.android.util.ACache;

import java.util.ArrayList;

/**
 * 
 * @describe 选择称呼
 */
public class SelectChenhuDialog extends Dialog {

	/** 网络请求 **/
	private IHttpClient mIhttpClient = new IHttpClient();

	private CustomNumberPicker mDictionaryPicker;

	/**
	 * Starts at 0, the wheel's minimum, so pressing finish without scrolling picks the first
	 * entry.
	 */
	private int mSelectAreaIndex;

	private ArrayList<DictionaryBean.Dictionary> mDictionaries;

	private Context mContext;

	private SelectChenhuDictionaryListener mDictionaryListener;

	private View mLoadingView, mFailedView;

	public SelectChenhuDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		// The cached object is cast straight to the list type; callGetChenHuList writes this key
		// with exactly that type.
		mDictionaries = (ArrayList<DictionaryBean.Dictionary>) ACache.get(context).getAsObject("cache_chenhu_list");
		initView();
	}

	/**
	 * 选择回调监听
	 * 
	 * @param dictionaryListener
	 */
	public void setSelectListener(SelectChenhuDictionaryListener dictionaryListener) {
		this.mDictionaryListener = dictionaryListener;
	}

	private void initView() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.select_hospital_rank_dialog_layout);
		mDictionaryPicker = (CustomNumberPicker) findViewById(R.id.select_hospital_rank_dialog_area_picker);
		mLoadingView = findViewById(R.id.select_hospital_rank_dialog_loading_view);
		mFailedView = findViewById(R.id.select_hospital_rank_dialog_failed_tv);
		((TextView) findViewById(R.id.select_hospital_rank_dialog_title_name_tv)).setText("称呼");
		findViewById(R.id.select_hospital_rank_dialog_closebtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.select_hospital_rank_dialog_finishbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no listener or no loaded list, finish only closes the dialog.
				if (mDictionaryListener != null && mDictionaries != null) {
					DictionaryBean.Dictionary dictionary = mDictionaries.get(mSelectAreaIndex);
					mDictionaryListener.selectDictionaryCallBack(dictionary.getDid(), dictionary.getDname());
				}
				dismiss();
			}
		});
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so the
		// value changes by scrolling rather than typing.
		mDictionaryPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mDictionaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectAreaIndex = newVal;
			}
		});
		mFailedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mFailedView.setVisibility(View.GONE);
				callGetChenHuList();
			}
		});
		if (mDictionaries != null && mDictionaries.size() > 0) {
			addViews();
		} else {
			callGetChenHuList();
		}
	}

	/**
	 * 添加view到滚轮上
	 */
	private void addViews() {
		mDictionaryPicker.setVisibility(View.VISIBLE);
		int areaCount = mDictionaries.size();
		mDictionaryPicker.setMinValue(0);
		// Wheel values run from 0 to size minus 1, so each value is a direct list index: 3 entries
		// give values 0, 1 and 2.
		mDictionaryPicker.setMaxValue(areaCount - 1);
		String[] array = new String[areaCount];
		for (int i = 0, count = mDictionaries.size(); i < count; i++) {
			array[i] = mDictionaries.get(i).getDname();
		}
		// The labels array has exactly one entry per wheel value, so the wheel shows names instead
		// of numbers.
		mDictionaryPicker.setDisplayedValues(array);
	}

	/**
	 * 称呼列表
	 */
	private void callGetChenHuList() {
		mDictionaryPicker.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetDictionary";
		httpRequest.addRequestParams("type", "1");
		mIhttpClient.httpGet(mContext, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {
				// The loading view is hidden on every response; the wheel comes back only when
				// addViews runs after a successful response.
				mLoadingView.setVisibility(View.GONE);
				if (statusCode == 200) {
					DictionaryBean dictionaryBean = IJsonParse.fromJson(responseValue, DictionaryBean.class);
					if (dictionaryBean.isIsSuccess()) {
						mDictionaries = dictionaryBean.getList();
						ACache.get(mContext).put("cache_chenhu_list", mDictionaries);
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

	/**
	 * 选择称呼回调监听
	 */
	public interface SelectChenhuDictionaryListener {
		public void selectDictionaryCallBack(String did, String dName);
	}

}
