/* Stand-in for xUtils' HttpException (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.exception;

/**
 * 请求失败; exceptionCode 为 HTTP 状态码, 没有响应(连接失败、超时)时为 0
 */
public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	/**
	 * xUtils also has setExceptionCode() and more constructors.
	 */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
