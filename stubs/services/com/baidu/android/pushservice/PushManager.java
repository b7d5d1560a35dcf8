/* Stand-in for Baidu push's PushManager (vendor push SDK, not served by any registry), written from this project's callers. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 百度推送的替身, 状态只在内存里.
 * startWork 记下已启动和 api key, 并像真推送服务那样随后把绑定结果(成功, 本进程固定的推送 userId/channelId)
 * 以 FrontiaPushMessageReceiver.ACTION_RECEIVE / METHOD_BIND 广播给本应用的接收者(清单里的 receiver).
 * 消息和通知点击由测试按 FrontiaPushMessageReceiver 顶部的约定自行广播.
 */
public class PushManager {

	private static boolean started;
	private static String apiKey;
	private static String userId;
	private static String channelId;
	private static int requestCount;
	private static final Map<Integer, CustomPushNotificationBuilder> notificationBuilders = new HashMap<Integer, CustomPushNotificationBuilder>();

	/**
	 * 启动推送并绑定
	 *
	 * @param bindType 绑定方式(此替身不区分)
	 * @param apiKey   应用的 api key
	 */
	public static synchronized void startWork(Context context, int bindType, String apiKey) {
		started = true;
		PushManager.apiKey = apiKey;
		// Baidu's push service binds through its own server, hands out the ids, and can report a
		// failed bind with a nonzero error code. This stub makes the ids up at random once per
		// process. It then always broadcasts a successful bind (error code 0) as soon as startWork
		// is called.
		if (userId == null) {
			Random random = new Random();
			userId = String.valueOf(Math.abs(random.nextLong() % 1000000000000000000L));
			channelId = String.valueOf(Math.abs(random.nextLong() % 10000000000000000L));
		}
		Intent bind = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		bind.setPackage(context.getPackageName());
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND);
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR_CODE, 0);
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, apiKey);
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, userId);
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(++requestCount));
		context.sendBroadcast(bind);
	}

	/**
	 * 保存通知栏样式
	 */
	public static synchronized void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder notificationBuilder) {
		notificationBuilders.put(id, notificationBuilder);
	}

	/**
	 * @return startWork 是否调用过
	 */
	public static synchronized boolean isStarted() {
		return started;
	}

	/**
	 * @return 最近一次 startWork 的 api key
	 */
	public static synchronized String getApiKey() {
		return apiKey;
	}

	/**
	 * @return 绑定给出的推送 userId(startWork 前为 null)
	 */
	public static synchronized String getUserId() {
		return userId;
	}

	public static synchronized CustomPushNotificationBuilder getNotificationBuilder(int id) {
		return notificationBuilders.get(id);
	}
}
