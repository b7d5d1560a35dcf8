/* Stand-in for the fanfan backend's storage (the real service is not available), written from the app's callers:
 * the in-memory state of the server replacement, its seed data and the JSON rows the beans read. */
package com.vellezo.fanfan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 服务端内存状态：种子数据（城市、餐厅、版本、广告）以及请求写入的一切。
 * 所有访问都在 FakeServer 的锁内进行。
 */
class Store {
	/** 种子文件所在目录（类路径不可用时从源码目录读） */
	static final String SEED_DIR = "stubs/server/com/vellezo/fanfan/server/";

	static class User {
		int id;
		String phone, password, rongToken, fanId;
		String nickName = "", sex = "0", birthday = "", height = "", cityId = "", remark = "", signature = "";
		int income, marriage, professional;
		List<String> imgs = new ArrayList<>();
		double lat, lng, bill;
		long lastLogin, regDate;
		String baiduId = "", channelId = "";
	}

	static class Restaurant {
		int id, avgPrice;
		String cityId, name, area, town, cuisine, address, telephone, photo;
		double lat, lng, stars, product, environment, service;
	}

	static class Dinner {
		int id, userId, pobj, cost, placeId, carPickup, fare, tvoice, state, rcount;
		String cityId, title, voice, remark;
		long date, addDate;
		boolean deleted;
	}

	/** 报名：state 0 已报名，1 已确认 */
	static class Sign {
		int id, ectId, userId, state;
		long addDate;
	}

	static class Comment {
		int id, ectId, userId, toUserId;
		String msg;
		long addDate;
	}

	/** 关注：op 0 用户，1 餐厅，2 饭局（收藏），3 黑名单 */
	static class Follow {
		int id, userId, op, gid;
		long addDate;
	}

	/** 谁看过我 */
	static class Visit {
		int id, viewer, viewed;
		long date;
	}

	static class Evaluation {
		int id, ectId, userId, pScore, rScore, state, why;
		String comments;
		List<String> imgs;
		long addDate;
	}

	/** 等饭（约吃）：state 0 等待中，1 已结束，2 已过期 */
	static class Wait {
		int id, userId, cost, state;
		String cityId, lkdishes, areaName, remark;
		long date, addDate;
		boolean deleted;
	}

	/** 饭局主人对等饭的邀约 */
	static class Invite {
		int id, eatId, userId, ectId;
		long addDate;
	}

	/** 账单：type 0 充值，1 收入，2 支出，3 提现；amount 有符号 */
	static class Bill {
		int id, userId, type;
		double amount;
		String remark, orderNumber;
		long date;
	}

	// 种子数据
	JsonObject version;
	final Map<String, String> openAdv = new HashMap<>();
	final Map<String, JsonArray> areas = new HashMap<>();
	final Map<String, JsonArray> cuisines = new HashMap<>();
	final List<Restaurant> restaurants = new ArrayList<>();

	// 请求写入的状态
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Integer> tokens = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	final List<Dinner> dinners = new ArrayList<>();
	final List<Sign> signs = new ArrayList<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Follow> follows = new ArrayList<>();
	final List<Visit> visits = new ArrayList<>();
	final List<Evaluation> evaluations = new ArrayList<>();
	final List<Wait> waits = new ArrayList<>();
	final List<Invite> invites = new ArrayList<>();
	final List<Bill> bills = new ArrayList<>();
	final List<Map<String, Object>> feedback = new ArrayList<>();
	final List<Map<String, Object>> reports = new ArrayList<>();
	final Map<Integer, List<Map<String, Object>>> messages = new HashMap<>();
	/** 上传的图片、语音，按文件名 */
	final Map<String, byte[]> files = new HashMap<>();

	final Random random = new Random();
	private final Map<String, Integer> sequences = new HashMap<>();
	/** 时钟偏移（测试用 advanceClock） */
	long clockOffset;
	/** 本服务对外的地址，如 http://127.0.0.1:8080 */
	String baseUrl;

	Store() {
		JsonObject seed = JsonParser.parseString(new String(seedFile("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		version = seed.getAsJsonObject("version");
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("openAdv").entrySet()) {
			openAdv.put(e.getKey(), e.getValue().getAsString());
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cities").entrySet()) {
			JsonObject city = e.getValue().getAsJsonObject();
			areas.put(e.getKey(), city.getAsJsonArray("areas"));
			cuisines.put(e.getKey(), city.getAsJsonArray("cuisines"));
			for (JsonElement r : city.getAsJsonArray("restaurants")) {
				JsonObject o = r.getAsJsonObject();
				Restaurant t = new Restaurant();
				t.id = o.get("business_id").getAsInt();
				t.cityId = e.getKey();
				t.name = o.get("name").getAsString();
				t.area = o.get("area").getAsString();
				t.town = o.get("town").getAsString();
				t.cuisine = o.get("cuisine").getAsString();
				t.address = o.get("address").getAsString();
				t.telephone = o.get("telephone").getAsString();
				t.photo = o.get("photo").getAsString();
				t.lat = o.get("latitude").getAsDouble();
				t.lng = o.get("longitude").getAsDouble();
				t.avgPrice = o.get("avg_price").getAsInt();
				t.stars = o.get("stars").getAsDouble();
				t.product = o.get("product").getAsDouble();
				t.environment = o.get("environment").getAsDouble();
				t.service = o.get("service").getAsDouble();
				restaurants.add(t);
			}
		}
	}

	/** 读种子目录中的文件：先类路径，再源码目录；没有则 null */
	static byte[] seedFile(String name) {
		try (InputStream in = Store.class.getResourceAsStream(name)) {
			if (in != null) {
				return read(in);
			}
		} catch (IOException ignored) {
		}
		File file = new File(SEED_DIR + name);
		if (!file.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			return read(in);
		} catch (IOException e) {
			return null;
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	int next(String table) {
		Integer n = sequences.get(table);
		n = n == null ? 1 : n + 1;
		sequences.put(table, n);
		return n;
	}

	// ---- 时间 ----

	long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
	}

	/** 解析 "yyyy-MM-dd HH:mm[:ss]" 或 "yyyy-MM-dd"，不合法时 -1 */
	static long parse(String text) {
		for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			try {
				return format.parse(text.trim()).getTime();
			} catch (ParseException ignored) {
			}
		}
		return -1;
	}

	/** 距 now 的整天数（今天 0，明天 1） */
	int daysFromToday(long millis) {
		return (int) ((startOfDay(millis) - startOfDay(now())) / (24L * 3600 * 1000));
	}

	private static long startOfDay(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	int age(User u) {
		long birthday = parse(u.birthday);
		if (birthday < 0) {
			return 0;
		}
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(birthday);
		Calendar n = Calendar.getInstance();
		n.setTimeInMillis(now());
		int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return Math.max(age, 0);
	}

	/** 星座值 1-12（Zodiac 的顺序），无生日时 0 */
	static int stars(String birthday) {
		if (birthday.length() < 10) {
			return 0;
		}
		String[] starts = {"01-21", "02-20", "03-21", "04-20", "05-21", "06-22", "07-23", "08-23", "09-23", "10-24", "11-22", "12-21"};
		String monthDay = birthday.substring(5, 10);
		int zodiac = 12;
		for (int i = 0; i < starts.length; i++) {
			if (monthDay.compareTo(starts[i]) >= 0) {
				zodiac = i + 1;
			}
		}
		return zodiac;
	}

	// ---- 状态随时间推进 ----

	/** 过了时间的饭局：有确认者则完成(1)，否则超时(3)并退还打车费；过了时间的等饭过期(2) */
	void refresh() {
		long now = now();
		for (Dinner d : dinners) {
			if (d.state == 0 && d.date <= now) {
				d.state = confirmed(d).isEmpty() ? 3 : 1;
				if (d.state == 3 && d.fare > 0) {
					bill(d.userId, 1, d.fare, "饭局超时，退还打车费");
				}
			}
		}
		for (Wait w : waits) {
			if (w.state == 0 && w.date <= now) {
				w.state = 2;
			}
		}
	}

	// ---- 查询 ----

	User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	Dinner dinner(int id) {
		for (Dinner d : dinners) {
			if (d.id == id && !d.deleted) {
				return d;
			}
		}
		return null;
	}

	Wait waitPost(int id) {
		for (Wait w : waits) {
			if (w.id == id && !w.deleted) {
				return w;
			}
		}
		return null;
	}

	Restaurant restaurant(int id) {
		for (Restaurant r : restaurants) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	Sign sign(int ectId, int userId) {
		for (Sign s : signs) {
			if (s.ectId == ectId && s.userId == userId) {
				return s;
			}
		}
		return null;
	}

	List<Sign> confirmed(Dinner d) {
		List<Sign> list = new ArrayList<>();
		for (Sign s : signs) {
			if (s.ectId == d.id && s.state == 1) {
				list.add(s);
			}
		}
		return list;
	}

	int signCount(Dinner d) {
		int n = 0;
		for (Sign s : signs) {
			n += s.ectId == d.id ? 1 : 0;
		}
		return n;
	}

	Follow follow(int userId, int op, int gid) {
		for (Follow f : follows) {
			if (f.userId == userId && f.op == op && f.gid == gid) {
				return f;
			}
		}
		return null;
	}

	boolean follows(User u, int op, int gid) {
		return u != null && follow(u.id, op, gid) != null;
	}

	int followerCount(int op, int gid) {
		int n = 0;
		for (Follow f : follows) {
			n += f.op == op && f.gid == gid ? 1 : 0;
		}
		return n;
	}

	Evaluation evaluation(int ectId, int userId) {
		for (Evaluation e : evaluations) {
			if (e.ectId == ectId && e.userId == userId) {
				return e;
			}
		}
		return null;
	}

	/** 饭局中与 u 相对的一方：主人看已确认者，已确认者看主人 */
	List<Integer> counterparts(Dinner d, int userId) {
		List<Integer> list = new ArrayList<>();
		if (d.userId == userId) {
			for (Sign s : confirmed(d)) {
				list.add(s.userId);
			}
		} else {
			list.add(d.userId);
		}
		return list;
	}

	boolean isParticipant(Dinner d, int userId) {
		Sign s = sign(d.id, userId);
		return d.userId == userId || s != null && s.state == 1;
	}

	/** 等级 1-5：别人给此用户的人品评分（PScore）的平均值，没有评分时 1 */
	int level(User u) {
		int sum = 0, count = 0;
		for (Evaluation e : evaluations) {
			Dinner d = dinner(e.ectId);
			if (d != null && e.pScore > 0 && e.userId != u.id && counterparts(d, e.userId).contains(u.id)) {
				sum += e.pScore;
				count++;
			}
		}
		return count == 0 ? 1 : Math.max(1, Math.min(5, Math.round((float) sum / count)));
	}

	/** 赴约率：别人评价中此用户赴约的比例，如 "100%"；没有评价时 "" */
	String rate(User u) {
		int kept = 0, count = 0;
		for (Evaluation e : evaluations) {
			Dinner d = dinner(e.ectId);
			if (d != null && e.userId != u.id && counterparts(d, e.userId).contains(u.id)) {
				count++;
				kept += e.state == 0 && e.why == 2 ? 0 : 1;
			}
		}
		return count == 0 ? "" : (kept * 100 / count) + "%";
	}

	/** 有效（未结束未过期）的饭局或等饭：type 1 饭局，2 等饭 */
	boolean hasActive(int userId, String cityId, int type) {
		if (type == 1) {
			for (Dinner d : dinners) {
				if (!d.deleted && d.state == 0 && d.userId == userId && d.cityId.equals(cityId)) {
					return true;
				}
			}
		} else {
			for (Wait w : waits) {
				if (!w.deleted && w.state == 0 && w.userId == userId && w.cityId.equals(cityId)) {
					return true;
				}
			}
		}
		return false;
	}

	// ---- 写入 ----

	Bill bill(int userId, int type, double amount, String remark) {
		Bill b = new Bill();
		b.id = next("bill");
		b.userId = userId;
		b.type = type;
		b.amount = type == 0 || type == 1 ? amount : -amount;
		b.remark = remark;
		b.date = now();
		b.orderNumber = "FF" + new SimpleDateFormat("yyyyMMddHHmmss").format(b.date) + b.id;
		bills.add(b);
		users.get(userId).bill += b.amount;
		return b;
	}

	/** 推送给用户的系统消息，自定义内容与 MyPushMessageReceiver 解析的一致：type 1 饭局，2 账户，3 等饭，5 用户 */
	void push(int userId, int type, int id, String text) {
		Map<String, Object> custom = new LinkedHashMap<>();
		custom.put("id", String.valueOf(id));
		custom.put("type", String.valueOf(type));
		Map<String, Object> message = new LinkedHashMap<>();
		message.put("title", "饭饭");
		message.put("description", text);
		message.put("custom_content", custom);
		message.put("date", time(now()));
		List<Map<String, Object>> list = messages.get(userId);
		if (list == null) {
			messages.put(userId, list = new ArrayList<>());
		}
		list.add(message);
		User u = users.get(userId);
		System.out.println("Push to user " + userId + " (Baidu " + (u == null ? "" : u.baiduId) + "): " + text + " " + custom);
	}

	/** 存一个上传的文件（Base64，可带换行），返回它的 URL；图片名带 "_s"，"_m" 取同一文件 */
	String saveFile(String base64, String kind, String ext) {
		byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
		String name = kind + next(kind);
		files.put(name + "." + ext, bytes);
		return baseUrl + "/files/" + name + ("img".equals(kind) ? "_s." : ".") + ext;
	}

	// ---- 供 JSON 用的行（键名即 bean 字段名） ----

	/** Bean 的 id 可能取自 Entity（"id"）也可能自己声明（"Id"），两个键都给 */
	static Map<String, Object> row(int id) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", id);
		m.put("id", id);
		return m;
	}

	String avatar(User u) {
		return u.imgs.isEmpty() ? "" : u.imgs.get(0);
	}

	String name(User u) {
		return u.nickName;
	}

	/** LoginUser */
	Map<String, Object> loginUser(User u, String token, int state) {
		Map<String, Object> m = row(u.id);
		m.put("utoken", token);
		m.put("token", u.rongToken);
		m.put("phone", u.phone);
		m.put("img", avatar(u));
		m.put("username", u.nickName);
		m.put("sex", u.sex);
		m.put("age", age(u));
		m.put("level", level(u));
		m.put("state", state);
		return m;
	}

	/** 用户列表行的公共字段（CommonUser、UserBlackList、DinnerApplyUser 等） */
	void putUser(Map<String, Object> m, User u) {
		m.put("UserID", u.id);
		m.put("UserName", name(u));
		m.put("Img", avatar(u));
		m.put("Sex", u.sex);
		m.put("Age", age(u));
		m.put("Level", level(u));
		m.put("Lat", u.lat);
		m.put("Lng", u.lng);
		m.put("LastLoginTime", time(u.lastLogin));
	}

	Map<String, Object> userRow(int id, User u) {
		Map<String, Object> m = row(id);
		putUser(m, u);
		return m;
	}

	/** Dinner 列表行 */
	Map<String, Object> dinnerRow(Dinner d) {
		Map<String, Object> m = row(d.id);
		putUser(m, users.get(d.userId));
		Restaurant r = restaurant(d.placeId);
		m.put("Title", d.title);
		m.put("Cost", d.cost);
		m.put("Signs", signCount(d));
		m.put("Fare", d.fare);
		m.put("CarPickup", d.carPickup);
		m.put("Date", time(d.date));
		m.put("Pobj", d.pobj);
		m.put("State", d.state);
		m.put("PlaceName", r == null ? "" : r.name);
		if (r != null) {
			m.put("Lat", r.lat);
			m.put("Lng", r.lng);
		}
		return m;
	}

	/** WaitForDinner 列表行 */
	Map<String, Object> waitRow(Wait w) {
		Map<String, Object> m = row(w.id);
		putUser(m, users.get(w.userId));
		m.put("Date", time(w.date));
		m.put("Cost", w.cost);
		m.put("Lkdishes", w.lkdishes);
		m.put("AreaName", w.areaName);
		m.put("Remark", w.remark);
		m.put("State", w.state);
		return m;
	}

	/** Restaurant（键名与 getBusiness_id、getAvg_price 等一致） */
	Map<String, Object> restaurantRow(Restaurant r, User viewer) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", r.id);
		m.put("business_id", r.id);
		m.put("name", r.name);
		m.put("regions", r.area + " " + r.town);
		m.put("address", r.address);
		m.put("latitude", r.lat);
		m.put("longitude", r.lng);
		m.put("avg_price", r.avgPrice);
		m.put("s_photo_url", baseUrl + "/files/" + r.photo);
		m.put("photo_url", baseUrl + "/files/" + r.photo);
		m.put("telephone", r.telephone);
		m.put("gcount", followerCount(1, r.id));
		int recruiting = 0;
		for (Dinner d : dinners) {
			recruiting += !d.deleted && d.state == 0 && d.placeId == r.id ? 1 : 0;
		}
		m.put("ycount", recruiting);
		m.put("isguanzhu", follows(viewer, 1, r.id) ? 1 : 0);
		m.put("cityid", r.cityId);
		m.put("cuisine", r.cuisine);
		return m;
	}

	/** 餐厅评分：在此餐厅的饭局的餐厅评分（RScore）平均值 */
	double appraisal(Restaurant r) {
		int sum = 0, count = 0;
		for (Evaluation e : evaluations) {
			Dinner d = dinner(e.ectId);
			if (d != null && d.placeId == r.id && e.rScore > 0) {
				sum += e.rScore;
				count++;
			}
		}
		return count == 0 ? 0 : (double) sum / count;
	}

	/** 按 1 起的页码取一页 */
	static <T> List<T> page(List<T> all, int startIndex, int pageSize) {
		int size = pageSize <= 0 ? 20 : pageSize;
		int from = (Math.max(startIndex, 1) - 1) * size;
		return from >= all.size() ? Collections.<T>emptyList() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** 游标分页：列表按 Id 降序，PullID 0 为第一页，否则取 Id 小于 PullID 的 20 条 */
	static List<Map<String, Object>> cursor(List<Map<String, Object>> descending, int pullId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : descending) {
			if ((pullId <= 0 || (Integer) m.get("Id") < pullId) && list.size() < 20) {
				list.add(m);
			}
		}
		return list;
	}
}
