/*
 * Shows a screen titled with a user-reviews heading, whose list view gets a fixed adapter in
 * startInvoke. The adapter always reports 30 rows. Each row is the comment item layout inflated
 * once per new view and returned without any data bound. getItem returns null and every row's id
 * is 0, so a listener cannot tell rows apart by item or id.
 */
package com.fenlezo.health.android.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.InjectView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;

public class UserCommentListActivity extends BaseActivity {
    @InjectView(R.id.user_comment_list_listview)
    ListView userCommentListview;
    private UserCommentAdapter mUserCommentAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.user_comment_list_activity);
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void startInvoke() {
        setTitleValue("用户评价");
        mUserCommentAdapter = new UserCommentAdapter();
        userCommentListview.setAdapter(mUserCommentAdapter);
    }

    private class UserCommentAdapter extends BaseAdapter {

        /**
         * 元素数量
         *
         * @return
         */
        @Override
        public int getCount() {
            return 30;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is returned unchanged. Only a missing view is inflated.
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.user_comment_listview_item, null);
            }

            return view;
        }
    }

}
