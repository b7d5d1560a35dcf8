/* Stand-in for xUtils' ResponseInfo (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.http;

/**
 * 请求结果; result 为响应正文
 */
public final class ResponseInfo<T> {
	/**
	 * Only the body; xUtils also exposes the status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
