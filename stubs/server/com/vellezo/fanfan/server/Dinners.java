/* Stand-in for the fanfan backend's dinner service (/EatService.asmx, the real service is not available),
 * written from the app's callers: dinner lists, detail, comments, release, edit, close, ratings. */
package com.vellezo.fanfan.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 饭局（Ect）接口。饭局 State：0 进行中，1 已完成，2 已关闭，3 已超时。
 * 打车费在发布（或提高）时从发布者余额扣下，关闭或超时时退还，发布者评价后付给已确认的参与者。
 */
class Dinners {
	private final Store s;

	Dinners(Store s) {
		this.s = s;
	}

	/** EctList：城市与筛选条件下进行中的饭局，新的在前，StartIndex 页码 */
	Object ectList(Req q) {
		q.viewer("UserID");
		int age = q.num("Age"), pobj = q.num("Pobj"), cost = q.num("Cost"), date = q.num("Date"), fare = q.num("Fare");
		int professional = q.num("Professional"), level = q.num("Level");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Dinner d : s.dinners) {
			Store.User owner = s.users.get(d.userId);
			int ownerAge = s.age(owner);
			int days = s.daysFromToday(d.date);
			if (d.deleted || d.state != 0 || !d.cityId.equals(q.str("CityID"))
					|| age == 1 && (ownerAge < 18 || ownerAge > 22) || age == 2 && (ownerAge < 23 || ownerAge > 26)
					|| age == 3 && (ownerAge < 27 || ownerAge > 35) || age == 4 && ownerAge <= 35
					|| pobj != 0 && d.pobj != pobj || cost != 0 && d.cost != cost
					|| date == 1 && days != 0 || date == 2 && days != 1 || date == 3 && days > 6
					|| fare == 1 && d.carPickup != 1 || fare == 2 && d.fare <= 0
					|| professional != 0 && owner.professional != professional || level != 0 && s.level(owner) != level) {
				continue;
			}
			rows.add(s.dinnerRow(d));
		}
		Collections.reverse(rows);
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}

	/** MyEctList：Tp 0 我发布的，1 我报名（待确认）的，2 我参加（已确认）的 */
	Object myEctList(Req q) {
		Store.User me = q.me("UserID");
		int tp = q.num("Tp");
		List<Map<String, Object>> rows = new ArrayList<>();
		if (tp == 0) {
			for (Store.Dinner d : s.dinners) {
				if (!d.deleted && d.userId == me.id) {
					rows.add(s.dinnerRow(d));
				}
			}
		} else {
			for (Store.Sign sign : s.signs) {
				Store.Dinner d = s.dinner(sign.ectId);
				if (sign.userId == me.id && d != null && sign.state == (tp == 1 ? 0 : 1)) {
					rows.add(s.dinnerRow(d));
				}
			}
		}
		Collections.reverse(rows);
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}

	/** EctDetail（DinnerDetail）：ID；Identity 为查看者的身份，Gstate 为是否已收藏 */
	Object ectDetail(Req q) {
		Store.User viewer = q.viewer("UserID");
		Store.Dinner d = q.dinner("ID");
		Store.User owner = s.users.get(d.userId);
		boolean isOwner = viewer != null && viewer.id == d.userId;
		if (!isOwner) {
			d.rcount++;
		}
		Store.Sign sign = viewer == null ? null : s.sign(d.id, viewer.id);
		int identity = 0;
		if (d.state == 0 && sign != null) {
			identity = 1;
		} else if (d.state == 1 && viewer != null && s.isParticipant(d, viewer.id)) {
			identity = s.evaluation(d.id, viewer.id) == null ? 2 : 3;
		}
		int comments = 0;
		for (Store.Comment c : s.comments) {
			comments += c.ectId == d.id ? 1 : 0;
		}
		Map<String, Object> m = Store.row(d.id);
		s.putUser(m, owner);
		m.put("uLat", owner.lat);
		m.put("uLng", owner.lng);
		m.put("Utime", Store.time(owner.lastLogin));
		Store.Restaurant r = s.restaurant(d.placeId);
		m.put("PlaceId", r == null ? 0 : r.id);
		m.put("PlaceName", r == null ? "" : r.name);
		m.put("PlaceImg", r == null ? "" : s.baseUrl + "/files/" + r.photo);
		if (r != null) {
			m.put("Lat", r.lat);
			m.put("Lng", r.lng);
		}
		m.put("CityID", d.cityId);
		m.put("Title", d.title);
		m.put("Cost", d.cost);
		m.put("Fare", d.fare);
		m.put("CarPickup", d.carPickup);
		m.put("Voice", d.voice);
		m.put("Tvoice", d.tvoice);
		m.put("Date", Store.time(d.date));
		m.put("Signs", s.signCount(d));
		m.put("Pobj", d.pobj);
		m.put("Rcount", d.rcount);
		// 发布者的手机号只给发布者本人和已确认的参与者看
		m.put("Phone", isOwner || sign != null && sign.state == 1 ? owner.phone : "");
		m.put("Remark", d.remark);
		m.put("Comments", comments);
		m.put("State", d.state);
		m.put("Identity", identity);
		m.put("Gstate", s.follows(viewer, 2, d.id) ? 1 : 0);
		return m;
	}

	/** MsgList（Comment）：新的在前，PullID 游标（取更早的） */
	Object msgList(Req q) {
		q.viewer("UserID");
		Store.Dinner d = q.dinner("EctID");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Comment c : s.comments) {
			if (c.ectId == d.id) {
				Store.User u = s.users.get(c.userId);
				Store.User to = s.users.get(c.toUserId);
				Map<String, Object> m = Store.row(c.id);
				m.put("UserID", u.id);
				m.put("UserName", s.name(u));
				m.put("Img", s.avatar(u));
				m.put("ToUserName", to == null ? "" : s.name(to));
				m.put("AddDate", Store.time(c.addDate));
				m.put("Msg", c.msg);
				rows.add(m);
			}
		}
		Collections.reverse(rows);
		return Store.cursor(rows, q.num("PullID"));
	}

	/** AddMsg：EctID、MUserID（回复的人，0 无）、Message */
	Object addMsg(Req q) {
		Store.User me = q.me("UserID");
		Store.Dinner d = q.dinner("EctID");
		if (q.str("Message").trim().isEmpty()) {
			throw Req.fail("请输入留言内容");
		}
		Store.Comment c = new Store.Comment();
		c.id = s.next("comment");
		c.ectId = d.id;
		c.userId = me.id;
		c.toUserId = q.num("MUserID") > 0 ? q.user(q.num("MUserID")).id : 0;
		c.msg = q.str("Message");
		c.addDate = s.now();
		s.comments.add(c);
		if (d.userId != me.id) {
			s.push(d.userId, 1, d.id, s.name(me) + " 在你的饭局留言：" + c.msg);
		}
		if (c.toUserId != 0 && c.toUserId != me.id && c.toUserId != d.userId) {
			s.push(c.toUserId, 1, d.id, s.name(me) + " 回复了你：" + c.msg);
		}
		return null;
	}

	/** CloseEct：OpID 1 关闭进行中的饭局（退还打车费），2 删除已结束的饭局 */
	Object closeEct(Req q) {
		Store.User me = q.me("UserID");
		Store.Dinner d = q.dinner("EctID");
		if (d.userId != me.id) {
			throw Req.fail("只有发布者可以操作");
		}
		if (q.num("OpID") == 1) {
			if (d.state != 0) {
				throw Req.fail("饭局已结束");
			}
			d.state = 2;
			if (d.fare > 0) {
				s.bill(me.id, 1, d.fare, "关闭饭局，退还打车费");
			}
			for (Store.Sign sign : s.signs) {
				if (sign.ectId == d.id) {
					s.push(sign.userId, 1, d.id, "饭局已关闭：" + d.title);
				}
			}
		} else if (q.num("OpID") == 2) {
			if (d.state == 0) {
				throw Req.fail("请先关闭饭局");
			}
			d.deleted = true;
		} else {
			throw Req.fail("未知操作");
		}
		return null;
	}

	/** UpdateEct：EctID、Title、Fare（只能提高，差额从余额扣）、CarPickup、Remark */
	Object updateEct(Req q) {
		Store.User me = q.me("UserID");
		Store.Dinner d = q.dinner("EctID");
		if (d.userId != me.id) {
			throw Req.fail("只有发布者可以编辑");
		}
		if (d.state != 0) {
			throw Req.fail("饭局已结束");
		}
		if (q.str("Title").trim().isEmpty()) {
			throw Req.fail("请输入标题");
		}
		int fare = q.num("Fare");
		if (fare < d.fare) {
			throw Req.fail("打车费只能提高");
		}
		if (fare - d.fare > me.bill) {
			throw Req.fail("余额不足，请先充值");
		}
		if (fare > d.fare) {
			s.bill(me.id, 2, fare - d.fare, "提高饭局打车费：" + d.title);
		}
		d.title = q.str("Title").trim();
		d.fare = fare;
		d.carPickup = q.num("CarPickup");
		d.remark = q.str("Remark");
		return null;
	}

	/** AddEct（发布饭局）：返回 ReleaseDinnerBean {Id}；每人每城市一个进行中的饭局 */
	Object addEct(Req q) {
		Store.User me = q.me("UserID");
		String cityId = q.str("CityID");
		long date = Store.parse(q.str("Date"));
		int fare = q.num("Fare");
		if (cityId.isEmpty() || q.str("Title").trim().isEmpty()) {
			throw Req.fail("请输入标题并选择城市");
		}
		if (date <= s.now()) {
			throw Req.fail("饭局时间须晚于现在");
		}
		if (q.num("PlaceID") != 0 && s.restaurant(q.num("PlaceID")) == null) {
			throw Req.fail("餐厅不存在");
		}
		if (s.hasActive(me.id, cityId, 1)) {
			throw Req.fail("该城市您已经发布过饭局！");
		}
		if (fare < 0 || fare > me.bill) {
			throw Req.fail("余额不足，请先充值");
		}
		Store.Dinner d = new Store.Dinner();
		d.id = s.next("dinner");
		d.userId = me.id;
		d.cityId = cityId;
		d.title = q.str("Title").trim();
		d.pobj = q.num("Pobj");
		d.cost = q.num("Cost");
		d.date = date;
		d.placeId = q.num("PlaceID");
		d.carPickup = q.num("CarPickup");
		d.fare = fare;
		d.voice = q.str("Voice").isEmpty() ? "" : s.saveFile(q.str("Voice"), "voice", "amr");
		d.tvoice = d.voice.isEmpty() ? 0 : q.num("Tvoice");
		d.remark = q.str("Remark");
		d.addDate = s.now();
		s.dinners.add(d);
		if (fare > 0) {
			s.bill(me.id, 2, fare, "发布饭局打车费：" + d.title);
		}
		return Store.row(d.id);
	}

	/** ExistsEct：Type 1 饭局 / 2 等饭，该用户在 CityID 是否已有进行中的 */
	Object existsEct(Req q) {
		Store.User me = q.meOrById("UserID");
		return s.hasActive(me.id, q.str("CityID"), q.num("Type"));
	}

	/** EctEvaluation：已完成饭局的参与方评价一次；State 1 赴约（PScore、RScore 1-5），0 未赴约（Why 1 我未去 / 2 对方未去，Img 照片） */
	Object ectEvaluation(Req q) {
		Store.User me = q.me("UserID");
		Store.Dinner d = q.dinner("EctID");
		if (d.state != 1 || !s.isParticipant(d, me.id)) {
			throw Req.fail("该饭局不能评价");
		}
		if (s.evaluation(d.id, me.id) != null) {
			throw Req.fail("您已评价过");
		}
		Store.Evaluation e = new Store.Evaluation();
		e.state = q.num("State") == 1 ? 1 : 0;
		e.pScore = e.state == 1 ? q.num("PScore") : 0;
		e.rScore = e.state == 1 ? q.num("RScore") : 0;
		e.why = e.state == 1 ? 0 : q.num("Why");
		if (e.state == 1 && (e.pScore < 1 || e.pScore > 5 || e.rScore < 1 || e.rScore > 5)) {
			throw Req.fail("请为对方和餐厅打分");
		}
		if (e.state == 0 && e.why != 1 && e.why != 2) {
			throw Req.fail("请选择未赴约的原因");
		}
		e.id = s.next("evaluation");
		e.ectId = d.id;
		e.userId = me.id;
		e.comments = q.str("Comments");
		e.imgs = new ArrayList<>();
		for (String img : q.str("Img").split(",")) {
			if (!img.trim().isEmpty()) {
				e.imgs.add(s.saveFile(img.trim(), "img", "jpg"));
			}
		}
		e.addDate = s.now();
		s.evaluations.add(e);
		if (d.userId == me.id && d.fare > 0) {
			settle(d, e);
		}
		for (int other : s.counterparts(d, me.id)) {
			s.push(other, 1, d.id, s.name(me) + " 评价了饭局：" + d.title);
		}
		return null;
	}

	/** 发布者评价后结算打车费：对方未赴约则退还，否则平分给已确认的参与者（余数退还） */
	private void settle(Store.Dinner d, Store.Evaluation e) {
		List<Store.Sign> confirmed = s.confirmed(d);
		if (e.state == 0 && e.why == 2) {
			s.bill(d.userId, 1, d.fare, "对方未赴约，退还打车费");
			return;
		}
		int share = d.fare / confirmed.size();
		for (Store.Sign sign : confirmed) {
			s.bill(sign.userId, 1, share, "饭局打车费收入：" + d.title);
			s.push(sign.userId, 2, 0, "收到打车费 " + share + " 元");
		}
		if (d.fare - share * confirmed.size() > 0) {
			s.bill(d.userId, 1, d.fare - share * confirmed.size(), "退还打车费余数");
		}
	}

	/**
	 * EvaluationView（CheckEvaluateBean）：双方各一行，发布者在前；UserID、UserName、Img 为这一行的那一方，
	 * IsFabu 1 为发布者（界面分“该用户发布了约会”“该用户参与了约会”两栏）。那一方还没评价时 State 2（可提醒），
	 * 查看者自己只在评价过后才有一行。
	 */
	Object evaluationView(Req q) {
		Store.User me = q.me("UserID");
		Store.Dinner d = q.dinner("EctID");
		List<Map<String, Object>> rows = new ArrayList<>();
		if (!s.isParticipant(d, me.id)) {
			return rows;
		}
		int parties = Math.max(1, s.confirmed(d).size());
		List<Integer> people = new ArrayList<>();
		people.add(d.userId);
		people.addAll(d.userId == me.id ? s.counterparts(d, me.id) : Collections.singletonList(me.id));
		for (int id : people) {
			Store.User u = s.users.get(id);
			Store.Evaluation e = s.evaluation(d.id, id);
			if (e == null && id == me.id) {
				continue;
			}
			Map<String, Object> m = Store.row(e == null ? 0 : e.id);
			m.put("UserID", u.id);
			m.put("UserName", s.name(u));
			m.put("Img", s.avatar(u));
			m.put("IsFabu", id == d.userId ? 1 : 0);
			m.put("Fare", d.fare / parties);
			m.put("State", e == null ? 2 : e.state);
			m.put("PScore", e == null ? 0 : e.pScore);
			m.put("RScore", e == null ? 0 : e.rScore);
			m.put("Comments", e == null ? "" : e.comments);
			m.put("Why", e == null ? 0 : e.why);
			m.put("Imgs", e == null || e.imgs.isEmpty() ? null : e.imgs);
			m.put("AddDate", Store.time(e == null ? d.date : e.addDate));
			rows.add(m);
		}
		return rows;
	}

	/** Remind：提醒 BUserID 评价 EctID */
	Object remind(Req q) {
		Store.User me = q.me("UserID");
		Store.Dinner d = q.dinner("EctID");
		Store.User other = q.user(q.num("BUserID"));
		if (!s.counterparts(d, me.id).contains(other.id)) {
			throw Req.fail("无权操作");
		}
		s.push(other.id, 1, d.id, s.name(me) + " 提醒你评价饭局：" + d.title);
		return null;
	}

	/** HotelEctList（招募中的饭局，RecruitmentDinner）：HotelID；StartIndex 页码（1 起），PageSize */
	Object hotelEctList(Req q) {
		q.viewer("UserID");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Dinner d : s.dinners) {
			if (!d.deleted && d.state == 0 && d.placeId == q.num("HotelID")) {
				rows.add(s.dinnerRow(d));
			}
		}
		Collections.reverse(rows);
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}
}
