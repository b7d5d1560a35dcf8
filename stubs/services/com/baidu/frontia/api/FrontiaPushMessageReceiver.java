/* Stand-in for Baidu Frontia's FrontiaPushMessageReceiver (vendor push SDK, not served by any registry), written from this project's callers. */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 百度推送消息的接收者. onReceive 按下面的约定把收到的 Intent 分派给各回调
 * (应用清单里的 receiver 过滤这三个 action; PushManager.startWork 发出的绑定结果也走这里):
 * <pre>
 * ACTION_RECEIVE  "com.baidu.android.pushservice.action.RECEIVE"  方法调用的结果, 按 EXTRA_METHOD:
 *     METHOD_BIND      "bind"      extras: error_code(int), app_id, user_id, channel_id, request_id → onBind
 *     METHOD_UNBIND    "unbind"    extras: error_code, request_id                                  → onUnbind
 *     METHOD_SET_TAGS  "set_tags"  extras: error_code, success_tags, fail_tags(ArrayList&lt;String&gt;), request_id → onSetTags
 *     METHOD_DEL_TAGS  "del_tags"  同上                                                            → onDelTags
 *     METHOD_LIST_TAGS "list_tags" extras: error_code, tags(ArrayList&lt;String&gt;), request_id      → onListTags
 * ACTION_MESSAGE  "com.baidu.android.pushservice.action.MESSAGE"  透传消息, extras: message, custom_content → onMessage
 * ACTION_NOTIFICATION_CLICK "com.baidu.android.pushservice.action.notification.CLICK"
 *     点击通知, extras: title, description, custom_content                                       → onNotificationClicked
 * </pre>
 * 没有的 extra: error_code 为 0, 字符串与列表为 null. 其它 action 或 method 不处理.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "bind";
	public static final String METHOD_UNBIND = "unbind";
	public static final String METHOD_SET_TAGS = "set_tags";
	public static final String METHOD_DEL_TAGS = "del_tags";
	public static final String METHOD_LIST_TAGS = "list_tags";

	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAIL_TAGS = "fail_tags";
	public static final String EXTRA_TAGS = "tags";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
					intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(EXTRA_METHOD);
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
			String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
			if (METHOD_BIND.equals(method)) {
				onBind(context, errorCode, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
						intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
			} else if (METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			} else if (METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
						intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
			} else if (METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_SUCCESS_TAGS),
						intent.getStringArrayListExtra(EXTRA_FAIL_TAGS), requestId);
			} else if (METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, errorCode, intent.getStringArrayListExtra(EXTRA_TAGS), requestId);
			}
		}
	}

	/**
	 * 绑定结果; errorCode 0 为成功
	 */
	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	/**
	 * 透传消息
	 */
	public abstract void onMessage(Context context, String message, String customContentString);

	/**
	 * 用户点击了通知
	 */
	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
