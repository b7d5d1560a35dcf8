/* Stand-in for the fanfan backend's member service (/memberservice.asmx, the real service is not available),
 * written from the app's callers: SMS codes, register, login, passwords, profile, photos, account and bills. */
package com.vellezo.fanfan.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 账号相关接口。
 */
class Accounts {
	private final Store s;

	Accounts(Store s) {
		this.s = s;
	}

	/** MsCode：phone，op 0 注册 / 1 找回密码；验证码打印到日志 */
	Object msCode(Req q) {
		String phone = q.str("phone").trim();
		if (phone.isEmpty()) {
			throw Req.fail("请输入手机号");
		}
		boolean registered = s.userByPhone(phone) != null;
		if (q.num("op") == 0 && registered) {
			throw Req.fail("该手机号已注册");
		}
		if (q.num("op") == 1 && !registered) {
			throw Req.fail("该手机号未注册");
		}
		String code = String.format("%04d", s.random.nextInt(10000));
		s.smsCodes.put(phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return null;
	}

	private void checkCode(String phone, String code) {
		if (!code.equals(s.smsCodes.get(phone))) {
			throw Req.fail("验证码错误");
		}
		s.smsCodes.remove(phone);
	}

	/** 登录：发一个新的会话 Token，返回 LoginUser */
	private Map<String, Object> login(Store.User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		s.tokens.put(token, u.id);
		u.lastLogin = s.now();
		return s.loginUser(u, token, 0);
	}

	private Store.User checkPassword(String phone, String password) {
		Store.User u = s.userByPhone(phone);
		if (u == null || !u.password.equals(password)) {
			throw Req.fail("手机号或密码错误");
		}
		return u;
	}

	/** UserReg：phone、pass、devices、code */
	Object userReg(Req q) {
		String phone = q.str("phone").trim();
		if (s.userByPhone(phone) != null) {
			throw Req.fail("该手机号已注册");
		}
		if (q.str("pass").isEmpty()) {
			throw Req.fail("请输入密码");
		}
		checkCode(phone, q.str("code"));
		Store.User u = new Store.User();
		u.id = s.next("user");
		u.phone = phone;
		u.password = q.str("pass");
		u.fanId = String.valueOf(100000 + u.id);
		u.rongToken = UUID.randomUUID().toString();
		u.regDate = s.now();
		s.users.put(u.id, u);
		return login(u);
	}

	/** UserLogin：Phone、pass */
	Object userLogin(Req q) {
		return login(checkPassword(q.str("Phone").trim(), q.str("pass")));
	}

	/** AutoLogin：Phone、pass、BaiduUserID；推送绑定在别的设备上时 state 1（强制下线） */
	Object autoLogin(Req q) {
		Store.User u = checkPassword(q.str("Phone").trim(), q.str("pass"));
		String baiduId = q.str("BaiduUserID");
		if (!baiduId.isEmpty() && !u.baiduId.isEmpty() && !baiduId.equals(u.baiduId)) {
			return s.loginUser(u, "", 1);
		}
		return login(u);
	}

	/** UserUpPwd（忘记密码）：phone、pass、code，改密码并登录 */
	Object userUpPwd(Req q) {
		String phone = q.str("phone").trim();
		Store.User u = s.userByPhone(phone);
		if (u == null) {
			throw Req.fail("该手机号未注册");
		}
		if (q.str("pass").isEmpty()) {
			throw Req.fail("请输入密码");
		}
		checkCode(phone, q.str("code"));
		u.password = q.str("pass");
		return login(u);
	}

	/** UpPwd（修改密码）：phone、opass、npass */
	Object upPwd(Req q) {
		Store.User u = s.userByPhone(q.str("phone").trim());
		if (u == null || !u.password.equals(q.str("opass"))) {
			throw Req.fail("原密码错误");
		}
		if (q.str("npass").isEmpty()) {
			throw Req.fail("请输入新密码");
		}
		u.password = q.str("npass");
		return null;
	}

	/** UserUpInfo（初次完善资料）：ID、Token、NickName、Sex、Birthday、Img（Base64 头像） */
	Object userUpInfo(Req q) {
		Store.User u = q.me("ID");
		if (q.str("NickName").trim().isEmpty() || q.str("Img").isEmpty()) {
			throw Req.fail("请填写昵称并上传头像");
		}
		u.nickName = q.str("NickName").trim();
		u.sex = q.str("Sex");
		u.birthday = birthday(q.str("Birthday"));
		String avatar = s.saveFile(q.str("Img"), "img", "jpg");
		if (u.imgs.isEmpty()) {
			u.imgs.add(avatar);
		} else {
			u.imgs.set(0, avatar);
		}
		return s.loginUser(u, q.str("Token"), 0);
	}

	/** 生日存为 "yyyy-MM-dd"（收到的可带时间） */
	private static String birthday(String text) {
		return Store.parse(text) < 0 ? "" : text.trim().substring(0, 10);
	}

	/** UserUpInfos（编辑资料） */
	Object userUpInfos(Req q) {
		Store.User u = q.me("UserID");
		if (q.str("NickName").trim().isEmpty()) {
			throw Req.fail("昵称不能为空");
		}
		u.nickName = q.str("NickName").trim();
		u.birthday = birthday(q.str("Birthday"));
		u.height = q.str("Height");
		u.income = q.num("Income");
		u.marriage = q.num("Marriage");
		u.professional = q.num("Professional");
		u.cityId = q.str("CityID");
		u.remark = q.str("Remark");
		u.signature = q.str("Signature");
		return null;
	}

	/** UserUpImg：Img 为按显示顺序逗号连接的列表，旧图为 URL、新图为 Base64；第一张是头像 */
	Object userUpImg(Req q) {
		Store.User u = q.me("UserID");
		List<String> imgs = new ArrayList<>();
		for (String item : q.str("Img").split(",")) {
			String img = item.trim();
			if (!img.isEmpty()) {
				imgs.add(img.startsWith("http://") || img.startsWith("https://") ? img : s.saveFile(img, "img", "jpg"));
			}
		}
		if (imgs.isEmpty()) {
			throw Req.fail("至少保留一张照片");
		}
		u.imgs = imgs;
		return null;
	}

	/** UserPreview：UserID 被看的人，BUserID 看的人（Token 属于他）；记一次“谁看过我” */
	Object userPreview(Req q) {
		Store.User target = q.user(q.num("UserID"));
		Store.User viewer = q.viewer("BUserID");
		if (viewer != null && viewer != target) {
			for (Store.Visit v : new ArrayList<>(s.visits)) {
				if (v.viewer == viewer.id && v.viewed == target.id) {
					s.visits.remove(v);
				}
			}
			Store.Visit v = new Store.Visit();
			v.id = s.next("visit");
			v.viewer = viewer.id;
			v.viewed = target.id;
			v.date = s.now();
			s.visits.add(v);
		}
		Map<String, Object> m = Store.row(target.id);
		s.putUser(m, target);
		m.put("Imgs", target.imgs);
		m.put("Stars", Store.stars(target.birthday));
		m.put("Rate", s.rate(target));
		m.put("FanID", target.fanId);
		m.put("Height", target.height);
		m.put("Isblack", s.follows(viewer, 3, target.id) ? 1 : 0);
		m.put("Gstate", s.follows(viewer, 0, target.id) ? 1 : 0);
		m.put("Professional", target.professional);
		m.put("Income", target.income);
		m.put("Marriage", target.marriage);
		m.put("Remark", target.remark);
		m.put("RSignature", target.signature);
		m.put("Birthday", target.birthday);
		m.put("CityID", target.cityId);
		return m;
	}

	/** UserDynamic：被看用户最近发布的饭局（Type 1，Content 标题）或等饭（Type 2，Content 时间） */
	Object userDynamic(Req q) {
		Store.User target = q.user(q.num("UserID"));
		q.viewer("BUserID");
		Store.Dinner dinner = null;
		for (Store.Dinner d : s.dinners) {
			if (!d.deleted && d.userId == target.id) {
				dinner = d;
			}
		}
		Store.Wait wait = null;
		for (Store.Wait w : s.waits) {
			if (!w.deleted && w.userId == target.id) {
				wait = w;
			}
		}
		Map<String, Object> m;
		if (dinner != null && (wait == null || dinner.addDate >= wait.addDate)) {
			m = Store.row(dinner.id);
			m.put("Type", 1);
			m.put("Content", dinner.title);
		} else if (wait != null) {
			m = Store.row(wait.id);
			m.put("Type", 2);
			m.put("Content", Store.time(wait.date));
		} else {
			m = Store.row(0);
			m.put("Type", 0);
			m.put("Content", "");
		}
		return m;
	}

	/** UserHomePage（MyInfoBean）：fanid、bill、level 等 */
	Object userHomePage(Req q) {
		Store.User u = q.me("UserID");
		int dinners = 0, waits = 0, activeWait = 0;
		for (Store.Dinner d : s.dinners) {
			dinners += !d.deleted && d.userId == u.id ? 1 : 0;
		}
		for (Store.Wait w : s.waits) {
			if (!w.deleted && w.userId == u.id) {
				waits++;
				activeWait = w.state == 0 ? w.id : activeWait;
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("dcount", dinners);
		m.put("ycount", waits);
		m.put("fanid", u.fanId);
		m.put("yid", activeWait);
		m.put("date", Store.time(u.regDate));
		m.put("level", s.level(u));
		m.put("sign", u.signature);
		m.put("bill", u.bill);
		return m;
	}

	/** UserAccount（AccountBean）：Bill 余额、Level */
	Object userAccount(Req q) {
		Store.User u = q.meOrById("UserID");
		Map<String, Object> m = Store.row(u.id);
		m.put("Bill", u.bill);
		m.put("Level", s.level(u));
		return m;
	}

	private Map<String, Object> billRow(Store.User u, Store.Bill b) {
		Map<String, Object> m = Store.row(b.id);
		m.put("FanID", u.fanId);
		m.put("Bills", b.amount == Math.rint(b.amount) ? (Object) (long) b.amount : b.amount);
		m.put("Date", Store.time(b.date));
		m.put("OrderNumber", b.orderNumber);
		m.put("Remark", b.remark);
		m.put("type", String.valueOf(b.type));
		return m;
	}

	/** UserCarBillsList：PullID 游标，新的在前 */
	Object userCarBillsList(Req q) {
		Store.User u = q.me("UserID");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Bill b : s.bills) {
			if (b.userId == u.id) {
				rows.add(billRow(u, b));
			}
		}
		Collections.reverse(rows);
		return Store.cursor(rows, q.num("PullID"));
	}

	/** UserCarBillsDetail（PayDetail）：UserID、BillID，不带 Token */
	Object userCarBillsDetail(Req q) {
		Store.User u = q.meOrById("UserID");
		for (Store.Bill b : s.bills) {
			if (b.id == q.num("BillID") && b.userId == u.id) {
				return billRow(u, b);
			}
		}
		throw Req.fail("账单不存在");
	}

	/** UpLat：ID、Token、Lat、Lng、CityID */
	Object upLat(Req q) {
		Store.User u = q.me("ID");
		u.lat = q.dbl("Lat");
		u.lng = q.dbl("Lng");
		if (!q.str("CityID").isEmpty()) {
			u.cityId = q.str("CityID");
		}
		return null;
	}
}
