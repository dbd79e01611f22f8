/*
 * Sends the app's HTTP requests through one AsyncHttpClient and prefixes each path with
 * IHttpAPI.SERVER_HOST_NAME_URL. GET sends the request parameters as a query, POST sends the JSON
 * object as the body, and postFile sends a multipart form. Each call wraps its listener in a
 * ResponseHandler that passes both success and failure to the same onSuccess method, so callers
 * tell them apart only by the status code.
 */
package com.fenlezo.health.android.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 网络请求：路径相对于 IHttpAPI.SERVER_HOST_NAME_URL。
 * 成功和失败都回调 onSuccess（在发起请求的线程上）：失败时为 HTTP 状态码，网络不通时为 0。
 */
public class IHttpClient {

	public interface IHttpClientListener {
		void onSuccess(int statusCode, String responseValue);
	}

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Shared by all handlers of this instance and never reset, so after cancel this instance
	 * delivers no further callbacks, including callbacks for requests started later.
	 */
	private boolean mCancelled = false;

	/** GET，mRequestParams 作为查询参数 **/
	public void httpGet(Context context, IHttpRequest request, IHttpClientListener listener) {
		mAsyncHttpClient.get(context, IHttpAPI.SERVER_HOST_NAME_URL + request.mApiValue, request.mRequestParams,
				new ResponseHandler(listener));
	}

	/** POST，mReqJsonObject 作为 JSON 请求体 **/
	public void httpPost(Context context, IHttpRequest request, IHttpClientListener listener) {
		StringEntity entity = new StringEntity(request.mReqJsonObject.toJSONString(), ContentType.APPLICATION_JSON);
		mAsyncHttpClient.post(context, IHttpAPI.SERVER_HOST_NAME_URL + request.mApiValue, entity, null,
				new ResponseHandler(listener));
	}

	/** 上传文件，表单字段名 file **/
	public void postFile(Context context, String apiPath, File file, IHttpClientListener listener) {
		RequestParams params = new RequestParams();
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			// A missing file is reported synchronously as status 0 with a null body before any
			// request is made, and the method returns.
			listener.onSuccess(0, null);
			return;
		}
		mAsyncHttpClient.post(context, IHttpAPI.SERVER_HOST_NAME_URL + apiPath, params, new ResponseHandler(listener));
	}

	/** 取消未完成的请求，之后不再回调 **/
	public void cancel() {
		// The flag is set before cancelAllRequests, so a handler that fires during cancelling
		// already sees it and makes no callback.
		mCancelled = true;
		mAsyncHttpClient.cancelAllRequests(true);
	}

	private class ResponseHandler extends TextHttpResponseHandler {
		private IHttpClientListener mListener;

		ResponseHandler(IHttpClientListener listener) {
			mListener = listener;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (!mCancelled) {
				mListener.onSuccess(statusCode, responseString);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			if (!mCancelled) {
				mListener.onSuccess(statusCode, responseString);
			}
		}
	}
}
