/*
 * List adapter that shows notices as title, creation time and content rows, reading NoticeInfo
 * beans from a list held by reference. refresh swaps the list and triggers a rebind, while getView
 * inflates a row only when the ListView has none to recycle.
 */
package com.fenlezo.health.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.entity.NoticeBean;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private List<NoticeBean.NoticeInfo> noticeListData;
    private Context context;

    public NoticeAdapter(List<NoticeBean.NoticeInfo> noticeListData, Context context) {
        this.noticeListData = noticeListData;
        this.context = context;
    }

    public void refresh(List<NoticeBean.NoticeInfo> noticeListData) {
        this.noticeListData = noticeListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from the constructor or refresh makes this throw.
        return noticeListData.size();
    }

    @Override
    public NoticeBean.NoticeInfo getItem(int position) {
        return noticeListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and change meaning whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder viewHolder;
        if (convertView == null) {
            // Null parent means the row's root layout params from XML are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.mine_notice_listview_item_layout, null);
            viewHolder = new NoticeViewHolder();
            viewHolder.message_notice_title = (TextView) convertView.findViewById(R.id.message_notice_title);
            viewHolder.message_notice_createtime = (TextView) convertView.findViewById(R.id.message_notice_createtime);
            viewHolder.message_notice_content = (TextView) convertView.findViewById(R.id.message_notice_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoticeViewHolder) convertView.getTag();
        }

        NoticeBean.NoticeInfo noticeBean = getItem(position);

        viewHolder.message_notice_title.setText(noticeBean.getTitle());
        // Only the first 11 characters of createtime are shown; a shorter string throws
        // StringIndexOutOfBoundsException and a null one throws NullPointerException.
        viewHolder.message_notice_createtime.setText(noticeBean.getCreatetime().substring(0, 11));
        viewHolder.message_notice_content.setText(noticeBean.getContent());
        return convertView;
    }

    /**
     * Holds the three text views so each recycled row skips findViewById.
     */
    static class NoticeViewHolder {

        public TextView message_notice_title;
        public TextView message_notice_createtime;
        public TextView message_notice_content;
    }
}
