/*
 * Inflates the forum layout, hides the shared header's back button and sets the header title.
 */
package com.fenlezo.health.android.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseFragment;

public class BbsFragment extends BaseFragment {

	@Override
	public View onCreateLayout(LayoutInflater inflater) {
		// With a null parent, the layout root's own layout parameters are not applied at
		// inflation.
		return inflater.inflate(R.layout.bbs_fragment_layout, null);
	}

	@Override
	public void initWidget(View view) {
		view.findViewById(R.id.activity_back_btn).setVisibility(View.GONE);
		TextView viewTitle = (TextView) view
				.findViewById(R.id.activity_title_tv);
		viewTitle.setText("论坛");
	}
}
