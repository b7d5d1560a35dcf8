/* Stand-in for the old program's com.vellezo.util.UTIL (missing from the repository), written from its callers
 * RegActivity and DownLoadRunnable: only the members they use. */
package com.vellezo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CityHelper;
import com.vellezo.fanfan.javabean.City;
import com.vellezo.fanfan.util.InternetUtil;

import java.util.ArrayList;

/**
 * 旧版工具类
 */
public class UTIL {
	// 服务器地址前缀，与 Server 相同的系统属性 fanfan.server.host / fanfan.server.port
	public static final String IP = "http://" + System.getProperty("fanfan.server.host", Server.HOST_1) + ":"
			+ System.getProperty("fanfan.server.port", "80");
	// 注册（DownLoadRunnable 用 IP + 路径）
	public static final String REG = "/memberservice.asmx/UserReg";
	// 获取验证码
	public static final String YANZHENGMA = "/memberservice.asmx/MsCode";
	// 注册时输入的用户名（手机号）和密码
	public static String username;
	/**
	 * Plain mutable statics shared by the whole process; whichever code writes them last wins, and
	 * they keep their values until they are overwritten.
	 */
	public static String password;

	/**
	 * 网络是否可用
	 */
	public static boolean checkNet(Context context) {
		// Uses the same test as InternetUtil: any connected active network, whether Wi-Fi or
		// mobile.
		return InternetUtil.isNetworkConnected(context);
	}

	/**
	 * 是否连着WiFi
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Asks for the Wi-Fi network only, so a connected mobile network still gives false. A
		// device without Wi-Fi gives null here, which also reads as false.
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo != null && wifiInfo.isConnected();
	}

	/**
	 * 提示信息
	 */
	public static void showMsg(Context context, String msg) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 城市列表（取自 CityHelper 读的 res/xml/city.xml，城市ID与代号都用区号）
	 */
	public static ArrayList<City> getCityNum(Context context) {
		// A new list is built on every call, so callers can change it without touching
		// CityHelper's list; the cities keep CityHelper's order.
		ArrayList<City> citys = new ArrayList<City>();
		for (com.vellezo.fanfan.domain.location.City city : CityHelper.getCityList()) {
			citys.add(new City(city.code, city.name, city.code));
		}
		return citys;
	}
}
