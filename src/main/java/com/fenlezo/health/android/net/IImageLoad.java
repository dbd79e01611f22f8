package com.fenlezo.health.android.net;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenlezo.health.android.R;

public class IImageLoad {

	/**
	 * Builds a new options object on each call that shows the no_pic drawable while loading and on
	 * failure, and caches in memory and on disk.
	 */
	public static DisplayImageOptions getDefaultOPtions(boolean isCacheOnDisk) {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_pic).showImageOnFail(R.drawable.no_pic)
				.cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	/**
	 * 本地图片加载
	 * 
	 * @param drawableId
	 *            本地图片ID
	 * @param imageView
	 *            要显示的图片控件
	 */
	public static void loadImage(int drawableId, ImageView imageView) {
		loadImage("drawable://" + drawableId, imageView, getDefaultOPtions(false), null);
	}

	/**
	 * 网络图片加载
	 * 
	 * @param url
	 *            网络图片url
	 * @param imageView
	 *            要显示的图片控件
	 */
	public static void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, getDefaultOPtions(true), null);
	}

	public static void loadImage(String url, ImageView imageView, DisplayImageOptions option) {
		loadImage(url, imageView, option, null);
	}

	/**
	 * 网络图片加载
	 * 
	 * @param url
	 *            网络图片url
	 * @param imageView
	 *            要显示的图片控件
	 */
	public static void loadImage(String url, ImageView imageView, ImageLoadingListener imageLoadingListener) {
		loadImage(url, imageView, getDefaultOPtions(true), imageLoadingListener);
	}

	/**
	 * 图片加载监听
	 * 
	 * @param url
	 *            图片url
	 * @param imageView
	 *            要显示的图片控件
	 * @param options
	 *            加载图片的选项
	 * @param imageLoadingListener
	 *             图片加载监听器
	 */
	public static void loadImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageLoadingListener) {
		if (url != null && url.startsWith("file://")) {
			options = getDefaultOPtions(false);
		}
		// A null or empty url is replaced by a fixed drawable resource URI, so displayImage always
		// receives a loadable source.
		if (TextUtils.isEmpty(url)) {
			url = "drawable://2130837688";
		}

		// The listener overload is used only when a listener is given.
		if (imageLoadingListener == null) {
			ImageLoader.getInstance().displayImage(url, imageView, options);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView, options, imageLoadingListener);
		}
	}
}
