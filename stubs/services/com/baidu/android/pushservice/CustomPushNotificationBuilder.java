/* Stand-in for Baidu push's CustomPushNotificationBuilder (vendor push SDK, not served by any registry), written from this project's callers. */
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * 自定义通知栏样式: 只记下布局、控件 id、标志和图标, 交给 PushManager.setNotificationBuilder 保存.
 * 这个替身不发通知.
 */
public class CustomPushNotificationBuilder {

	private final int layoutId;
	private final int iconId;
	private final int titleId;
	private final int textId;
	private int notificationFlags;
	private int notificationDefaults;
	private int statusbarIcon;
	private int layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int notificationFlags) {
		this.notificationFlags = notificationFlags;
	}

	public void setNotificationDefaults(int notificationDefaults) {
		this.notificationDefaults = notificationDefaults;
	}

	public void setStatusbarIcon(int statusbarIcon) {
		this.statusbarIcon = statusbarIcon;
	}

	public void setLayoutDrawable(int layoutDrawable) {
		this.layoutDrawable = layoutDrawable;
	}
}
