/*
 * Shows help topics as an expandable list loaded from the "Member/GetHelpList" endpoint, filtered
 * by the text in the keyword field. startInvoke builds the adapter, attaches it and makes the
 * first request; the submit button empties the list, hides the keyboard and requests again. The
 * response handler appends parsed topics to mHelpInfoList, which the inner adapter reads directly,
 * then notifies the adapter. Each topic is one group row showing its title, with one child row
 * showing its content.
 */
package com.fenlezo.health.android.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.HelpBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class HelpInformationActivity extends BaseActivity {

    @InjectView(R.id.helpinformation_listview)
    protected ExpandableListView ExpandableListView;
    @InjectView(R.id.help_information_key_edit)
    protected EditText mKeyEdit;

    private HelpInformationAdapter mAdapter;
    /**
     * Shared by the response handler and the adapter. Every change must be followed by
     * notifyDataSetChanged, or the list would read a size that no longer matches.
     */
    private List<HelpBean.HelpInfo> mHelpInfoList = new ArrayList<HelpBean.HelpInfo>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.mine_fragment_helpinformation_layout);
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void startInvoke() {
        setTitleValue("帮助信息");
        // The adapter must exist before callGetHelpList runs, because the response handler calls
        // notifyDataSetChanged on it.
        mAdapter = new HelpInformationAdapter();
        ExpandableListView.setAdapter(mAdapter);
        // The first load also sends the keyword field's current text as the filter.
        callGetHelpList();
    }

    @OnClick(R.id.help_information_submit_btn)
    public void helpInfoOnClick() {
        // Cleared before the new search because onSuccess appends. Without this, each submit would
        // add its results under the old ones. The list is told, so the old rows go at once.
        mHelpInfoList.clear();
        mAdapter.notifyDataSetChanged();
        closeSoftBoard(mKeyEdit);
        callGetHelpList();
    }

    private void callGetHelpList() {
        showLoadDialog();
        IHttpRequest httpRequest = new IHttpRequest();
        httpRequest.mApiValue = "Member/GetHelpList";
        // Trimmed, so "  fever " is sent as "fever"; an empty field sends an empty key.
        httpRequest.addJsonProperty("key", mKeyEdit.getText().toString().trim());

        // Only onSuccess is overridden. It receives the HTTP status code, and codes other than 200
        // go to httpError.
        mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {
            @Override
            public void onSuccess(int statusCode, String responseValue) {
                dismissLoadDialog();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    HelpBean hbean = IJsonParse.fromJson(responseValue, HelpBean.class);
                    // A 200 reply can still report failure in its body. In that case the server's
                    // error is shown and the list is left as it is.
                    if (hbean.isIsSuccess()) {
                        mHelpInfoList.addAll(hbean.getList());
                        mAdapter.notifyDataSetChanged();
                    }else{
                        showErrorToast(hbean);
                    }
                    // Returning here keeps httpError for non-200 codes only.
                    return;
                }
                httpError(statusCode);
            }
        });
    }

    public class HelpInformationAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mHelpInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each topic has exactly one child, its content text, so a childPosition other than 0
            // never arrives.
            return 1;
        }

        @Override
        public HelpBean.HelpInfo getGroup(int groupPosition) {
            return mHelpInfoList.get(groupPosition);
        }

        @Override
        public String getChild(int groupPosition, int childPosition) {
            return mHelpInfoList.get(groupPosition).getContent();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All ids are 0 and hasStableIds is false, so the list must not rely on ids to track
            // rows.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when none is recycled. Its child views are found once and
            // stored in the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(HelpInformationActivity.this).inflate(
                        R.layout.mine_information_item_layout, null);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.information_item_layout);
                holder.iv = (ImageView) convertView.findViewById(R.id.information_item_iv);
                holder.tv = (TextView) convertView.findViewById(R.id.information_item_title_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the icon and the background, so a recycled row never keeps the
            // look of the row it showed before.
            if (isExpanded) {
                holder.iv.setBackgroundResource(R.drawable.mine_helpinformation_more_down);
                holder.layout.setBackgroundResource(R.color.mine_helpinformation_bg_color);
            } else {
                holder.iv.setBackgroundResource(R.drawable.mine_fragment_more_ic);
                holder.layout.setBackgroundResource(R.color.white);
            }

            holder.tv.setText(getGroup(groupPosition).getTitle());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            TextView tv;
            // The child row needs one view, so the TextView itself is stored as the tag instead of
            // a holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(HelpInformationActivity.this).inflate(
                        R.layout.mine_information_item_layout2, null);
                tv = (TextView) convertView.findViewById(R.id.information_item_content_tv);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }
            tv.setText(getChild(groupPosition, childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Content rows cannot be selected; only the group rows react to taps and expand or
            // collapse.
            return false;
        }

        public void isGroupExpanded() {
        };

    }

    /**
     * Caches a group row's background layout, arrow icon and title so getGroupView does not call
     * findViewById each time.
     */
    class ViewHolder {
        RelativeLayout layout;
        ImageView iv;
        TextView tv;
    }
}
