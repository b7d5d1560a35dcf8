/* Stand-in for xUtils' HttpRequest (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.http.client;

/**
 * 请求方式的容器; 本项目只用 POST
 */
public class HttpRequest {
	public enum HttpMethod {
		/**
		 * xUtils also defines GET, PUT, DELETE and other methods.
		 */
		POST
	}
}
