/*
 * Dialog for picking one service option from a list of TranServiceTypeInfo entries, each shown
 * with its name and money value. setTranServiceInfoList must be called before the list appears,
 * because that is where the adapter is attached. Tapping a row stores its index and redraws the
 * list to highlight it. OK hands the item at that index to the listener and closes; the close
 * button only dismisses. The single index is shared by the row click, the adapter and OK.
 */
package com.fenlezo.health.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.TranServiceTypeBean;

import java.util.List;

/**
 * 
 * @describe 跨国患者金额选择对话框
 */
public class KuaGuoPriceDialog extends Dialog implements View.OnClickListener {

	private List<TranServiceTypeBean.TranServiceTypeInfo> mTranServiceInfoList;

	private ListView mListView;

	private KuaGuoServiceAdapter mAdapter;

	/** 选中位置 **/
	private int mSelectionPosition = -1;

	private Context mContext;

	private KuaGuoPriceListener mKuaGuoPriceListener;

	public KuaGuoPriceDialog(Context context) {
		super(context, R.style.select_date_picker_dialog_style);
		this.mContext = context;
		init();
	}

	/**
	 * Layout and click wiring run from the constructor, so the views exist before any setter is
	 * called; mAdapter is created here but not yet attached.
	 */
	private void init() {
		setContentView(R.layout.kuaguo_price_dialog_layout);
		findViewById(R.id.kuaguo_price_dialog_okbtn).setOnClickListener(this);
		findViewById(R.id.kuaguo_price_dialog_closebtn).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.kuaguo_price_dialog_listview);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				setSelectionPosition(position);
			}
		});
		mAdapter = new KuaGuoServiceAdapter();
	}

	/**
	 * 传入全部列表
	 * 
	 * @param tranServiceInfoList
	 */
	public void setTranServiceInfoList(List<TranServiceTypeBean.TranServiceTypeInfo> tranServiceInfoList) {
		this.mTranServiceInfoList = tranServiceInfoList;
		// Attaching the adapter here rather than in init keeps getCount from reading the list
		// before it is set. The list reference is stored as given, so later changes to that list
		// show in the rows.
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 设置选中的类型
	 * 
	 * @param position
	 */
	public void setSelectionPosition(int position) {
		// Callers can also use this to preselect a row; OK later reads the list at this index.
		mSelectionPosition = position;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.kuaguo_price_dialog_closebtn:
			dismiss();
			break;
		case R.id.kuaguo_price_dialog_okbtn:
			// Pressing OK with no selection (still -1) or no listener sends nothing, but the
			// dialog still closes.
			if (mKuaGuoPriceListener != null && mSelectionPosition != -1) {
				mKuaGuoPriceListener.callBack(mTranServiceInfoList.get(mSelectionPosition));
			}
			dismiss();
			break;

		default:
			break;
		}
	}

	private class KuaGuoServiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTranServiceInfoList.size();
		}

		@Override
		public TranServiceTypeBean.TranServiceTypeInfo getItem(int arg0) {
			return mTranServiceInfoList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			PriceViewHolder viewHolder;
			// Views inflated once keep their looked-up children in a holder set as the tag, so
			// recycled rows skip the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.kuaguo_price_dialog_item_layout, null);
				viewHolder = new PriceViewHolder();
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.kuaguo_price_dialog_item_name_tv);
				viewHolder.priceName = (TextView) convertView.findViewById(R.id.kuaguo_price_dialog_item_price_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PriceViewHolder) convertView.getTag();
			}
			TranServiceTypeBean.TranServiceTypeInfo info = getItem(position);
			viewHolder.nameTv.setText(info.getName());
			viewHolder.priceName.setText(info.getMoney());
			// Both branches set a background because rows are recycled; a reused row would
			// otherwise keep the selected colour.
			if (mSelectionPosition != -1 && mSelectionPosition == position) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.item_selector_bg));
			} else {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
			return convertView;
		}

		private class PriceViewHolder {

			TextView nameTv;

			TextView priceName;
		}
	}

	/**
	 * 选中监听接口
	 * 
	 */
	public static interface KuaGuoPriceListener {

		/**
		 * 回调返回选中值
		 * 
		 * @param info
		 */
		public void callBack(TranServiceTypeBean.TranServiceTypeInfo info);
	}

	/**
	 * 设置选中监听
	 * 
	 * @param mKuaGuoPriceListener
	 */
	public void setListener(KuaGuoPriceListener mKuaGuoPriceListener) {
		this.mKuaGuoPriceListener = mKuaGuoPriceListener;
	}
}
