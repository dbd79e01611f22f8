/*
 * List adapter for telephone-service orders: each row shows nickname, price and avatar, plus
 * either a pay prompt or the booked time with remaining time, depending on payment type. The list
 * is held by reference; refresh replaces it and notifies the ListView, and getView reuses views
 * through a holder stored in the tag.
 */
package com.fenlezo.health.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.MyTelServiceListBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.util.DateUtil;

import java.util.List;

public class MyTelServiceAdapter extends BaseAdapter {

    private List<MyTelServiceListBean.MyTelServiceBean> myTelServiceListData;
    private Context context;

    public MyTelServiceAdapter(List<MyTelServiceListBean.MyTelServiceBean> myTelServiceListData, Context context) {
        this.myTelServiceListData = myTelServiceListData;
        this.context = context;

    }

    /**
     * Replaces the reference only; the adapter never copies or clears the list.
     */
    public void refresh(List<MyTelServiceListBean.MyTelServiceBean> myTelServiceListData) {
        this.myTelServiceListData = myTelServiceListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myTelServiceListData.size();
    }

    @Override
    public MyTelServiceListBean.MyTelServiceBean getItem(int position) {
        return myTelServiceListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder viewHolder;
        if (convertView == null) {
            // A null parent on inflate means the row root's XML layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.mytel_service_listview_item, null);
            viewHolder = new NoticeViewHolder();
            viewHolder.mytel_service_img = (SelectableRoundedImageView) convertView.findViewById(R.id.mytel_service_img);
            viewHolder.mytel_service_name = (TextView) convertView.findViewById(R.id.mytel_service_name);
            viewHolder.mytel_service_price = (TextView) convertView.findViewById(R.id.mytel_service_price);
            viewHolder.mytel_service_yuyue_tiem = (TextView) convertView.findViewById(R.id.mytel_service_yuyue_tiem);
            viewHolder.mytel_service_shengyu_time = (TextView) convertView.findViewById(R.id.mytel_service_shengyu_time);
            viewHolder.dateView = convertView.findViewById(R.id.mytel_service_listview_item_date_layout);
            viewHolder.payView = convertView.findViewById(R.id.mytel_service_listview_item_pay_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoticeViewHolder) convertView.getTag();
        }

        MyTelServiceListBean.MyTelServiceBean telServiceBean = getItem(position);

        // Paytype 0 swaps the two sections, showing the pay layout and hiding the date layout;
        // both visibilities are set in each branch so recycled rows switch cleanly.
        if (telServiceBean.getPaytype() == 0) {
            viewHolder.dateView.setVisibility(View.GONE);
            viewHolder.payView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.payView.setVisibility(View.GONE);
            // Selecttime needs at least 16 characters or substring throws
            // StringIndexOutOfBoundsException; the first 16 are kept and every "T" becomes a
            // space, so a timestamp written as date, "T", then time loses whatever follows its
            // sixteenth character.
            viewHolder.mytel_service_yuyue_tiem.setText(telServiceBean.getSelecttime().substring(0, 16).replace("T", " "));
            viewHolder.mytel_service_shengyu_time.setText(DateUtil.addTime(telServiceBean.getEndtime()).replace("-", ""));
        }

        viewHolder.mytel_service_name.setText(telServiceBean.getNickname());
        // String concatenation appends the yuan character, so a money value of 50 shows "50元".
        viewHolder.mytel_service_price.setText(telServiceBean.getMoney() + "元");
        IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + telServiceBean.getHeadpic(), viewHolder.mytel_service_img);
        return convertView;
    }

    /**
     * payView and dateView are private but still reachable from getView because the holder is
     * nested in the adapter.
     */
    static class NoticeViewHolder {
        public SelectableRoundedImageView mytel_service_img;
        public TextView mytel_service_name;
        public TextView mytel_service_price;
        public TextView mytel_service_yuyue_tiem;
        public TextView mytel_service_shengyu_time;
        private View payView;
        private View dateView;

    }
}
