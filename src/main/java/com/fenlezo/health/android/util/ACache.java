/*
 * Stores each Serializable value with Java serialization, as a file named by its key in an ACache
 * folder under the app's cache directory. get builds a new instance on every call over the same
 * folder, so instances share their data through the files. Read and write failures are printed and
 * swallowed, and a failed read returns null, the same as a missing entry.
 */
package com.fenlezo.health.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：每个 key 一个文件，保存在 Context 的缓存目录 ACache 下
 */
public class ACache {

	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, Serializable value) {
		// Writing the same key again overwrites its file.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mCacheDir, key)))) {
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有缓存时返回 null **/
	public Object getAsObject(String key) {
		File file = new File(mCacheDir, key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
