/* Stand-in for xUtils' RequestCallBack (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 异步请求回调, 全部在主线程调用: 先 onStart, 然后 onSuccess 或 onFailure
 */
public abstract class RequestCallBack<T> {

	/**
	 * xUtils also calls onLoading for progress and onCancelled; this stub calls neither.
	 */
	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
