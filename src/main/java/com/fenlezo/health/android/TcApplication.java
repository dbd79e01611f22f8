/*
 * Application subclass that, at process start, initialises push messaging, creates the storage
 * folders, configures the shared image loader and then restores the saved member id, token and
 * phone into public fields. getInstance exposes the running instance so other code can read those
 * fields, and isUserLogin judges the session from them.
 */
package com.fenlezo.health.android;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.fenlezo.health.android.util.Constants;
import com.fenlezo.health.android.util.Sp;

import java.io.File;

public class TcApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static TcApplication application;

    public String mToken;
    public String mUserMid;

    public String mPhone;

    @Override
    public void onCreate() {
        super.onCreate();

        JPushInterface.init(this);

        // Assigned before initImageLoader, which hands this static reference to the configuration
        // builder.
        application = this;
        initImageLoader();
        readSavedUserInfo();
    }

   

    public static synchronized TcApplication getInstance() {
        return application;
    }

    private void readSavedUserInfo() {
        mUserMid = Sp.getString("user_mid", "");
        mToken = Sp.getString("user_token", "");
        mPhone = Sp.getString("user_phone", "");
    }

    public boolean isUserLogin() {
        // Both the member id and the token must be non-empty; TextUtils.isEmpty counts null as
        // empty, so either value missing means no login.
        return !TextUtils.isEmpty(mUserMid) && !TextUtils.isEmpty(mToken);
    }


    private void initImageLoader() {
        File file = new File(Constants.APPLICATION_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        File cameraFile = new File(Constants.IMAGE_CAMEARA_DIC);
        if (!cameraFile.exists()) {
            cameraFile.mkdir();
        }
        File cacheDirectory = new File(com.fenlezo.health.android.util.Constants.IMAGE_CACHE_PATH);
        // LIFO ordering loads the most recently requested images first; the LRU memory cache holds
        // up to 5 * 1024 * 1024 = 5,242,880 bytes, and the disk cache under the cache path has no
        // size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(10 * 1024 * 1024)
                .diskCache(new UnlimitedDiscCache(cacheDirectory))
                .writeDebugLogs()
                .build();
        L.writeDebugLogs(false);
        ImageLoader.getInstance().init(config);
    }
}
