/*
 * Lets the user edit a profile and submit it. startInvoke reads a UserInfo from the launching
 * intent and copies it into the inputs, turning the comma-separated attention ids into keys of
 * mUserGuanZhuMap. The checkbox row is built from the illness list, which is fetched when none is
 * held yet, and each checkbox keeps that map in step with its state. Sex and area come from
 * dialogs that store the value to submit in each text view's tag. The save button validates the
 * inputs and posts them, ending with RESULT_OK on success.
 */
package com.fenlezo.health.android.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.IllnessBean;
import com.fenlezo.health.android.entity.UserBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.FlowLayout;
import com.fenlezo.health.android.ui.widget.SelectCityDialog;
import com.fenlezo.health.android.util.ACache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CenterActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller puts a parcelable UserBean.UserInfo; startInvoke
	 * reads it and uses it directly, so the extra must be present.
	 */
	public static final String CENTER_ACTIVITY_USERINFO_OBJECT = "center_activity_userinfo_object";
	@InjectView(R.id.mine_center_nickname_edit)
	protected EditText mNickEdit;
	@InjectView(R.id.mine_center_weixin_edit)
	protected EditText weixinEt;
	@InjectView(R.id.mine_center_yinhang_edit)
	protected EditText yinhangEt;
	@InjectView(R.id.mine_center_zhifubao_edit)
	protected EditText zhifubaoEt;

	@InjectView(R.id.center_guanzhu_gv)
	protected FlowLayout mFlowLayout;

	/**
	 * Order follows the id list: index 0 is the sex view, index 1 the area view. Each view's text
	 * is what the user sees and its tag is the code sent to the server.
	 */
	@InjectViews({ R.id.mine_center_sex_tv, R.id.mine_center_area_tv })
	protected List<TextView> mTextViewList;

	// 用户信息
	private UserBean.UserInfo mUserInfo;
	// 选择性别
	private Dialog mSelectSexDialog;
	// 关注项
	private ArrayList<IllnessBean.IllnessInfo> mIllnessInfos;
	// 用户关注项
	private Map<String, String> mUserGuanZhuMap = new HashMap<String, String>();
	// 性别弹窗中选中的位置
	private String mSelectSex = "0";
	// 选择地区
	private SelectCityDialog mSelectCityDialog;

	@Override
	protected void setContentView() {
		setContentView(R.layout.mine_center_layout);
	}

	@Override
	protected void initWidget() {

	}

	@Override
	protected void startInvoke() {
		setTitleValue("个人中心");

		// The intent extra is the only source of the initial values; updateUserInfoTextView also
		// decides whether the checkbox list must be fetched.
		mUserInfo = getIntent().getParcelableExtra(CENTER_ACTIVITY_USERINFO_OBJECT);
		updateUserInfoTextView();
	}

	@OnClick({ R.id.mine_news_bt, R.id.mine_center_reset_btn, R.id.mine_center_sex_tv, R.id.mine_center_area_tv })
	public void centerOnClick(View view) {
		// One handler serves all four bound views, chosen by the clicked view's id.
		switch (view.getId()) {
		case R.id.mine_news_bt:
			callUpdatePatient();
			break;
		case R.id.mine_center_sex_tv:
			showSelectSexDialog();
			break;
		case R.id.mine_center_area_tv:
			showSelectCityDialog();
			break;
		case R.id.mine_center_reset_btn:
			resetCheckBox();
			break;
		}
	}

	/**
	 * 重置关注项
	 * */
	private void resetCheckBox() {
		// Unchecking a checked box fires its listener, which removes that id from mUserGuanZhuMap;
		// ids from the attention string with no checkbox in the row stay in the map.
		int count = mFlowLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = mFlowLayout.getChildAt(i);
			if (view instanceof CheckBox) {
				((CheckBox) view).setChecked(false);
			}
		}
	}

	/**
	 * 获取关注项数据集
	 * */
	private void callGetAizhengList() {
		// The loading dialog is dismissed in onSuccess before the status is checked.
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetAiZhengList";
		httpRequest.addRequestParams("type", "0");
		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {
				dismissLoadDialog();
				if (200 == statusCode) {
					IllnessBean illnessBean = IJsonParse.fromJson(responseValue, IllnessBean.class);
					if (illnessBean.isIsSuccess()) {
						mIllnessInfos = illnessBean.getList();
						// A successful list is cached under a fixed key and then drawn; a false
						// success flag or a non-200 status leaves mIllnessInfos unchanged and
						// shows an error instead.
						ACache.get(CenterActivity.this).put("cache_illness_name_list", mIllnessInfos);
						createFlowLayoutChild();
					} else {
						showErrorToast(illnessBean);
					}
				} else {
					httpError(statusCode);
				}
			}

		});
	}

	/**
	 * 初始化关注项
	 * */
	private void createFlowLayoutChild() {
		// Clearing first means a rebuild never duplicates checkboxes.
		mFlowLayout.removeAllViews();

		int count = mIllnessInfos.size();
		for (int i = 0; i < count; i++) {
			CheckBox view = (CheckBox) getLayoutInflater().inflate(R.layout.user_guanzhu_item_layout, null);
			// The listener is attached before the checked state is restored, so restoring fires
			// it: an attention id "7" stored with value "" gets its value replaced by the item's
			// name. Keys come from the tag, which holds the item's ncid.
			view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						mUserGuanZhuMap.put(buttonView.getTag().toString(), buttonView.getText().toString());
					} else {
						mUserGuanZhuMap.remove(buttonView.getTag().toString());
					}
				}
			});
			view.setText(mIllnessInfos.get(i).getName());
			view.setTag(mIllnessInfos.get(i).getNcid());
			// Items whose id came from the attention string, or was checked earlier, start
			// checked.
			if (mUserGuanZhuMap.containsKey(mIllnessInfos.get(i).getNcid())) {
				view.setChecked(true);
			}

			mFlowLayout.addView(view);
		}

	}

	/**
	 * 选择性别弹窗
	 * */
	private void showSelectSexDialog() {
		// The dialog is built once and reused, so the list, adapter and listener are created only
		// on the first open.
		if (null == mSelectSexDialog) {
			ArrayList<String> arrayLists = new ArrayList<String>();
			arrayLists.add("男");
			arrayLists.add("女");
			ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this, R.layout.choice_dialog_item_layout, arrayLists);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// mSelectSex holds the index of the last choice as a string, "0" by default, and marks
			// that row as checked when the dialog is built.
			builder.setSingleChoiceItems(sexAdapter, Integer.parseInt(mSelectSex), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A choice of 0 or 1 sets the shown text and the tag "0" or "1" that
					// callUpdatePatient sends as sex.
					mSelectSex = which + "";
					switch (which) {
					case 0:
						mTextViewList.get(0).setText("男");
						mTextViewList.get(0).setTag("0");
						break;
					case 1:
						mTextViewList.get(0).setText("女");
						mTextViewList.get(0).setTag("1");
						break;
					}

					dialog.dismiss();
				}
			});
			builder.setCancelable(true);
			mSelectSexDialog = builder.create();
			mSelectSexDialog.setCanceledOnTouchOutside(true);
		}
		mSelectSexDialog.show();
	}

	/**
	 * 选择地区
	 * */
	private void showSelectCityDialog() {
		// Built once; the callback writes the city id into the area view's tag for submission and
		// the city name into its text.
		if (null == mSelectCityDialog) {
			mSelectCityDialog = new SelectCityDialog(this, R.style.select_date_picker_dialog_style);
			mSelectCityDialog.setSelectListener(new SelectCityDialog.SelectCityListener() {

				@Override
				public void selectCityCallBack(String cityId, String cityName) {
					mTextViewList.get(1).setTag(cityId);
					mTextViewList.get(1).setText(cityName);
				}
			});
		}
		mSelectCityDialog.show();
	}

	/**
	 * 初始化用户信息
	 * */
	private void updateUserInfoTextView() {
		// Sex "0" shows 男 and any other value shows 女, while the tag keeps the raw code so it is
		// sent back as received.
		mTextViewList.get(0).setText(mUserInfo.getSex().equals("0") ? "男" : "女");
		mTextViewList.get(0).setTag(mUserInfo.getSex());
		mNickEdit.setText(mUserInfo.getNickname());
		mTextViewList.get(1).setText(mUserInfo.getCityname());
		mTextViewList.get(1).setTag(mUserInfo.getCity());
		zhifubaoEt.setText(mUserInfo.getAlipay());
		weixinEt.setText(mUserInfo.getWechat());
		yinhangEt.setText(mUserInfo.getBankcard());

		// The attention string is comma-separated ids, e.g. "3,7" gives keys "3" and "7". An empty
		// string gives no key.
		String[] array = mUserInfo.getAttention().split(",");
		for (String string : array) {
			if (!TextUtils.isEmpty(string)) {
				mUserGuanZhuMap.put(string, "");
			}
		}

		// The checkbox row is drawn straight away only when an illness list is already held;
		// otherwise it is fetched, and drawing follows in that request's success path.
		if (null != mIllnessInfos && 0 < mIllnessInfos.size()) {
			createFlowLayoutChild();
		} else {
			callGetAizhengList();
		}
	}

	/**
	 * 修改个人信息
	 * */
	private void callUpdatePatient() {
		// Only the map's keys, the checked item ids, go into the array; their order follows
		// HashMap iteration.
		JSONArray mJsonArray = new JSONArray();
		for (Map.Entry<String, String> m : mUserGuanZhuMap.entrySet()) {
			mJsonArray.add(m.getKey());
		}

		// Checks run in order and stop at the first failure, so one message is shown: nickname,
		// then sex, then area, then at least one attention id.
		if (TextUtils.isEmpty(mNickEdit.getText().toString().trim())) {
			showShortToast("请输入昵称");
		} else if (TextUtils.isEmpty(mTextViewList.get(0).getText().toString().trim())) {
			showShortToast("请选择性别");
		} else if (TextUtils.isEmpty(mTextViewList.get(1).getText().toString().trim())) {
			showShortToast("请选择区域");
		} else if (0 == mJsonArray.size()) {
			showShortToast("请至少选择一个关注项");
		} else {
			showLoadDialog();
			IHttpRequest httpRequest = new IHttpRequest();
			httpRequest.mApiValue = "Member/UpdatePatient";
			// 基本信息
			httpRequest.addJsonProperty("mid", TcApplication.getInstance().mUserMid);
			httpRequest.addJsonProperty("token", TcApplication.getInstance().mToken);
			// 界面数据
			httpRequest.addJsonProperty("nickname", mNickEdit.getText().toString().trim());
			// Sex and area send the tags set by the dialogs or from the user info, not the
			// displayed text.
			httpRequest.addJsonProperty("sex", mTextViewList.get(0).getTag().toString());
			httpRequest.addJsonProperty("area", mTextViewList.get(1).getTag().toString());
			httpRequest.addJsonProperty("guanzhu", mJsonArray);
			httpRequest.addJsonProperty("alipay", zhifubaoEt.getText().toString().trim());
			httpRequest.addJsonProperty("wechat", weixinEt.getText().toString().trim());
			httpRequest.addJsonProperty("bankcard", yinhangEt.getText().toString().trim());
			mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

				@Override
				public void onSuccess(int statusCode, String responseValue) {
					dismissLoadDialog();
					if (200 == statusCode) {
						BaseBean baseBean = IJsonParse.fromJson(responseValue, BaseBean.class);
						if (baseBean.isIsSuccess()) {
							// RESULT_OK tells the caller the profile changed; the activity then
							// finishes.
							CenterActivity.this.setResult(RESULT_OK);
							finish();
							showShortToast("修改成功");
						} else {
							showErrorToast(baseBean);
						}
					} else {
						httpError(statusCode);
					}
				}

			});
		}
	}
}
