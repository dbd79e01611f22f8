/*
 * Turns the Uri from a gallery pick into a file path. A file Uri gives its path directly; any
 * other Uri is queried for the media DATA column. getPhotoPathByNew first maps a document Uri to a
 * MediaStore image row, using the id after the colon.
 */
package com.fenlezo.health.android.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图结果转为文件路径
 */
public class PhotoUtil {

	/** 4.4 以下：content://media/... 或 file:// **/
	public static String getPhotoPathByOld(Context context, Intent data) {
		return getPath(context, data.getData(), null, null);
	}

	/** 4.4 及以上：另有文档 Uri（document id 为 "image:123"） **/
	public static String getPhotoPathByNew(Context context, Intent data) {
		Uri uri = data.getData();
		if (uri != null && DocumentsContract.isDocumentUri(context, uri)) {
			// A document id such as "image:123" splits to "123", which is then matched against _ID
			// among the external images.
			String id = DocumentsContract.getDocumentId(uri).split(":")[1];
			return getPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?",
					new String[] { id });
		}
		return getPath(context, uri, null, null);
	}

	private static String getPath(Context context, Uri uri, String selection, String[] selectionArgs) {
		// A pick that returned no data yields null.
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				selection, selectionArgs, null);
		// A null cursor or an empty result leaves path null; an opened cursor is closed either
		// way.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
