/*
 * Collects the parts of one API request: a fastjson body object, loopj form parameters and the
 * endpoint path. The add methods fill the first two, and all three fields are public for direct
 * reading.
 */
package com.fenlezo.health.android.net;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

public class IHttpRequest {
	/**
	 * Adding a key that is already present replaces its earlier value, since the object is a map.
	 */
	public JSONObject mReqJsonObject = new JSONObject();
	public RequestParams mRequestParams = new RequestParams();
	public String mApiValue = "";

	public void addJsonProperty(String strKey, JSONArray arrayVal) {
		mReqJsonObject.put(strKey, arrayVal);
	}

	public void addJsonProperty(String strKey, String strVal) {
		mReqJsonObject.put(strKey, strVal);
	}

	public void addJsonProperty(String strKey, int intVal) {
		mReqJsonObject.put(strKey, intVal);
	}

	public void addRequestParams(String strKey, String strVal) {
		mRequestParams.put(strKey, strVal);
	}
}
