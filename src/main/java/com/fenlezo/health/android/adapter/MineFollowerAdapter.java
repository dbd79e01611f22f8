/*
 * List adapter that shows one follower per row: nickname, rank, signature and a rounded avatar
 * loaded from the media host. refresh swaps the list reference and asks the ListView to rebind;
 * getView inflates a row only when no recycled view is offered, and otherwise reuses the holder
 * kept in the view's tag.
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
import com.fenlezo.health.android.entity.MyFollowerListBean;
import com.fenlezo.health.android.net.IHttpAPI;
import com.fenlezo.health.android.net.IImageLoad;

import java.util.List;

public class MineFollowerAdapter extends BaseAdapter {

    private List<MyFollowerListBean.MyFollowerBean> followerListData;
    private Context context;

    public MineFollowerAdapter(List<MyFollowerListBean.MyFollowerBean> followerListData, Context context) {
        this.followerListData = followerListData;
        this.context = context;

    }

    /**
     * No copy is made, so later changes to the caller's list show up after the next notify.
     */
    public void refresh(List<MyFollowerListBean.MyFollowerBean> followerListData) {
        this.followerListData = followerListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return followerListData.size();
    }

    @Override
    public MyFollowerListBean.MyFollowerBean getItem(int position) {
        return followerListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id identifies a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing null as parent drops the root's layout params from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_fans_listview_item_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.mImageViewIcon = (SelectableRoundedImageView) convertView.findViewById(R.id.mine_fans_listview_item_iv);
            viewHolder.followerName = (TextView) convertView.findViewById(R.id.mine_fans_listview_item_name_tv);
            viewHolder.followerRank = (TextView) convertView.findViewById(R.id.mine_fans_listview_item_follower_rank);
            viewHolder.followerSign = (TextView) convertView.findViewById(R.id.mine_fans_listview_item_follower_sign);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyFollowerListBean.MyFollowerBean followerBean = getItem(position);

        viewHolder.followerName.setText(followerBean.getNickname());
        viewHolder.followerRank.setText(followerBean.getRank());
        // The avatar URL is the media host prefix concatenated with the bean's headpic path; the
        // load is requested on every bind, including for recycled views.
        IImageLoad.loadImage(IHttpAPI.MEDIA_HOST_URL + followerBean.getHeadpic(), viewHolder.mImageViewIcon);
        viewHolder.followerSign.setText(followerBean.getSignature());

        return convertView;
    }

    /**
     * Caches the four child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        public SelectableRoundedImageView mImageViewIcon;
        public TextView followerName;
        public TextView followerRank;
        public TextView followerSign;
    }
}
