/*
 * Keeps the running Application in a static field, so helpers can reach it without being handed a
 * Context. It also answers app-wide questions from that instance: whether this is a debug build,
 * whether the guide has been seen, and the version code and name. The field is set in
 * attachBaseContext, before onCreate, and stays null until then; any static that calls
 * getApplication() works only after that point. Version data comes from the PackageManager, and
 * the last declared Version constant is the fallback.
 */
package com.vellezo.fanfan.context;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vellezo.fanfan.BuildConfig;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.config.Version;
import com.vellezo.fanfan.context.helper.SharedHelper;

/**
 * 应用上下文
 */
public class AppContext extends Application {

	/**
	 * 当前应用, 各助手类在类加载时即通过getApplication()取用
	 */
	private static AppContext application;

	/**
	 * 最新版本, 包信息缺少版本号时使用
	 */
	private static final Version CURRENT_VERSION = Version.values()[Version.values().length - 1];

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// 尽早设置实例(早于onCreate), 助手类的静态初始化依赖它
		application = this;
	}

	public static AppContext getApplication() {
		return application;
	}

	public static Context getContext() {
		return application;
	}

	public static boolean isDebug() {
		return BuildConfig.DEBUG;
	}

	/**
	 * 是否第一次使用(未看过引导页)
	 */
	public static boolean isFirst() {
		// An absent key reads as true, so a fresh install counts as first use until
		// setFirst(false) is stored.
		return SharedHelper.getBoolean(Shared.Fanfan.NAME, Shared.Fanfan.IS_FIRST, true);
	}

	public static void setFirst(boolean first) {
		SharedHelper.putBoolean(Shared.Fanfan.NAME, Shared.Fanfan.IS_FIRST, first);
	}

	public static int versionCode() {
		PackageInfo packageInfo = packageInfo();
		// A missing package and a code of 0 or below both fall back; e.g. a versionCode of 0
		// yields CURRENT_VERSION.versionCode.
		return packageInfo == null || packageInfo.versionCode <= 0 ? CURRENT_VERSION.versionCode
				: packageInfo.versionCode;
	}

	public static String versionName() {
		PackageInfo packageInfo = packageInfo();
		// Only a null versionName falls back; an empty name is returned as is.
		return packageInfo == null || packageInfo.versionName == null ? CURRENT_VERSION.versionName
				: packageInfo.versionName;
	}

	private static PackageInfo packageInfo() {
		try {
			// Flags 0 asks for no extra package data; a failed lookup becomes null, so both
			// version methods take their fallback.
			return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
