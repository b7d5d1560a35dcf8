/*
 * Builds a fixed folder tree under external storage (an app folder with temp, cache, voice and
 * crash subfolders) and offers static helpers to create files there, write bitmaps or text, and
 * read files back as bytes, Base64, a Bitmap or asset text. The folders are created once, when the
 * class is first loaded and its private singleton runs init. Failures are mostly caught and
 * logged, and the caller gets null, false or an empty string instead of an exception.
 */
package com.vellezo.fanfan.context.helper;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.util.IOUtils;
import com.lidroid.xutils.util.LogUtils;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.domain.common.FileType;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.http.util.EncodingUtils;

/**
 * 文件助手
 */
public final class FileHelper {
	private static final String APP_FOLDER_NAME = "Fanfan";
	private static final String TEMP_FOLDER_NAME = "temp";
	private static final String VOICE_FOLDER_NAME = "voice";
	private static final String CACHE_FOLDER_NAME = "cache";
	private static final String CRASH_FOLDER_NAME = "crash";

	/**
	 * Resolved once at class load, so every folder below is fixed to the storage root present at
	 * that moment.
	 */
	private static final File FILE_SD_CARD = Environment
			.getExternalStorageDirectory();

	private static final File APP_FOLDER = new File(FILE_SD_CARD,
			APP_FOLDER_NAME);

	private static final File TEMP_FOLDER = new File(APP_FOLDER,
			TEMP_FOLDER_NAME);

	private static final File CACHE_FOLDER = new File(APP_FOLDER,
			CACHE_FOLDER_NAME);

	private static final File VOICE_FOLDER = new File(APP_FOLDER,
			VOICE_FOLDER_NAME);

	private static final File CRASH_FOLDER = new File(APP_FOLDER,
			CRASH_FOLDER_NAME);

	/**
	 * Static fields initialise in textual order, so the folder fields are already set when this
	 * constructor runs init; the first use of any static member therefore creates the folder tree.
	 */
	private static final FileHelper INSTANCE = new FileHelper();

	private FileHelper() {
		init();
	}

	public static File appFolder() {
		return APP_FOLDER;
	}

	public static File cacheFolder() {
		return CACHE_FOLDER;
	}

	public static File tempFolder() {
		return TEMP_FOLDER;
	}

	public static File voiceFolder() {
		return VOICE_FOLDER;
	}
	
	public static File createCrashFile(){
		// The name has one-second resolution, so two crashes in the same second map to the same
		// file; createNewFile's boolean is ignored, so an existing file is still returned, and
		// null comes back only on IOException.
		File file = new File(CRASH_FOLDER, DateUtil.format(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss") + ".cr");
		try {
			file.createNewFile();
		} catch (IOException e) {
			file = null;
		}
		return file;
	}

	public static File createTempFile(FileType fileType) {
		return createTempFile(fileType, false);
	}

	public static File createTempFile(FileType fileType, boolean createNewFile) {
		// The name is the current epoch millis plus the type's suffix, so a call made 1500 ms
		// after the epoch yields "1500" followed by the suffix.
		File mediaFile = new File(tempFolder(), System.currentTimeMillis() + fileType.getSuffix());
		// With false, only the path is returned and nothing is created on disk.
		if (createNewFile) {
			try {
				mediaFile.createNewFile();
			} catch (IOException e) {
				LogUtils.w(e);
			}
		}
		return mediaFile;
	}

	public static boolean save(Bitmap bitmap, String filePath, Bitmap.CompressFormat format,
			int quality) {
		boolean result = false;
		FileOutputStream fileOutputStream = null;
		try {
			File file = new File(filePath);
			// An existing file is deleted first, so the compressed output replaces it rather than
			// mixing with old bytes.
			if (file.exists()) {
				file.delete();
			}
			fileOutputStream = new FileOutputStream(file);
			bitmap.compress(format, quality, fileOutputStream);
			result = true;
		} catch (FileNotFoundException e) {
			LogUtils.w(e);
		} finally {
			IOUtils.closeQuietly(fileOutputStream);
		}
		return result;
	}

	public static byte[] file2byte(String path) {

		byte[] buffer = null;

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			// The buffer is sized from available(), and one channel read fills it. The stream is
			// closed in the finally block.
			ByteBuffer bb = ByteBuffer.allocate(fis.available());

			FileChannel fc = fis.getChannel();
			fc.read(bb);
			buffer = bb.array();

		} catch (FileNotFoundException e) {
			LogUtils.w(e);
		} catch (IOException e) {
			LogUtils.w(e);
		} finally {
			IOUtils.closeQuietly(fis);
		}
		// Null when the file cannot be opened or read.
		return buffer;
	}

	public static String base64(String path) {
		byte[] data = file2byte(path);
		// Base64.DEFAULT output contains line breaks, and a null from file2byte passes through as
		// null.
		return (data == null) ? null : Base64.encodeToString(data,
				Base64.DEFAULT);
	}

	public static Bitmap decodeFile(String path) {

		Bitmap bitmap = null;
		FileInputStream is = null;
		try {
			is = new FileInputStream(path);
			// The bitmap is decoded from the open descriptor before the finally block closes the
			// stream; any failure leaves it null.
			bitmap = BitmapDecoder.decodeFileDescriptor(is.getFD());
		} catch (FileNotFoundException e) {
			LogUtils.w(e);
		} catch (IOException e) {
			LogUtils.w(e);
		} finally {
			IOUtils.closeQuietly(is);
		}

		return bitmap;
	}

	private static void initFolder(File folder) {
		if (!folder.exists()) {
			// mkdirs also creates missing parents, and its result is not checked.
			folder.mkdirs();
		}
	}

	/**
	 * 获取assets目录下文本文件内容(比如json数据)
	 * 
	 * @param fileName
	 *            asset文件名
	 */
	public static String getText(String fileName) {
		return getText(fileName, "UTF-8");
	}

	public static String getText(String fileName, String encode) {
		// Starts as an empty string, so callers get "" rather than null when the asset cannot be
		// opened or read.
		String result = "";
		InputStream in = null;
		try {
			in = AppContext.getApplication().getResources()
					.getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			// Falls back to UTF-8 when StringUtil reports the given encoding empty.
			result = EncodingUtils.getString(buffer, StringUtil.isEmpty(encode) ? "UTF-8" : encode);
		} catch (Exception e) {
			LogUtils.w("load file '" + fileName + "' failure.");
		} finally {
			IOUtils.closeQuietly(in);
		}
		return result;
	}

	/**
	 * Creates the app folder before its children; mkdirs would build the parent anyway.
	 */
	private void init() {
		initFolder(APP_FOLDER);
		initFolder(TEMP_FOLDER);
		initFolder(CACHE_FOLDER);
		initFolder(VOICE_FOLDER);
		initFolder(CRASH_FOLDER);
	}

	/**
	 * 保存文件
	 */
	public static boolean save(File file, String value) {
		boolean result = false;
		// An empty value returns false and leaves any existing file untouched.
		if (!StringUtil.isEmpty(value)) {
			FileOutputStream out = null;
			try {
				File parent = file.getParentFile();
				// Missing parent folders are created so the stream can open a file in a new
				// directory.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				out = new FileOutputStream(file);
				// getBytes uses the platform default charset, and an existing file is overwritten,
				// not appended to.
				out.write(value.getBytes());
				result = true;
			} catch (Exception e) {
				result = false;
			} finally {
				IOUtils.closeQuietly(out);
			}
		}
		return result;
	}

}
