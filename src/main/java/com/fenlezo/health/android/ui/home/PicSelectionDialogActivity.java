/*
 * Lets the user take a photo or pick an image, then returns its file path to the caller. A button
 * click starts the camera or the system picker with its own request code. onActivityResult maps
 * that code to a path, taken from the stored mCameraPath for the camera or obtained through
 * PhotoUtil for a picked image, and finishes with RESULT_OK and the path under "path". Cancel
 * finishes without setting a result.
 */
package com.fenlezo.health.android.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.fenlezo.health.android.R;
import com.fenlezo.health.android.base.BaseActivity;
import com.fenlezo.health.android.util.Constants;
import com.fenlezo.health.android.util.PhotoUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照或相册选择图片，返回 RESULT_OK 和图片路径 "path"
 */
public class PicSelectionDialogActivity extends BaseActivity {

	/**
	 * onActivityResult uses these three codes to tell which launch a result belongs to, so they
	 * must all differ.
	 */
	private static final int REQUEST_CODE_CAMERA = 10;
	private static final int REQUEST_CODE_SELECT_PIC = 40;
	private static final int REQUEST_CODE_SELECT_PIC_KITKAT = 44;

	/** 拍照保存的文件路径 */
	private String mCameraPath;

	@Override
	protected void setContentView() {
		setContentView(R.layout.pic_selection_dialog_layout);
	}

	@Override
	protected void initWidget() {
		findViewById(R.id.pic_selection_dialog_camera_btn).setOnClickListener(this);
		findViewById(R.id.pic_selection_dialog_photo_btn).setOnClickListener(this);
		findViewById(R.id.pic_selection_dialog_cancel_btn).setOnClickListener(this);
	}

	@Override
	protected void startInvoke() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pic_selection_dialog_camera_btn:
			startCamera();
			break;
		case R.id.pic_selection_dialog_photo_btn:
			startSelectionPic();
			break;
		case R.id.pic_selection_dialog_cancel_btn:
			finish();
			break;
		}
	}

	/**
	 * 拍照
	 */
	private void startCamera() {
		File dir = new File(Constants.IMAGE_CAMEARA_DIC);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The path is stored in the field before the launch because the camera writes to the
		// EXTRA_OUTPUT file and the result handler reads the path from here, not from the returned
		// data. For example, a photo taken at 14:05:09 gets a name ending in 140509.jpg.
		mCameraPath = dir.getAbsolutePath() + File.separator
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPath)));
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 相册选择
	 */
	private void startSelectionPic() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// KitKat and later get their own request code so that the result is decoded by
		// getPhotoPathByNew; older versions go through getPhotoPathByOld.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			startActivityForResult(intent, REQUEST_CODE_SELECT_PIC_KITKAT);
		} else {
			startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture or pick returns here without finishing, so the dialog
		// stays open for another choice.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			path = mCameraPath;
			break;
		case REQUEST_CODE_SELECT_PIC:
			if (data != null) {
				path = PhotoUtil.getPhotoPathByOld(this, data);
			}
			break;
		case REQUEST_CODE_SELECT_PIC_KITKAT:
			if (data != null) {
				path = PhotoUtil.getPhotoPathByNew(this, data);
			}
			break;
		}
		// If no path was obtained, including when data is null or the code is unknown, the
		// activity stays open and sets no result.
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent();
			intent.putExtra("path", path);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
