/*
 * Runs a POST request on a worker thread and reports the outcome to a Handler. The map becomes a
 * form-encoded body, which is sent to UTIL.IP plus urlPath. The reply text is cut to the span from
 * its first "{" to its last "}" and parsed as JSON. Its "result" field is read according to
 * doWhat. REG sends 202/102, LOGIN sends 203/103, GETYANZHENG sends 201/101, and CHANGEMIMA sends
 * 1001/1000. Any other mode, HTTP failure or exception sends 1000.
 */
package com.vellezo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 下载数据
 * 
 */
public class DownLoadRunnable implements Runnable {
	Context context;
	Handler handler;
	String urlPath;
	/**
	 * Chooses how the reply is read; must be one of the constants below, or the request still runs
	 * and ends in 1000.
	 */
	int doWhat = 0;
	Map<String, Object> map = null;
	public static final int REG = 1;
	public static final int LOGIN = 2;
	public static final int GETYANZHENG = 3;
	public static final int CHANGEMIMA = 4;
	

	public DownLoadRunnable(Context context, Handler handler, String urlPath,
			Map<String, Object> map, int doWhat) {
		this.context = context;
		this.handler = handler;
		this.urlPath = urlPath;
		this.map = map;
		this.doWhat = doWhat;
	}

	@Override
	public void run() {
		try {
			StringBuilder sb = new StringBuilder();
			// For {phone=12345678901, op=0} this builds "phone=12345678901&op=0". Keys go in as
			// they are, values are UTF-8 encoded, and the order follows the HashMap iteration.
			if (map != null && !map.isEmpty()) {
				Iterator<Entry<String, Object>> it = map.entrySet().iterator();
				while (it.hasNext()) {
					Entry<String, Object> en = it.next();
					sb.append(en.getKey());
					sb.append("=");
					sb.append(URLEncoder.encode(String.valueOf(en.getValue()), "UTF-8"));
					sb.append("&");
				}
				// Drops the trailing "&" left by the loop.
				sb.deleteCharAt(sb.length() - 1); // 删掉下标为length-1的字符
			}
			String params = sb.toString();
			String path = UTIL.IP + urlPath;
			byte[] postData = params.getBytes();
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setDoOutput(true);// 设置是否向HttpURLConnection输出
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length",
					String.valueOf(postData.length));
			OutputStream outStream = conn.getOutputStream();
			outStream.write(postData);
			outStream.flush();
			outStream.close();
			// Blocks until the server answers; a connect failure throws and is reported as 1000.
			int code = conn.getResponseCode();
			if (code == 200) {
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream bytearrayOut = new ByteArrayOutputStream();
				while (true) {
					int len = -1;
					// Copies the body in 1024-byte chunks until read returns -1.
					len = conn.getInputStream().read(buffer);
					if (len == -1) {
						break;
					}
					bytearrayOut.write(buffer, 0, len);
				}
				byte[] data = bytearrayOut.toByteArray();
				String xmlinfo = new String(data);
				// A body such as "<string>{"result":"success"}</string>" yields just the JSON.
				// With no braces, indexOf gives -1, substring throws, and the catch sends 1000.
				String jsonStr = xmlinfo.substring(xmlinfo.indexOf("{"),
						xmlinfo.lastIndexOf("}") + 1);
				if (jsonStr != null && jsonStr.contains("{")
						&& jsonStr.contains("}")) {
					jsonStr = jsonStr.substring(jsonStr.indexOf("{"),
							jsonStr.lastIndexOf("}") + 1);
					System.out.println(jsonStr);
					JSONObject jsonObj = new JSONObject(jsonStr);
					if (doWhat == REG)// 注册
					{
						// getString throws when "result" is missing, which also ends in the 1000
						// catch.
						String state = jsonObj.getString("result");
						if ("success".equals(state))// 注册成功
						{
							sendMsgToUI(handler, "注册成功", 202);
						} else if ("fail".equals(state)) {
							sendMsgToUI(handler, jsonObj.getString("alert"), 102);
						} else sendMsgToUI(handler, "注册失败", 102);
						
					} else if (doWhat == LOGIN)// 登录
					{
						String state = jsonObj.getString("result");
						if ("success".equals(state)) {
							// Login success hands over the whole JSON string so the caller can
							// read more fields.
							sendMsgToUI(handler, jsonStr, 203);
						} else {
							sendMsgToUI(handler, jsonObj.getString("alert"), 103);
						}
					}else if (doWhat == GETYANZHENG)// 获取验证码
					{
						
						String state = jsonObj.getString("result");
						// Both "success" and "sucess" count as success. The caller receives the
						// alert value.
						if ("success".equals(state)||"sucess".equals(state)) {
							sendMsgToUI(handler, jsonObj.getString("alert"), 201);
						} else sendMsgToUI(handler, jsonObj.getString("alert"), 101);
					}else if (doWhat == CHANGEMIMA)// 修改密码
					{
						String state = jsonObj.getString("result");
						if ("success".equals(state))// 修改成功
						{
							sendMsgToUI(handler, "密码修改成功", 1001);
						} else sendMsgToUI(handler, "密码修改失败", 1000);
					}else {
						sendMsgToUI(handler, "请求错误", 1000);
					}
				} else {
					sendMsgToUI(handler, "数据异常", 1000);
				}
			} else {
				sendMsgToUI(handler, "服务器无响应", 1000);
			}
		} catch (Exception e) {
			// Catches malformed URLs, I/O errors, JSON errors and missing keys alike.
			sendMsgToUI(handler, "请求错误,请重新操作", 1000);
			e.printStackTrace();
		}
	}

	/**
	 * With a null handler the result is dropped without notice.
	 */
	private void sendMsgToUI(Handler handler, Object obj, int what) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}
}
