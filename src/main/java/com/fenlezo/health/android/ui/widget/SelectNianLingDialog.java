/*
 * Shows a single-column picker of dictionary entries fetched with type 2 and reports the chosen
 * entry's id and name to a listener. It reuses the hospital-rank dialog layout and replaces its
 * title text. Entries come from the disk cache when present, otherwise from the GetDictionary
 * request, whose result is cached for later dialogs. addViews then fills the picker, and
 * mSelectAreaIndex tracks the picker's value for the finish button.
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

public class SelectNianLingDialog extends Dialog {

	public interface SelectNianLingDictionaryListener {
		public void selectDictionaryCallBack(String did, String dname);
	}

	private SelectNianLingDictionaryListener mDictionaryListener;

	private Context mContext;

	private IHttpClient mIHttpClient = new IHttpClient();

	/**
	 * Null or empty until loaded. The picker's value is an index into this list.
	 */
	private ArrayList<DictionaryBean.Dictionary> mDictionaries;

	private CustomNumberPicker mDictionaryPicker;
	private View mLoadingView;
	private View mFailedView;

	/**
	 * Mirrors the picker value. It starts at 0, so finishing without scrolling reports the first
	 * entry.
	 */
	private int mSelectAreaIndex;

	public SelectNianLingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// Null when nothing is cached, which makes initView send the request instead.
		mDictionaries = (ArrayList<DictionaryBean.Dictionary>) ACache.get(context).getAsObject("cache_nianling_list");
		initView();
	}

	public void setSelectListener(SelectNianLingDictionaryListener dictionaryListener) {
		mDictionaryListener = dictionaryListener;
	}

	private void initView() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.select_hospital_rank_dialog_layout);
		((TextView)findViewById(R.id.select_hospital_rank_dialog_title_name_tv)).setText("年龄");
		mDictionaryPicker = (CustomNumberPicker) findViewById(R.id.find_doctor_select_city_dialog_area_picker);
		mLoadingView = findViewById(R.id.select_hospital_rank_dialog_loading_view);
		mFailedView = findViewById(R.id.select_hospital_rank_dialog_failed_tv);
		findViewById(R.id.select_hospital_rank_dialog_closebtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.select_hospital_rank_dialog_finishbtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no data loaded, the button only closes the dialog.
				if(mDictionaryListener!=null && mDictionaries!=null) {
					DictionaryBean.Dictionary mCurrentDictionary = mDictionaries.get(mSelectAreaIndex);
					mDictionaryListener.selectDictionaryCallBack(mCurrentDictionary.getDid(), mCurrentDictionary.getDname());
				}
				dismiss();
			}
		});
		mDictionaryPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectAreaIndex = newVal;
			}
		});
		// Retry hides the error text and repeats the request.
		mFailedView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFailedView.setVisibility(View.GONE);
				callGetNianLingList();
			}
		});
		if(mDictionaries!=null && mDictionaries.size()>0) {
			addViews();
		}else {
			callGetNianLingList();
		}
	}
	
	private void addViews() {
		mDictionaryPicker.setVisibility(View.VISIBLE);
		// Keeps the picker's inner text field from taking focus, so no keyboard opens.
		mDictionaryPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		int areaCount = mDictionaries.size();
		mDictionaryPicker.setMinValue(0);
		// The range 0..size-1 matches the displayed array, so 5 entries give a range of 0..4 and a
		// five-name array.
		mDictionaryPicker.setMaxValue(areaCount - 1);
		String[] array = new String[areaCount];
		for (int i = 0, count = mDictionaries.size(); i < count; i++)
			array[i] = mDictionaries.get(i).getDname();
		mDictionaryPicker.setDisplayedValues(array);
	}
	
	private void callGetNianLingList() {
		mLoadingView.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetDictionary";
		httpRequest.addRequestParams("type", "2");
		// A non-200 status or a false success flag leaves the list unchanged and shows the retry
		// view.
		mIHttpClient.httpGet(mContext, httpRequest, new IHttpClient.IHttpClientListener() {
			
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				mLoadingView.setVisibility(View.GONE);
				if(statusCode == 200) {
					DictionaryBean dBean = IJsonParse.fromJson(responseValue,
							DictionaryBean.class);
					if (dBean.isIsSuccess()) {
						mDictionaries = dBean.getList();
						// Cached so later dialogs can skip the request.
						ACache.get(mContext).put("cache_nianling_list", mDictionaries);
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

}
