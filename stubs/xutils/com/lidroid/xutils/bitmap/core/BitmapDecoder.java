/* Stand-in for xUtils' BitmapDecoder (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * 位图解码
 */
public final class BitmapDecoder {
	private BitmapDecoder() {
	}

	/**
	 * @return 不能解码时为 null
	 */
	public static Bitmap decodeFileDescriptor(FileDescriptor fileDescriptor) {
		return BitmapFactory.decodeFileDescriptor(fileDescriptor);
	}
}
