/* Stand-in for xUtils' IOUtils (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public final class IOUtils {
	private IOUtils() {
	}

	/**
	 * 关闭并忽略异常; closeable 可为 null
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
