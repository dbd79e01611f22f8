/*
 * List adapter for image-text service rows: each bean shows its nickname, an unread marker when
 * noisseenum is positive, and a status text derived from payment type, then end flag, then status,
 * then ispl. refresh replaces the backing list and triggers a rebind, and rows reuse a holder
 * stored in the view tag.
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
import com.fenlezo.health.android.entity.ImgTextListBean;
import com.fenlezo.health.android.util.DateUtil;

import java.util.List;

public class ImgTextServiceAdapter extends BaseAdapter {

    private List<ImgTextListBean.ImgTextBean> imgTextListData;
    private Context context;

    public ImgTextServiceAdapter(List<ImgTextListBean.ImgTextBean> imgTextListData, Context context) {
        this.imgTextListData = imgTextListData;
        this.context = context;

    }

    public void refresh(List<ImgTextListBean.ImgTextBean> imgTextListData) {
        this.imgTextListData = imgTextListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws if the list passed to the constructor or to refresh is null.
        return imgTextListData.size();
    }

    @Override
    public ImgTextListBean.ImgTextBean getItem(int position) {
        return imgTextListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnViewHolder unViewHolder;
        if (convertView == null) {
            // Null parent means the row root's layout params are ignored; holders are built once
            // per new view and fetched from the tag when the view is recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_fuwu_listview_item_layout_private_un, null);
            unViewHolder = new UnViewHolder();

            unViewHolder.private_service_listview_item_name = (TextView) convertView.findViewById(R.id.private_service_listview_item_name);
            unViewHolder.private_service_listview_item_type = (TextView) convertView.findViewById(R.id.private_service_listview_item_type);
            unViewHolder.private_service_listview_item_pingfen = (TextView) convertView.findViewById(R.id.private_service_listview_item_pingfen);
            unViewHolder.private_service_listview_item_status_imv = (ImageView) convertView.findViewById(R.id.private_service_listview_item_status_imv);

            convertView.setTag(unViewHolder);
        } else {
            unViewHolder = (UnViewHolder) convertView.getTag();
        }

        ImgTextListBean.ImgTextBean bean = getItem(position);

        // Paytype 0 shows only the "未支付" label and hides the status text; the else branch must
        // make that text visible again, since the view may be a recycled unpaid row.
        if (bean.getPaytype() == 0) {
            unViewHolder.private_service_listview_item_type.setVisibility(View.VISIBLE);
            unViewHolder.private_service_listview_item_type.setText("未支付");
            unViewHolder.private_service_listview_item_pingfen.setVisibility(View.GONE);
        } else {
            unViewHolder.private_service_listview_item_pingfen.setVisibility(View.VISIBLE);
            // getIsend must be non-null. For a paid, open order (isend "0"), status 0 shows "已支付"
            // with no label, and any other status shows "剩余：" plus DateUtil.addTime of the end
            // time.
            if (bean.getIsend().equals("0")) {
                if (bean.getStatus() == 0) {
                    unViewHolder.private_service_listview_item_type.setVisibility(View.GONE);
                    unViewHolder.private_service_listview_item_pingfen.setText("已支付");
                } else {
                    unViewHolder.private_service_listview_item_type.setVisibility(View.VISIBLE);
                    unViewHolder.private_service_listview_item_type.setText("剩余：");
                    unViewHolder.private_service_listview_item_pingfen.setText(DateUtil.addTime(bean.getEndtime()));
                }
            } else {
                // Closed orders never show the label; status 1 gives the refund notice, otherwise
                // ispl above 0 selects the service-record text and ispl of 0 or below the
                // rate-first text. Example: status 2 with ispl 0 shows "评分后查看记录".
                unViewHolder.private_service_listview_item_type.setVisibility(View.GONE);
                if (bean.getStatus() == 1) {
                    unViewHolder.private_service_listview_item_pingfen.setText("服务失败，即将退款");
                } else {
                    if (bean.getIspl() > 0) {
                        unViewHolder.private_service_listview_item_pingfen.setText("服务记录");
                    } else {
                        unViewHolder.private_service_listview_item_pingfen.setText("评分后查看记录");

                    }
                }
            }
        }

        // Set in both cases so a recycled row's marker does not carry over.
        if (bean.getNoisseenum() > 0) {
            unViewHolder.private_service_listview_item_status_imv.setVisibility(View.VISIBLE);
        } else {
            unViewHolder.private_service_listview_item_status_imv.setVisibility(View.INVISIBLE);

        }
        unViewHolder.private_service_listview_item_name.setText(bean.getNickname());

        return convertView;
    }

    public static class UnViewHolder {
        public TextView private_service_listview_item_name;
        public TextView private_service_listview_item_type;
        public TextView private_service_listview_item_pingfen;
        public ImageView private_service_listview_item_status_imv;
    }
}
