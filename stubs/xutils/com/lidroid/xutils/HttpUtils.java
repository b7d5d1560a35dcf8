/* Stand-in for xUtils' HttpUtils (not served by any registry), written from this project's callers. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 表单请求(UTF-8 url-encoded)走 HttpURLConnection.
 * send 在线程池里请求, 回调经主线程 Handler 调用; sendSync 在调用线程请求.
 * 非 2xx 状态码为 HttpException(状态码); 连接失败或超时为 HttpException(0).
 */
public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private int timeout = 15 * 1000;
	private int threadPoolSize = 3;
	private int retryCount = 3;
	private ExecutorService executor;

	/**
	 * 连接和读取的超时(毫秒)
	 */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 异步请求的线程数; 下一次 send 起生效
	 */
	public synchronized void configRequestThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	/**
	 * 连接失败时的重试次数(0 为不重试)
	 */
	public void configRequestRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	private synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "HttpUtils");
					thread.setDaemon(true);
					return thread;
				}
			});
		}
		return executor;
	}

	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		// onStart 先入主线程队列, 结果回调一定排在它后面
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		executor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					@SuppressWarnings("unchecked")
					final ResponseInfo<T> responseInfo = new ResponseInfo<T>((T) sendSync(method, url, params).readString());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(responseInfo);
						}
					});
				} catch (HttpException e) {
					postFailure(callBack, e);
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e));
				}
			}
		});
		// The returned handler has no methods, so this request cannot be cancelled; the xUtils
		// HttpHandler offers cancel().
		return new HttpHandler<T>();
	}

	private void postFailure(final RequestCallBack<?> callBack, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		IOException lastError = null;
		for (int attempt = 0; attempt <= retryCount; attempt++) {
			HttpURLConnection connection = null;
			try {
				byte[] body = formBody(params);
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				connection.setRequestMethod(method.name());
				connection.setDoOutput(true);
				// The body is always url-encoded text; xUtils also sends multipart bodies when the
				// params hold files.
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
				int code = connection.getResponseCode();
				if (code < 200 || code >= 300) {
					String message = connection.getResponseMessage();
					connection.disconnect();
					throw new HttpException(code, message);
				}
				return new ResponseStream(connection);
			} catch (IOException e) {
				if (connection != null) {
					connection.disconnect();
				}
				lastError = e;
			}
		}
		throw new HttpException(lastError);
	}

	/**
	 * name=value&amp;... ; null 值按空串发送
	 */
	private static byte[] formBody(RequestParams params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> pair : params.getBodyParams()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		}
		return form.toString().getBytes("UTF-8");
	}
}
