/*
 * Stores a Weibo OAuth2 access token's text and expiry time in a private SharedPreferences file
 * and rebuilds an Oauth2AccessToken from those two values.
 */
package com.fenlezo.health.android.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博 Token 保存与读取
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// readAccessToken call right after this one already sees the new token.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.apply();
	}

	/** 没有保存过时返回无效的 Token，不返回 null **/
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(sp.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(sp.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}
}
