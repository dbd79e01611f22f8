// Stand-in for the Weibo SDK: the Weibo server can't be reached here, so every post reports an error.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void upload(String status, Bitmap image, String lat, String lon, RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo is not available, nothing was posted"));
    }
}
