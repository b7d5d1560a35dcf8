/* Stand-in for the fanfan backend's user service (/UserBaseService.asmx, the real service is not available),
 * written from the app's callers: follows, lists of users, applications, reports, feedback, withdrawal. */
package com.vellezo.fanfan.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户相关接口。
 */
class Users {
	private final Store s;

	Users(Store s) {
		this.s = s;
	}

	/** UserGuanzhu：同一请求关注/取消（切换）；Op 0 用户，1 餐厅，2 饭局（收藏），3 黑名单；GID 对象 id */
	Object userGuanzhu(Req q) {
		Store.User me = q.me("UserID");
		int op = q.num("Op");
		int gid = q.num("GID");
		if (op == 0 || op == 3) {
			q.user(gid);
			if (gid == me.id) {
				throw Req.fail("不能对自己操作");
			}
		} else if (op == 1) {
			if (s.restaurant(gid) == null) {
				throw Req.fail("餐厅不存在");
			}
		} else if (op == 2) {
			q.dinner("GID");
		} else {
			throw Req.fail("未知操作");
		}
		Store.Follow f = s.follow(me.id, op, gid);
		if (f != null) {
			s.follows.remove(f);
			return null;
		}
		f = new Store.Follow();
		f.id = s.next("follow");
		f.userId = me.id;
		f.op = op;
		f.gid = gid;
		f.addDate = s.now();
		s.follows.add(f);
		if (op == 0) {
			s.push(gid, 5, me.id, s.name(me) + " 关注了你");
		}
		return null;
	}

	/** UserGList：Type 0 我关注的用户，1 黑名单；PullID 游标 */
	Object userGList(Req q) {
		Store.User me = q.me("UserID");
		int op = q.num("Type") == 1 ? 3 : 0;
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Follow f : s.follows) {
			if (f.userId == me.id && f.op == op) {
				rows.add(s.userRow(f.id, s.users.get(f.gid)));
			}
		}
		Collections.reverse(rows);
		return Store.cursor(rows, q.num("PullID"));
	}

	/** UserSeenList：看过我的人，最近的在前（每人一行），StartIndex 页码 */
	Object userSeenList(Req q) {
		Store.User me = q.me("UserID");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Visit v : s.visits) {
			if (v.viewed == me.id) {
				Map<String, Object> m = s.userRow(v.id, s.users.get(v.viewer));
				m.put("SeeDate", Store.time(v.date));
				rows.add(m);
			}
		}
		Collections.reverse(rows);
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}

	/** UserEctList：我收藏的饭局；Id 为收藏行（游标），EctID 为饭局 */
	Object userEctList(Req q) {
		Store.User me = q.me("UserID");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Follow f : s.follows) {
			Store.Dinner d = s.dinner(f.gid);
			if (f.userId == me.id && f.op == 2 && d != null) {
				Map<String, Object> m = s.dinnerRow(d);
				m.put("Id", f.id);
				m.put("id", f.id);
				m.put("EctID", d.id);
				rows.add(m);
			}
		}
		Collections.reverse(rows);
		return Store.cursor(rows, q.num("PullID"));
	}

	/**
	 * UserSign：EctID、UserID（报名者）、OpUserID（操作者，Token 属于他）。
	 * Op 0 报名，1 主人确认，3 报名者取消报名 / 主人取消确认。
	 */
	Object userSign(Req q) {
		Store.User op = q.me("OpUserID");
		Store.Dinner d = q.dinner("EctID");
		Store.User applicant = q.user(q.num("UserID"));
		if (d.state != 0) {
			throw Req.fail("饭局已结束");
		}
		Store.Sign sign = s.sign(d.id, applicant.id);
		switch (q.num("Op")) {
			case 0:
				if (op != applicant) {
					throw Req.fail("只能为自己报名");
				}
				if (d.userId == op.id) {
					throw Req.fail("不能报名自己的饭局");
				}
				if (sign != null) {
					throw Req.fail("您已报名");
				}
				if (d.pobj == 1 && !"3".equals(op.sex) || d.pobj == 2 && !"2".equals(op.sex)) {
					throw Req.fail("性别不符合要求");
				}
				sign = new Store.Sign();
				sign.id = s.next("sign");
				sign.ectId = d.id;
				sign.userId = op.id;
				sign.addDate = s.now();
				s.signs.add(sign);
				s.push(d.userId, 1, d.id, s.name(op) + " 报名了你的饭局：" + d.title);
				return null;
			case 1:
				if (d.userId != op.id) {
					throw Req.fail("只有发布者可以确认");
				}
				if (sign == null || sign.state != 0) {
					throw Req.fail("该用户没有待确认的报名");
				}
				if (!s.confirmed(d).isEmpty()) {
					throw Req.fail("已选定约会对象，请先取消");
				}
				sign.state = 1;
				s.push(applicant.id, 1, d.id, s.name(op) + " 确认了与你的约会：" + d.title);
				return null;
			case 3:
				if (sign == null) {
					throw Req.fail("该用户没有报名");
				}
				if (op == applicant) {
					s.signs.remove(sign);
					s.push(d.userId, 1, d.id, s.name(op) + " 取消了报名：" + d.title);
				} else if (d.userId == op.id && sign.state == 1) {
					sign.state = 0;
					s.push(applicant.id, 1, d.id, s.name(op) + " 取消了与你的约会：" + d.title);
				} else {
					throw Req.fail("无权操作");
				}
				return null;
			default:
				throw Req.fail("未知操作");
		}
	}

	/** EctSignList（DinnerApplyUser）：饭局的报名者，仅发布者可看；确认后可见手机号 */
	Object ectSignList(Req q) {
		Store.User me = q.me("UserID");
		Store.Dinner d = q.dinner("EctID");
		if (d.userId != me.id) {
			throw Req.fail("只有发布者可以查看报名");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Sign sign : s.signs) {
			if (sign.ectId == d.id) {
				Store.User u = s.users.get(sign.userId);
				Map<String, Object> m = s.userRow(sign.id, u);
				m.put("AddDate", Store.time(sign.addDate));
				m.put("State", sign.state);
				m.put("Phone", sign.state == 1 ? u.phone : "");
				rows.add(m);
			}
		}
		Collections.reverse(rows);
		return Store.cursor(rows, q.num("PullID"));
	}

	/** UserReport：Type 1 饭局 / 2 等饭，OpID、BUserID、Teport（理由序号） */
	Object userReport(Req q) {
		Store.User me = q.me("UserID");
		Map<String, Object> report = new LinkedHashMap<>();
		report.put("UserID", me.id);
		report.put("BUserID", q.num("BUserID"));
		report.put("Type", q.num("Type"));
		report.put("OpID", q.num("OpID"));
		report.put("Teport", q.num("Teport"));
		report.put("Date", Store.time(s.now()));
		s.reports.add(report);
		System.out.println("Report: " + report);
		return null;
	}

	/** UserFeedback：NickName、Content、Contact */
	Object userFeedback(Req q) {
		Store.User me = q.me("UserID");
		if (q.str("Content").trim().isEmpty()) {
			throw Req.fail("请输入反馈内容");
		}
		Map<String, Object> feedback = new LinkedHashMap<>();
		feedback.put("UserID", me.id);
		feedback.put("NickName", q.str("NickName"));
		feedback.put("Content", q.str("Content"));
		feedback.put("Contact", q.str("Contact"));
		feedback.put("Date", Store.time(s.now()));
		s.feedback.add(feedback);
		System.out.println("Feedback: " + feedback);
		return null;
	}

	/** DrawCash（提现，没有调用者，字段为本替身所定）：Money 金额，Account 收款账号 */
	Object drawCash(Req q) {
		Store.User me = q.me("UserID");
		double money = q.dbl("Money");
		if (money <= 0 || money > me.bill) {
			throw Req.fail("提现金额须大于0且不超过余额");
		}
		s.bill(me.id, 3, money, "提现到 " + q.str("Account"));
		s.push(me.id, 2, 0, "提现 " + money + " 元已受理");
		return null;
	}

	/** UserFind（DiscoveryBean）：最近来访者的头像与时间，发布/报名/被确认的饭局数 */
	Object userFind(Req q) {
		Store.User me = q.me("UserID");
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Img", "");
		m.put("Date", "");
		for (Store.Visit v : s.visits) {
			if (v.viewed == me.id) {
				m.put("Img", s.avatar(s.users.get(v.viewer)));
				m.put("Date", Store.time(v.date));
			}
		}
		int released = 0, applied = 0, accepted = 0;
		for (Store.Dinner d : s.dinners) {
			released += !d.deleted && d.userId == me.id ? 1 : 0;
		}
		for (Store.Sign sign : s.signs) {
			if (sign.userId == me.id && s.dinner(sign.ectId) != null) {
				applied += sign.state == 0 ? 1 : 0;
				accepted += sign.state == 1 ? 1 : 0;
			}
		}
		m.put("AEcount", released);
		m.put("BEcount", applied);
		m.put("CEcount", accepted);
		return m;
	}
}
