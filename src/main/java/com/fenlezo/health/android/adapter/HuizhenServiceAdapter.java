/*
 * List adapter that renders one row per clinic bean, showing the nickname, an unread marker and a
 * status text chosen from the bean's end flag and status code. The adapter holds the caller's list
 * by reference: refresh swaps in a new list and updateNoReadNum mutates a bean in place, and both
 * then call notifyDataSetChanged so the ListView rebinds its rows. Rows are recycled through a
 * holder stored in the view tag.
 */
package com.fenlezo.health.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.ServiceClinicBean;
import com.fenlezo.health.android.util.DateUtil;

import java.util.List;

public class HuizhenServiceAdapter extends BaseAdapter {

    private List<ServiceClinicBean.ClinicBean> huizhenServiceListData;
    private Context context;

    public HuizhenServiceAdapter(List<ServiceClinicBean.ClinicBean> huizhenServiceListData, Context context) {
        this.huizhenServiceListData = huizhenServiceListData;
        this.context = context;

    }

    /**
     * Replaces the reference without copying; a null list makes getCount throw on the next layout
     * pass.
     */
    public void refresh(List<ServiceClinicBean.ClinicBean> huizhenServiceListData) {
        this.huizhenServiceListData = huizhenServiceListData;
        notifyDataSetChanged();
    }

    /**
     * Clears the unread count on the bean in the shared list; position must be a valid index or get
     * throws.
     */
    public void updateNoReadNum(int position) {
        huizhenServiceListData.get(position).setNoisseenum(0);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return huizhenServiceListData.size();
    }

    @Override
    public ServiceClinicBean.ClinicBean getItem(int position) {
        return huizhenServiceListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across refresh calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnViewHolder unViewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout's own layout params are ignored;
            // the holder is built only for fresh views, and recycled views reuse the one in their
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_fuwu_listview_item_layout_private_un, null);
            unViewHolder = new UnViewHolder();

            unViewHolder.private_service_listview_item_name = (TextView) convertView.findViewById(R.id.private_service_listview_item_name);
            unViewHolder.private_service_listview_item_type = (TextView) convertView.findViewById(R.id.private_service_listview_item_type);
            unViewHolder.private_service_listview_item_pingfen = (TextView) convertView.findViewById(R.id.private_service_listview_item_pingfen);
            unViewHolder.mNewsImv = (ImageView) convertView.findViewById(R.id.private_service_listview_item_status_imv);

            convertView.setTag(unViewHolder);
        } else {
            unViewHolder = (UnViewHolder) convertView.getTag();
        }

        ServiceClinicBean.ClinicBean bean = getItem(position);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // bean's marker state.
        if (bean.getNoisseenum() > 0) {
            unViewHolder.mNewsImv.setVisibility(View.VISIBLE);
        } else {
            unViewHolder.mNewsImv.setVisibility(View.INVISIBLE);

        }
        unViewHolder.private_service_listview_item_name.setText(bean.getNickname());

        // getIsend must not be null or equals throws. Open case ("0"): status 1 hides the label
        // and shows the start-consultation text, any other status shows "剩余：" followed by
        // DateUtil.addTime of the end time. Closed case: status 3 shows the service-record text,
        // anything else the refund notice, with the label hidden either way.
        if (bean.getIsend().equals("0")) {
            if (bean.getStatus() == 1) {
                unViewHolder.private_service_listview_item_type.setVisibility(View.GONE);
                unViewHolder.private_service_listview_item_pingfen.setText("开始会诊");
            } else {
                unViewHolder.private_service_listview_item_type.setVisibility(View.VISIBLE);
                unViewHolder.private_service_listview_item_type.setText("剩余：");
                unViewHolder.private_service_listview_item_pingfen.setText(DateUtil.addTime(bean.getEndtime()));
            }
        } else {
            if (bean.getStatus() == 3) {
                unViewHolder.private_service_listview_item_type.setVisibility(View.GONE);
                unViewHolder.private_service_listview_item_pingfen.setText("服务记录");
            } else {
                unViewHolder.private_service_listview_item_type.setVisibility(View.GONE);
                unViewHolder.private_service_listview_item_pingfen.setText("服务失败，即将退款");
            }
        }

        return convertView;
    }

    public static class UnViewHolder {
        public TextView private_service_listview_item_name;
        public TextView private_service_listview_item_type;
        public TextView private_service_listview_item_pingfen;
        public ImageView mNewsImv;
    }
}
