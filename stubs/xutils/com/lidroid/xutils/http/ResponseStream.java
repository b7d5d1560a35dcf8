/* Stand-in for xUtils' ResponseStream (not served by any registry), written from this project's callers. */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 同步请求的响应, readString 读出正文后关闭连接
 */
public final class ResponseStream {
	/**
	 * Only readString exists; the xUtils class also gives the status code, the raw stream and
	 * reading into a file.
	 */
	private final HttpURLConnection connection;

	public ResponseStream(HttpURLConnection connection) {
		this.connection = connection;
	}

	public String readString() throws IOException {
		try {
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toString(charset());
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Content-Type 中的 charset, 默认 UTF-8
	 */
	private String charset() {
		String contentType = connection.getContentType();
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}
}
