/*
 * Wraps one xUtils HttpUtils instance, configured at class load with a 60 second timeout, a pool
 * of 10 threads and no retries. The async send passes the caller's callback straight through.
 * sendSync reads the response body as a string, parses it into a JSON response envelope and
 * returns only its data. Both paths first check the netOpen flag; when it is off they show a toast
 * and return null without sending.
 */
package com.vellezo.fanfan.context.helper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.exception.SystemException;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.JsonResponseParser;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * HTTP请求助手
 */
public final class HttpHelper {

	private static final int HTTP_REQUEST_THREAD_POOL_SIZE = 10;
	private static final int HTTP_REQUEST_RETRY_COUNT = 0;
	/**
	 * 60 * 1000 = 60000 milliseconds.
	 */
	private static final int TIME_OUT = 60 * 1000;

	private static HttpUtils httpUtils;

	/**
	 * Built during class loading, so httpUtils is configured before any static send runs;
	 * httpUtils has no initializer of its own, so the value set in init is kept.
	 */
	private static final HttpHelper INSTANCE = new HttpHelper();

	private static boolean netOpen = true;

	private HttpHelper() {
		init();
	}

	private void init() {
		httpUtils = new HttpUtils();
		httpUtils.configTimeout(TIME_OUT);
		httpUtils.configRequestThreadPoolSize(HTTP_REQUEST_THREAD_POOL_SIZE);
		httpUtils.configRequestRetryCount(HTTP_REQUEST_RETRY_COUNT);
	}

	public static <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public static <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<T> callBack) {
		// A null handler means no request was sent and the callback will not be called.
		return checkAndWarning() ? httpUtils.send(method, url, params,
				callBack) : null;
	}

	public static <T> T sendSync(HttpRequest.HttpMethod method, String url, final Type type) {
		return sendSync(method, url, null, type);
	}

	public static <T> T sendSync(HttpRequest.HttpMethod method, String url,
			RequestParams params, final Type type) {
		T t = null;
		if (checkAndWarning()) {
			String json;
			try {
				// Network and read failures both become a SystemException carrying the generic
				// localized message.
				json = httpUtils.sendSync(method, url, params).readString();
			} catch (HttpException e) {
				throw new SystemException(ResourcesHelper.getString(R.string.message_exception));
			} catch (IOException e) {
				throw new SystemException(ResourcesHelper.getString(R.string.message_exception));
			}
			JsonResponse<T> jsonResponse = new JsonResponseParser<T>(type).parse(json);

			// A null parse result is treated as a failure; a non-success response shows the
			// server's message and returns null.
			if (jsonResponse == null) {
				throw new SystemException(ResourcesHelper.getString(R.string.message_exception));
			} else if (!jsonResponse.isSuccess()) {
				ToastHelper.show(jsonResponse.getMessage());
			} else {
				t = jsonResponse.getData();
			}
		}
		return t;
	}

	private static boolean checkAndWarning() {
		boolean result = true;
		// netOpen starts true.
		if (!netOpen) {
			ToastHelper.show(R.string.message_not_network);
			result = false;
		}
		return result;
	}

}
