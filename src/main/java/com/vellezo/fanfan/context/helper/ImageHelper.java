/*
 * Sets up two xUtils BitmapUtils loaders at class load, one for avatars and one for general
 * images. Both keep memory and disk caches, with the disk cache in FileHelper's cache folder, and
 * each has its own placeholder and error drawables. The static display methods pick a loader and
 * hand it the view and URI.
 */
package com.vellezo.fanfan.context.helper;

import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;

/**
 * 图形助手
 */
public final class ImageHelper {

	private static final int BITMAP_THREAD_POOL_SIZE = 10;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes of memory cache; the disk limit works out to 500 * 1024
	 * * 1024 = 524,288,000 bytes.
	 */
	public static final int MEMORY_CACHE_SIZE = 10 * 1024 * 1024;
	public static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;

	private static BitmapUtils avatarUtils;

	private static BitmapUtils imageUtils;

	private static AppContext appContext;


	private static final ImageHelper INSTANCE = new ImageHelper();

	/**
	 * appContext must be assigned before init, because createBitmapUtils passes it to each
	 * BitmapUtils.
	 */
	private ImageHelper() {
		appContext = AppContext.getApplication();
		init();
	}

	public static void displayAvatar(View container, String uri) {
		display(avatarUtils, container, uri);
	}

	public static void displayImg(View container, String uri) {
		display(imageUtils, container, uri);
	}

	public static void displayImg(View container, String uri,
			boolean showOriginal) {
		displayImg(container, uri, showOriginal, null);
	}

	public static void displayImg(View container, String uri,
			boolean showOriginal, BitmapLoadCallBack callback) {
		// A fresh config per call overrides only showOriginal; the callback may be null, which is
		// what the three-argument overload passes.
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setShowOriginal(showOriginal);
		imageUtils.display(container, uri, config, callback);
	}

	private static void display(BitmapUtils bitmapUtils, View container,
			String uri) {
		bitmapUtils.display(container, uri);
	}
	private void init() {
		// Avatars use the same drawable while loading and after a failure.
		avatarUtils = createBitmapUtils(R.drawable.touxiang00,
				R.drawable.touxiang00);
		imageUtils = createBitmapUtils(R.drawable.image_loading,
				R.drawable.ectlist_place_noimg);
	}

	private BitmapUtils createBitmapUtils(int loadingBitmap, int errorBitmap) {
		// Both loaders point at the same disk cache path; calling FileHelper.cacheFolder loads
		// FileHelper, which creates that folder.
		BitmapUtils bitmapUtils = new BitmapUtils(appContext, FileHelper
				.cacheFolder().getPath(), MEMORY_CACHE_SIZE, DISK_CACHE_SIZE);
		bitmapUtils.configThreadPoolSize(BITMAP_THREAD_POOL_SIZE);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDefaultLoadingImage(loadingBitmap);
		bitmapUtils.configDefaultShowOriginal(true);
		bitmapUtils.configDefaultLoadFailedImage(errorBitmap);
		return bitmapUtils;
	}

}
