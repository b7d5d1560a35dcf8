/* Stand-in for xUtils' BitmapUtils (not served by any registry), written from this project's callers. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 把网络图片(http/https)或本地文件显示到控件上: 后台线程下载、解码, 主线程设置.
 * 网络图片存进磁盘缓存目录(超过大小时删最旧的), 解码结果存进内存缓存.
 * ImageView 设置图片, 其它控件设置背景. 列表复用的控件只显示最后一次请求的图片.
 */
public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	private static final int TIMEOUT = 15 * 1000;

	private final Context context;
	private final String diskCachePath;
	private final int diskCacheSize;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private int threadPoolSize = 3;
	private boolean diskCacheEnabled = true;
	private boolean memoryCacheEnabled = true;
	private int defaultLoadingImage;
	private int defaultLoadFailedImage;
	private boolean defaultShowOriginal;

	private ExecutorService executor;
	private final LruCache<String, Bitmap> memoryCache;
	private final Object diskCacheLock = new Object();
	/**
	 * 控件 -&gt; 它最后请求的地址(只在主线程访问)
	 */
	private final Map<View, String> requests = new WeakHashMap<View, String>();

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		this.context = context;
		this.diskCachePath = diskCachePath;
		this.diskCacheSize = diskCacheSize;
		this.memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * 下载解码的线程数; 下一次加载起生效
	 */
	public synchronized void configThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	public void configDiskCacheEnabled(boolean enabled) {
		this.diskCacheEnabled = enabled;
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		this.memoryCacheEnabled = enabled;
	}

	/**
	 * 加载过程中显示的图片
	 */
	public void configDefaultLoadingImage(int resId) {
		this.defaultLoadingImage = resId;
	}

	/**
	 * 地址为空或加载失败时显示的图片
	 */
	public void configDefaultLoadFailedImage(int resId) {
		this.defaultLoadFailedImage = resId;
	}

	/**
	 * true: 按原图大小解码; false: 按控件大小缩小解码
	 */
	public void configDefaultShowOriginal(boolean showOriginal) {
		this.defaultShowOriginal = showOriginal;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, defaultShowOriginal, defaultLoadingImage, defaultLoadFailedImage);
	}

	/**
	 * 用 config 显示(不显示默认的加载中和失败图片); callBack 不使用
	 */
	public <T extends View> void display(T container, String uri, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
		if (config == null) {
			display(container, uri);
		} else {
			// In this stub only isShowOriginal is read from config, so no loading or failure image
			// is shown, and callBack is never called; xUtils also applies the config's loading and
			// failure drawables, size limit and animation, and reports the outcome through the
			// callback's load methods.
			display(container, uri, config.isShowOriginal(), 0, 0);
		}
	}

	private void display(final View container, final String uri, boolean showOriginal, int loadingImage,
			final int loadFailedImage) {
		if (uri == null || uri.length() == 0) {
			requests.remove(container);
			setImage(container, null, loadFailedImage);
			return;
		}
		final int maxWidth = showOriginal ? 0 : maxSize(container, true);
		final int maxHeight = showOriginal ? 0 : maxSize(container, false);
		// 本地文件带上修改时间, 同一路径写入新图片后不取旧的缓存
		final String key = (isHttp(uri) ? uri : uri + "@" + new File(uri).lastModified())
				+ (showOriginal ? "" : "#" + maxWidth + "x" + maxHeight);
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(key) : null;
		if (cached != null) {
			requests.remove(container);
			setImage(container, cached, 0);
			return;
		}
		requests.put(container, uri);
		setImage(container, null, loadingImage);
		executor().execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, maxWidth, maxHeight);
				if (bitmap != null && memoryCacheEnabled) {
					memoryCache.put(key, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 控件已被复用去显示别的图片
						if (!uri.equals(requests.get(container))) {
							return;
						}
						requests.remove(container);
						setImage(container, bitmap, loadFailedImage);
					}
				});
			}
		});
	}

	/**
	 * 设置 bitmap; bitmap 为 null 时设置资源 resId(为 0 时清空)
	 */
	private void setImage(View container, Bitmap bitmap, int resId) {
		if (container instanceof ImageView) {
			ImageView imageView = (ImageView) container;
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else if (resId != 0) {
				imageView.setImageResource(resId);
			} else {
				imageView.setImageDrawable(null);
			}
		} else if (bitmap != null) {
			container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		} else if (resId != 0) {
			container.setBackgroundResource(resId);
		} else {
			container.setBackgroundDrawable(null);
		}
	}

	/**
	 * 控件的宽(高); 尚未测量时取布局参数, 再取屏幕大小
	 */
	private int maxSize(View container, boolean width) {
		int size = width ? container.getWidth() : container.getHeight();
		ViewGroup.LayoutParams params = container.getLayoutParams();
		if (size <= 0 && params != null) {
			size = width ? params.width : params.height;
		}
		if (size <= 0) {
			size = width ? context.getResources().getDisplayMetrics().widthPixels
					: context.getResources().getDisplayMetrics().heightPixels;
		}
		return size;
	}

	/**
	 * 后台线程: 取得图片并解码; 失败为 null
	 */
	private Bitmap load(String uri, int maxWidth, int maxHeight) {
		try {
			if (isHttp(uri)) {
				if (!diskCacheEnabled) {
					return decode(null, download(uri), maxWidth, maxHeight);
				}
				File file = new File(diskCachePath, md5(uri));
				if (file.exists()) {
					file.setLastModified(System.currentTimeMillis());
				} else {
					byte[] data = download(uri);
					if (data == null) {
						return null;
					}
					writeCache(file, data);
				}
				return decode(file.getPath(), null, maxWidth, maxHeight);
			}
			return new File(uri).exists() ? decode(uri, null, maxWidth, maxHeight) : null;
		} catch (IOException e) {
			Log.w(TAG, "load '" + uri + "' failure.", e);
			return null;
		}
	}

	private static boolean isHttp(String uri) {
		return uri.startsWith("http://") || uri.startsWith("https://");
	}

	/**
	 * @return 非 2xx 响应为 null
	 */
	private static byte[] download(String uri) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.w(TAG, "load '" + uri + "' failure, http status " + code);
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 写入磁盘缓存, 超过大小时删除最久未用的文件
	 */
	private void writeCache(File file, byte[] data) throws IOException {
		synchronized (diskCacheLock) {
			File folder = file.getParentFile();
			folder.mkdirs();
			File temp = new File(folder, file.getName() + ".tmp");
			FileOutputStream out = new FileOutputStream(temp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			temp.renameTo(file);
			File[] files = folder.listFiles();
			if (files == null) {
				return;
			}
			long total = 0;
			for (File f : files) {
				total += f.length();
			}
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					return Long.compare(a.lastModified(), b.lastModified());
				}
			});
			for (int i = 0; i < files.length && total > diskCacheSize; i++) {
				if (!files[i].equals(file)) {
					total -= files[i].length();
					files[i].delete();
				}
			}
		}
	}

	/**
	 * 从文件(path)或数据(data)解码; maxWidth/maxHeight 大于 0 时按 2 的幂缩小到不小于该大小
	 */
	private static Bitmap decode(String path, byte[] data, int maxWidth, int maxHeight) {
		if (path == null && data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxWidth > 0 && maxHeight > 0) {
			options.inJustDecodeBounds = true;
			decode(path, data, options);
			int sampleSize = 1;
			while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
				sampleSize *= 2;
			}
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
		}
		return decode(path, data, options);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
				: BitmapFactory.decodeFile(path, options);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, TAG);
					thread.setDaemon(true);
					return thread;
				}
			});
		}
		return executor;
	}
}
