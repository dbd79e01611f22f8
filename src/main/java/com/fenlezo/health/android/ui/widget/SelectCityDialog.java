/*
 * Shows a two-column province and city picker and reports the chosen city's id and name to a
 * listener. The province list comes from the disk cache when present, otherwise from the
 * GetAreaList request, whose result is cached under the same key for later dialogs. Once
 * mProvinceInfos holds data, addViews fills the province column and setCityPicker refills the city
 * column. The two index fields mirror the pickers and are read by the finish button.
 */
package com.fenlezo.health.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.CityInfo;
import com.fenlezo.health.android.entity.ProvinceBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.picker.CustomNumberPicker;
import com.fenlezo.health.android.util.ACache;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends Dialog {

	public interface SelectCityListener {
		public void selectCityCallBack(String cId, String name);
	}

	private SelectCityListener mCityListener;

	private Context mContext;

	private IHttpClient mIhttpClient = new IHttpClient();

	/**
	 * Null or empty until loaded. Every area picker value is an index into this list, and every
	 * city picker value is an index into one province's city list.
	 */
	private ArrayList<ProvinceBean.ProvinceInfo> mProvinceInfos;

	private CustomNumberPicker mAreaPicker;
	private CustomNumberPicker mCityPicker;
	private View mLoadingView;
	private View mFailedView;

	/**
	 * Both start at 0, matching the pickers' initial value, so pressing finish without scrolling
	 * picks the first city of the first province.
	 */
	private int mSelectAreaIndex;
	private int mSelectCityIndex;

	public SelectCityDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// Holds the list from an earlier successful load. When nothing is cached it is null, which
		// sends initView to the network instead.
		mProvinceInfos = (ArrayList<ProvinceBean.ProvinceInfo>) ACache.get(context).getAsObject("cache_city_name_list");
		initView();
	}

	public void setSelectListener(SelectCityListener cityListener) {
		mCityListener = cityListener;
	}

	private void initView() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.find_doctor_select_city_dialog_layout);
		mAreaPicker = (CustomNumberPicker) findViewById(R.id.find_doctor_select_city_dialog_area_picker);
		mCityPicker = (CustomNumberPicker) findViewById(R.id.find_doctor_select_city_dialog_city_picker);
		mLoadingView = findViewById(R.id.find_doctor_select_city_dialog_loading_view);
		mFailedView = findViewById(R.id.find_doctor_select_city_dialog_failed_tv);
		findViewById(R.id.find_doctor_select_city_dialog_closebtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.find_doctor_select_city_dialog_finishbtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no data loaded there is nothing to report, so the button only closes the
				// dialog.
				if(mCityListener!=null && mProvinceInfos!=null) {
					CityInfo cinfo =  mProvinceInfos.get(mSelectAreaIndex).getCitylist().get(mSelectCityIndex);
					mCityListener.selectCityCallBack(cinfo.getCid(), cinfo.getCname());
				}
				dismiss();
			}
		});
		mAreaPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectAreaIndex = newVal;
				// Resetting here matches setCityPicker's setValue(0). For example, moving the
				// province column from 0 to 2 leaves the indices at (2, 0) and the city column
				// showing province 2's cities.
				mSelectCityIndex = 0;
				setCityPicker(mSelectAreaIndex, mCityPicker);
			}
		});
		mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectCityIndex = newVal;
			}
		});
		// Retry hides the error view and repeats the request, which shows the loading view again.
		mFailedView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFailedView.setVisibility(View.GONE);
				callGetAreaList();
			}
		});
		if(mProvinceInfos!=null && mProvinceInfos.size()>0) {
			addViews();
		}else {
			callGetAreaList();
		}
	}
	
	private void addViews() {
		mAreaPicker.setVisibility(View.VISIBLE);
		mCityPicker.setVisibility(View.VISIBLE);
		// Blocks focus on each picker's inner text field, so tapping a value does not open the
		// soft keyboard.
		mAreaPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mCityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		int areaCount = mProvinceInfos.size();
		mAreaPicker.setMinValue(0);
		// Picker values map one to one to list indexes, so 34 provinces give a range of 0..33 and
		// a 34-name array.
		mAreaPicker.setMaxValue(areaCount - 1);
		String[] array = new String[areaCount];
		for (int i = 0, count = mProvinceInfos.size(); i < count; i++)
			array[i] = mProvinceInfos.get(i).getPname();
		mAreaPicker.setDisplayedValues(array);
		// The city column starts with the first province's cities, matching mSelectAreaIndex's
		// initial 0.
		setCityPicker(0, mCityPicker);
	}
	
	
	private void callGetAreaList() {
		mLoadingView.setVisibility(View.VISIBLE);
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetAreaList";
		// Only the success callback is handled here. A status other than 200, or a body whose
		// success flag is false, shows the retry view and leaves the list unchanged.
		mIhttpClient.httpGet(mContext, httpRequest, new IHttpClient.IHttpClientListener() {
			
			@Override
			public void onSuccess(int statusCode, String responseValue) {
				mLoadingView.setVisibility(View.GONE);
				if(statusCode == 200) {
					ProvinceBean provinceBean = IJsonParse.fromJson(responseValue,
							ProvinceBean.class);
					if (provinceBean.isIsSuccess()) {
						mProvinceInfos = provinceBean.getList();
						// Caching the list lets later dialogs skip the request.
						ACache.get(mContext).put("cache_city_name_list", mProvinceInfos);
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
	
	private void setCityPicker(int newVal, CustomNumberPicker mCityPicker) {
		List<CityInfo> cityList = mProvinceInfos.get(newVal).getCitylist();
		int mCityCount = cityList.size();
		String[] cityArray = new String[mCityCount];
		for (int i = 0; i < mCityCount; i++) {
			cityArray[i] = mProvinceInfos.get(newVal).getCitylist().get(i).getCname();
		}
		// The old names are cleared before the range changes, so the picker never pairs the
		// previous province's array with the new range. The new array is set only after min and
		// max fit its length.
		mCityPicker.setDisplayedValues(null);
		mCityPicker.setValue(0);
		mCityPicker.setMaxValue(mCityCount - 1);
		mCityPicker.setMinValue(0);
		mCityPicker.setDisplayedValues(cityArray);
	}

}
