/*
 * Builds the discover tab. It hides the header's back button, sets the title, and gives the doctor
 * and user horizontal lists a single adapter. Both list fields are filled by the generated
 * injector and must be bound before initWidget uses them.
 */
package com.fenlezo.health.android.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.adapter.HorizontalListViewAdapter;
import com.fenlezo.health.android.base.BaseFragment;
import com.fenlezo.health.android.ui.discover.PersonInformationActivity;
import com.fenlezo.health.android.ui.widget.HorizontalListView;

public class DiscoverFragment extends BaseFragment {

	@InjectView(R.id.faxian_user_horizontalListview)
	HorizontalListView uListView;
	@InjectView(R.id.faxian_doctor_horizontalListview)
	HorizontalListView hListView;
	
	@Override
	public View onCreateLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.discover_fragment_layout, null);
	}

	@Override
	public void initWidget(View view) {
		view.findViewById(R.id.activity_back_btn).setVisibility(View.GONE);
		TextView viewTitle = (TextView) view.findViewById(R.id.activity_title_tv);
		viewTitle.setText("发现");
		
		//数据适配器
        HorizontalListViewAdapter hAdapter=new HorizontalListViewAdapter(mActivity);
        //绑定适配器，水平列表
        hListView.setAdapter(hAdapter);
        // One adapter instance backs both lists, so they show the same items and change together.
        uListView.setAdapter(hAdapter);
        // Only the doctor list reacts to taps. Every item opens the same profile screen, and
        // neither position nor id is passed along.
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,PersonInformationActivity.class);
				startActivity(intent);
			}
		});
	}
}
