/* Stand-in for the fanfan backend, the ASMX web services named in context/config/Server.java (the real service is
 * not available), written from the app's callers: a small HTTP server on loopback with in-memory state. */
package com.vellezo.fanfan.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务端替身。每个调用都是 POST 表单（UTF-8），路径不区分大小写；回复是 XML，
 * 其 &lt;string&gt; 元素的文本为 JSON：{"success":..,"code":..,"message":..,"data":..}（JsonResponse）。
 * 上传的图片、语音以及版本文件在 /files/ 下提供。
 */
public class FakeServer {
	/** 一个接口：返回 data，失败时抛 Req.Fail */
	interface Handler {
		Object handle(Req q);
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final Store store = new Store();
	private final Map<String, Handler> routes = new HashMap<>();
	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private FakeServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		store.baseUrl = "http://127.0.0.1:" + port();

		Accounts account = new Accounts(store);
		route("/memberservice.asmx/MsCode", account::msCode);
		route("/memberservice.asmx/UserReg", account::userReg);
		route("/memberservice.asmx/UserLogin", account::userLogin);
		route("/memberservice.asmx/AutoLogin", account::autoLogin);
		route("/memberservice.asmx/UserUpPwd", account::userUpPwd);
		route("/memberservice.asmx/UpPwd", account::upPwd);
		route("/memberservice.asmx/UserUpInfo", account::userUpInfo);
		route("/memberservice.asmx/UserUpInfos", account::userUpInfos);
		route("/memberservice.asmx/UserUpImg", account::userUpImg);
		route("/memberservice.asmx/UserPreview", account::userPreview);
		route("/memberservice.asmx/UserDynamic", account::userDynamic);
		route("/memberservice.asmx/UserHomePage", account::userHomePage);
		route("/memberservice.asmx/UserAccount", account::userAccount);
		route("/memberservice.asmx/UserCarBillsList", account::userCarBillsList);
		route("/memberservice.asmx/UserCarBillsDetail", account::userCarBillsDetail);
		route("/memberservice.asmx/UpLat", account::upLat);

		Users user = new Users(store);
		route("/UserBaseService.asmx/UserGuanzhu", user::userGuanzhu);
		route("/UserBaseService.asmx/UserGList", user::userGList);
		route("/UserBaseService.asmx/UserSeenList", user::userSeenList);
		route("/UserBaseService.asmx/UserEctList", user::userEctList);
		route("/UserBaseService.asmx/UserSign", user::userSign);
		route("/UserBaseService.asmx/EctSignList", user::ectSignList);
		route("/UserBaseService.asmx/UserReport", user::userReport);
		route("/UserBaseService.asmx/UserFeedback", user::userFeedback);
		route("/UserBaseService.asmx/DrawCash", user::drawCash);
		route("/UserBaseService.asmx/UserFind", user::userFind);

		Dinners dinner = new Dinners(store);
		route("/EatService.asmx/EctList", dinner::ectList);
		route("/EatService.asmx/MyEctList", dinner::myEctList);
		route("/EatService.asmx/EctDetail", dinner::ectDetail);
		route("/EatService.asmx/MsgList", dinner::msgList);
		route("/EatService.asmx/AddMsg", dinner::addMsg);
		route("/EatService.asmx/CloseEct", dinner::closeEct);
		route("/EatService.asmx/UpdateEct", dinner::updateEct);
		route("/EatService.asmx/AddEct", dinner::addEct);
		route("/EatService.asmx/ExistsEct", dinner::existsEct);
		route("/EatService.asmx/EctEvaluation", dinner::ectEvaluation);
		route("/EatService.asmx/EvaluationView", dinner::evaluationView);
		route("/EatService.asmx/Remind", dinner::remind);
		route("/EatService.asmx/HotelEctList", dinner::hotelEctList);

		Waits wait = new Waits(store);
		route("/EtcService.asmx/EatList", wait::eatList);
		route("/EtcService.asmx/AddEat", wait::addEat);
		route("/EtcService.asmx/EatDetail", wait::eatDetail);
		route("/EtcService.asmx/AddEatInvit", wait::addEatInvit);
		route("/EtcService.asmx/EctInvitList", wait::ectInvitList);
		route("/EtcService.asmx/DeleteEat", wait::deleteEat);
		route("/EtcService.asmx/UserEatList", wait::userEatList);

		Hotels hotel = new Hotels(store);
		route("/HotelService.asmx/HotelList", hotel::hotelList);
		route("/HotelService.asmx/HotelDetail", hotel::hotelDetail);
		route("/HotelService.asmx/RestaurantSelect", hotel::restaurantSelect);
		route("/HotelService.asmx/RmdHotelList", hotel::rmdHotelList);
		route("/HotelService.asmx/GHotelUser", hotel::gHotelUser);
		route("/SysService.asmx/OpenAdv", hotel::openAdv);
		route("/SysService.asmx/GetNewVersion", hotel::getNewVersion);
		route("/SysService.asmx/BaiduBinding", hotel::baiduBinding);

		http.createContext("/", this::exchange);
		http.setExecutor(executor);
		http.start();
		System.out.println("FakeServer listening on " + store.baseUrl);
	}

	private void route(String path, Handler handler) {
		routes.put(path.toLowerCase(Locale.ROOT), handler);
	}

	/** 在 port 上启动（0 = 任一空闲端口），只监听回环地址 */
	public static FakeServer start(int port) {
		try {
			return new FakeServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** 单独运行：java ... com.vellezo.fanfan.server.FakeServer [port]，默认 8080 */
	public static void main(String[] args) {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	// ---- 测试用的入口 ----

	/** 最近一次为该手机号发出的短信验证码，没有时 null */
	public synchronized String smsCode(String phone) {
		return store.smsCodes.get(phone);
	}

	/** 给用户充值（支付替身不会充值，只有测试自己调用），记一笔充值账单 */
	public synchronized void credit(int userId, double amount) {
		store.bill(userId, 0, amount, "充值");
	}

	/** 发给该用户的推送消息（title、description、custom_content {"id","type"}、date） */
	public synchronized List<Map<String, Object>> messages(int userId) {
		List<Map<String, Object>> list = store.messages.get(userId);
		return list == null ? Collections.<Map<String, Object>>emptyList() : new ArrayList<>(list);
	}

	/** 收到的意见反馈 */
	public synchronized List<Map<String, Object>> feedback() {
		return new ArrayList<>(store.feedback);
	}

	/** 收到的举报 */
	public synchronized List<Map<String, Object>> reports() {
		return new ArrayList<>(store.reports);
	}

	/** 服务端时钟前移（让饭局到时完成、等饭过期） */
	public synchronized void advanceClock(long millis) {
		store.clockOffset += millis;
	}

	/** 换当前版本（版本文件仍是种子里的那个） */
	public synchronized void setVersion(int versionCode, int needup, String upgradeTips) {
		store.version.addProperty("version_code", versionCode);
		store.version.addProperty("needup", needup);
		store.version.addProperty("upgrade_tips", upgradeTips);
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				file(ex, path.substring("/files/".length()));
				return;
			}
			String key = path.toLowerCase(Locale.ROOT);
			Handler handler = routes.get(key);
			if (handler == null || !"POST".equals(ex.getRequestMethod())) {
				send(ex, 404, "text/plain; charset=utf-8", ("No endpoint " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> form = form(new String(Store.read(ex.getRequestBody()), StandardCharsets.UTF_8));
			Map<String, Object> response = new LinkedHashMap<>();
			synchronized (this) {
				store.refresh();
				try {
					Object data = handler.handle(new Req(form, store));
					response.put("success", true);
					response.put("code", "200");
					response.put("message", "");
					response.put("data", data);
				} catch (Req.Fail f) {
					response.put("success", false);
					response.put("code", f.code);
					response.put("message", f.getMessage());
					response.put("data", null);
				}
			}
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">"
					+ escape(GSON.toJson(response)) + "</string>";
			send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 上传的文件（图片名的 "_s"、"_m" 指同一文件），否则种子目录里的文件（餐厅照片、安装包） */
	private void file(HttpExchange ex, String name) throws IOException {
		byte[] bytes;
		synchronized (this) {
			bytes = store.files.get(name.replace("_s.", ".").replace("_m.", "."));
		}
		if (bytes == null && name.matches("[\\w.-]+") && !name.endsWith(".json")) {
			bytes = Store.seedFile(name);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain; charset=utf-8", ("No file " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".amr") ? "audio/amr" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
		send(ex, 200, type, bytes);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
