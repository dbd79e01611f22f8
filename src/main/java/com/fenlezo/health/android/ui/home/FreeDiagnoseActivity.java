/*
 * Screen for sending a free assessment request. It loads an explanation text from the server, lets
 * the user pick an illness category, fill three text fields and attach photos shown in a grid. On
 * submit it checks the form, uploads each photo file one at a time, then posts the form with the
 * photo data the server returned. After startInvoke the path list ends with a placeholder entry
 * whose tile opens the photo picker. Uploads chain through mPhotoPosition and mPhotoArray, which
 * each submit resets before the first upload.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.fenlezo.health.android.R;
import com.fenlezo.health.android.TcApplication;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.entity.BaseBean;
import com.fenlezo.health.android.entity.OrderBean;
import com.fenlezo.health.android.entity.PhotoBean;
import com.fenlezo.health.android.net.IHttpClient;
import com.fenlezo.health.android.net.IHttpRequest;
import com.fenlezo.health.android.net.IImageLoad;
import com.fenlezo.health.android.net.IJsonParse;
import com.fenlezo.health.android.ui.widget.SelectZhuanChangDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FreeDiagnoseActivity extends BaseActivity {

	@InjectView(R.id.free_diagnose_serviceinfo_tv)
	protected TextView mServiceInfoTv;
	@InjectView(R.id.free_diagnose_photo_gridview)
	protected GridView mGridView;
	/**
	 * Index 0 is the current condition, 1 the description and 2 the phone number, matching the
	 * keys actuality, problem and tel sent on submit.
	 */
	@InjectViews({ R.id.free_diagnose_xianzhuang_edit, R.id.free_diagnose_miaoshu_edit, R.id.free_diagnose_telphone_tv })
	protected List<EditText> mEditTextList;
	@InjectView(R.id.free_diagnose_department_tv)
	protected TextView mDepartmentTv;

	/**
	 * Marks the add-photo tile. It is skipped during upload and drawn from a drawable instead of a
	 * file.
	 */
	private final String DEFAULT_GRIDVIEW_ITEM = "localhost";

	private FreeDiagnosePhotoAdapter mFreeDiagnosePhotoAdapter;
	/**
	 * Local paths of the chosen photos, followed by the marker as the last entry. The adapter
	 * reads this list directly.
	 */
	private List<String> mImagePathList = new ArrayList<String>();

	private final int PIC_SELECTION_DIALOG_REQUESTCODE = 101;
	public static final String CREATE_CONSULT_DATA_CODE = "create_consult_data_code";
	private final int REQUEST_CREATE_SUBMMIT_DATA_CODE = 41;
	private SelectZhuanChangDialog mSelectZhuanChangDialog;
	// 照片上传的位置
	private int mPhotoPosition = 0;

	/**
	 * Set from the first item the category dialog returns and sent as type on submit.
	 */
	private String mIllnessInfoId;
	/**
	 * Server data for each uploaded photo, in upload order. It is cleared at the start of each
	 * submit, so a retry after a failed upload does not repeat entries.
	 */
	private JSONArray mPhotoArray = new JSONArray();

	@Override
	protected void setContentView() {
		setContentView(R.layout.free_diagnose_activity);
	}

	@Override
	protected void initWidget() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the last tile, the marker, opens the picker. Taps on photo tiles do
				// nothing.
				if (position == parent.getAdapter().getCount() - 1) {
					showPhotoDialog();
				}
			}
		});

	}

	@Override
	protected void startInvoke() {
		// Adding the marker before the adapter is set makes the grid start with only the add tile.
		mImagePathList.add(DEFAULT_GRIDVIEW_ITEM);
		mTitleTv.setText("免费评估");
		// Prefills the phone field, index 2, from the application-wide value.
		mEditTextList.get(2).setText(TcApplication.getInstance().mPhone);
		mFreeDiagnosePhotoAdapter = new FreeDiagnosePhotoAdapter();
		mGridView.setAdapter(mFreeDiagnosePhotoAdapter);
		// 获取 说明
		callGetTranServiceExplain();
	}

	/**
	 * Fetches the explanation with type 6 and renders it as HTML. The load dialog is dismissed
	 * first, so it closes on every callback, whatever the status.
	 */
	private void callGetTranServiceExplain() {
		showLoadDialog();
		IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/GetTranServiceExplain";
		httpRequest.addRequestParams("type", "6");
		mIhttpClient.httpGet(this, httpRequest, new IHttpClient.IHttpClientListener() {

			@Override
			public void onSuccess(int statusCode, String responseValue) {
				dismissLoadDialog();
				if (statusCode == 200) {
					OrderBean orderBean = IJsonParse.fromJson(responseValue,
							OrderBean.class);
					if (orderBean.isIsSuccess()) {
						mServiceInfoTv.setText(Html.fromHtml(orderBean
								.getData()));
					} else {
						showErrorToast(orderBean);
					}
				} else {
					httpError(statusCode);
				}
			}
		});
	}

	@OnClick({ R.id.free_diagnose_submit_btn,
			R.id.free_diagnose_department_tv })
	public void freeDiagnoseOnClick(View view) {
		switch (view.getId()) {
		case R.id.free_diagnose_submit_btn:
			checkEmpty();
			break;
		case R.id.free_diagnose_department_tv:
			showSelectZhuanChangDialog();
			break;
		default:
			break;
		}
	}

	private void showSelectZhuanChangDialog() {
		// The dialog is built once and reused, so its listener is attached only on the first call.
		if (null == mSelectZhuanChangDialog) {
			mSelectZhuanChangDialog = new SelectZhuanChangDialog(this);
			mSelectZhuanChangDialog.setTitleTv("选择病情类别");
			mSelectZhuanChangDialog
					.setSelectionListener(
					false,
							new SelectZhuanChangDialog.SelectZhuanChangListener() {
						
						@Override
						public void callBack(
								List<com.fenlezo.health.android.entity.IllnessBean.IllnessInfo> illnessInfo) {
									// Only the first selected item is used. Its id feeds the
									// request and its name fills the label, which checkEmpty then
									// sees as non-empty.
									mIllnessInfoId = illnessInfo.get(0)
											.getNcid();
									mDepartmentTv.setText(illnessInfo.get(0).getName());
						}


						});
						}
						mSelectZhuanChangDialog.show();
								}

	private void showPhotoDialog() {
		Intent intent = new Intent(this, PicSelectionDialogActivity.class);
		startActivityForResult(intent, PIC_SELECTION_DIALOG_REQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored. Only RESULT_OK with the picker's request code adds a path.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PIC_SELECTION_DIALOG_REQUESTCODE:
				// Inserting at size - 1 keeps the marker last: [a, localhost] plus b gives [a, b,
				// localhost].
				String path = data.getStringExtra("path");
				// 添加至倒第二个
				mImagePathList.add(mImagePathList.size() - 1,
						path);
				mFreeDiagnosePhotoAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void checkEmpty() {
	// The checks run in order and stop at the first failure, so each toast names one missing item.
	if (TextUtils.isEmpty(mDepartmentTv.getText().toString().trim())) {
		showShortToast("请选择疾病类型");
	} else if (TextUtils.isEmpty(mEditTextList.get(0).getText()
			.toString().trim())) {
		showShortToast("请填写病情现状");
	} else if (TextUtils.isEmpty(mEditTextList.get(1).getText()
			.toString().trim())) {
		showShortToast("请填写病情描述");
	} else if (TextUtils.isEmpty(mEditTextList.get(2).getText()
			.toString().trim())) {
		showShortToast("请填写手机号");
	} else if (mImagePathList.size() > 1) {
			// More than one entry means at least one real photo besides the marker. The position
			// and collected data are reset so a repeated submit starts over.
			mPhotoPosition = 0;
			mPhotoArray.clear();
			showLoadDialog("上传第1张图片");
			uploadPhoto();
		} else {
			// With no photos the form posts directly with an empty imgpic array.
			callInsertTranServiceEstimate();
	}
	}

	private void uploadPhoto() {
		// Handles one entry per call. After a successful upload the response callback advances the
		// position and calls again, so uploads run strictly one after another.
		if (mPhotoPosition <= mImagePathList.size() - 1) {
		String filePath = mImagePathList.get(mPhotoPosition);
			if (!filePath.equals(DEFAULT_GRIDVIEW_ITEM)) {
				File file = new File(filePath);
				// A path whose file no longer exists is skipped without stopping the chain.
				if (!file.exists()) {
					mPhotoPosition++;
					uploadPhoto();
				} else {
					// The number counts list positions, including skipped entries.
					updateLoadDialogMessage("上传第" + (mPhotoPosition + 1) + "张图片");
					mIhttpClient.postFile(this, "Other/PostFile/", file,
							new IHttpClient.IHttpClientListener() {

								@Override
								public void onSuccess(int statusCode,
										String responseValue) {
									System.out
											.println("上传第" + mPhotoPosition + "张照片成功！！！！！！！");
									if (statusCode == 200) {
										PhotoBean photoBean = IJsonParse
												.fromJson(responseValue,
														PhotoBean.class);
										// On success the returned data is appended and the chain
										// moves on. Any failure dismisses the dialog and ends the
										// chain, leaving earlier results in mPhotoArray until the
										// next submit clears them.
										if (photoBean.isIsSuccess()) {
											mPhotoArray.add(photoBean.getData());
											mPhotoPosition++;
											uploadPhoto();
										} else {
											dismissLoadDialog();
											showErrorToast(photoBean);
										}
									} else {
										dismissLoadDialog();
										httpError(statusCode);
									}

								}
							});
				}
			} else {
				// The marker is skipped here. Because it is last, the next call goes past the end.
				mPhotoPosition++;
				uploadPhoto();
			}
		} else {
			// 到达最后一个
			System.out.println("照片上传完成，提交 数据 ");
			// For [a, b, localhost], positions 0 and 1 upload and 2 is skipped. Position 3 then
			// exceeds size - 1 = 2 and lands here.
			callInsertTranServiceEstimate();
		}
	}

	/**
	 * Posts the form as JSON with the user's mid and token from the application. On success it
	 * returns RESULT_OK and closes the screen; otherwise the screen stays open for another try.
	 */
	private void callInsertTranServiceEstimate() {
		updateLoadDialogMessage("发布信息");
			IHttpRequest httpRequest = new IHttpRequest();
		httpRequest.mApiValue = "Other/InsertTranServiceEstimate";
			httpRequest.addJsonProperty("mid",
					TcApplication.getInstance().mUserMid);
		httpRequest.addJsonProperty("token",
				TcApplication.getInstance().mToken);
		httpRequest.addJsonProperty("type", mIllnessInfoId);
		httpRequest.addJsonProperty("actuality", mEditTextList
					.get(0).getText().toString().trim());
		httpRequest.addJsonProperty("problem", mEditTextList
					.get(1).getText().toString().trim());
		httpRequest.addJsonProperty("tel", mEditTextList
					.get(2).getText().toString().trim());
		// imgpic carries the server data from the uploads, one element per photo uploaded in this
		// submit.
		httpRequest.addJsonProperty("imgpic", mPhotoArray);
			mIhttpClient.httpPost(this, httpRequest, new IHttpClient.IHttpClientListener() {

				@Override
				public void onSuccess(int statusCode, String responseValue) {
					dismissLoadDialog();
					if (statusCode == 200) {
						BaseBean baseBean = IJsonParse.fromJson(responseValue,
								BaseBean.class);
						if (baseBean.isIsSuccess()) {
						showShortToast("提交免费评估成功");
							setResult(RESULT_OK);
							finish();
						} else {
							showErrorToast(baseBean);
						}
					} else {
						httpError(statusCode);
					}

				}
			});

		}

	/**
	 * One tile per entry of mImagePathList, with the add tile last.
	 */
	private class FreeDiagnosePhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImagePathList.size();
		}

		@Override
		public String getItem(int position) {
			return mImagePathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FreeDiagnosePhotoViewHolder photoViewHolder;
			// The ImageView is looked up once per inflated tile and reused through the view's tag.
			if (null == convertView) {
				photoViewHolder = new FreeDiagnosePhotoViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.free_diagnose_photo_item_layout, null);
				photoViewHolder.photoImv = (ImageView) convertView
						.findViewById(R.id.free_diagnose_photo_item_imv);
				convertView.setTag(photoViewHolder);
			} else {
				photoViewHolder = (FreeDiagnosePhotoViewHolder) convertView
						.getTag();
			}
			String url = getItem(position);
			// The marker maps to a drawable URI. Other entries are local paths, turned into file
			// URIs for the image loader.
			if (url.equals(DEFAULT_GRIDVIEW_ITEM)) {
				url = "drawable://2130837508";
			} else {
				url = "file://" + url;
			}
			IImageLoad.loadImage(url, photoViewHolder.photoImv);
			return convertView;
		}

		private final class FreeDiagnosePhotoViewHolder {
			ImageView photoImv;
		}
	}
}
