/* Stand-in for xUtils' HttpHandler (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.http;

/**
 * HttpUtils.send 的返回值; 本项目不使用它的任何方法
 */
public final class HttpHandler<T> {
}
