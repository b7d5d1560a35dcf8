/* Stand-in for the fanfan backend's wait-for-dinner service (/EtcService.asmx, the real service is not available),
 * written from the app's callers: wait posts, their detail, invitations, closing. */
package com.vellezo.fanfan.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 等饭（约吃，Eat）接口。State：0 等待中，1 已结束，2 已过期。
 */
class Waits {
	private final Store s;

	Waits(Store s) {
		this.s = s;
	}

	/** EatList：城市与筛选条件下等待中的等饭，新的在前，StartIndex 页码 */
	Object eatList(Req q) {
		q.viewer("UserID");
		int age = q.num("Age"), cost = q.num("Cost");
		String sex = q.str("Sex");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Wait w : s.waits) {
			Store.User owner = s.users.get(w.userId);
			int ownerAge = s.age(owner);
			if (w.deleted || w.state != 0 || !w.cityId.equals(q.str("CityID"))
					|| age == 1 && (ownerAge < 18 || ownerAge > 22) || age == 2 && (ownerAge < 23 || ownerAge > 26)
					|| age == 3 && (ownerAge < 27 || ownerAge > 35) || age == 4 && ownerAge <= 35
					|| !sex.isEmpty() && !"0".equals(sex) && !sex.equals(owner.sex) || cost != 0 && w.cost != cost
					|| !q.str("AreaName").isEmpty() && !q.str("AreaName").equals(w.areaName)
					|| !q.str("Lkdishes").isEmpty() && !q.str("Lkdishes").equals(w.lkdishes)) {
				continue;
			}
			rows.add(s.waitRow(w));
		}
		Collections.reverse(rows);
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}

	/** AddEat（发布等饭）：CityID、lkdishes、Cost、Date、AreaName、Remark；每人每城市一个等待中的 */
	Object addEat(Req q) {
		Store.User me = q.me("UserID");
		String cityId = q.str("CityID");
		long date = Store.parse(q.str("Date"));
		if (cityId.isEmpty()) {
			throw Req.fail("请选择城市");
		}
		if (date <= s.now()) {
			throw Req.fail("等饭时间须晚于现在");
		}
		if (s.hasActive(me.id, cityId, 2)) {
			throw Req.fail("该城市您已经发布过等饭信息！");
		}
		Store.Wait w = new Store.Wait();
		w.id = s.next("wait");
		w.userId = me.id;
		w.cityId = cityId;
		w.lkdishes = q.str("lkdishes");
		w.cost = q.num("Cost");
		w.date = date;
		w.areaName = q.str("AreaName");
		w.remark = q.str("Remark");
		w.addDate = s.now();
		s.waits.add(w);
		return Store.row(w.id);
	}

	/** EatDetail（WaitForDinnerBean）：Ycount 收到的邀约数，Gstate 我是否关注发布者，Ystate 我是否已邀约 */
	Object eatDetail(Req q) {
		Store.User viewer = q.viewer("UserID");
		Store.Wait w = q.waitPost(q.num("ID"));
		Store.User owner = s.users.get(w.userId);
		int invited = 0, mine = 0;
		for (Store.Invite i : s.invites) {
			if (i.eatId == w.id) {
				invited++;
				mine += viewer != null && i.userId == viewer.id ? 1 : 0;
			}
		}
		Map<String, Object> m = s.waitRow(w);
		m.put("Ycount", invited);
		m.put("Ystate", mine > 0 ? 1 : 0);
		m.put("Gstate", s.follows(viewer, 0, owner.id) ? 1 : 0);
		m.put("Stars", Store.stars(owner.birthday));
		return m;
	}

	/** AddEatInvit：用我进行中的饭局邀约等饭 EatID；没有进行中的饭局时 code "111"（去发布） */
	Object addEatInvit(Req q) {
		Store.User me = q.me("UserID");
		Store.Wait w = q.waitPost(q.num("EatID"));
		if (w.state != 0) {
			throw Req.fail("该等饭已结束");
		}
		if (w.userId == me.id) {
			throw Req.fail("不能邀约自己");
		}
		for (Store.Invite i : s.invites) {
			if (i.eatId == w.id && i.userId == me.id) {
				throw Req.fail("您已邀约过TA");
			}
		}
		Store.Dinner dinner = null;
		for (Store.Dinner d : s.dinners) {
			if (!d.deleted && d.state == 0 && d.userId == me.id && (dinner == null || d.cityId.equals(w.cityId))) {
				dinner = d;
			}
		}
		if (dinner == null) {
			throw new Req.Fail("111", "您还没有进行中的饭局，发布一个饭局后才能约TA");
		}
		Store.Invite i = new Store.Invite();
		i.id = s.next("invite");
		i.eatId = w.id;
		i.userId = me.id;
		i.ectId = dinner.id;
		i.addDate = s.now();
		s.invites.add(i);
		s.push(w.userId, 3, w.id, s.name(me) + " 邀请你参加饭局：" + dinner.title);
		return null;
	}

	/** EctInvitList（Dinner 列表）：邀约了我这条等饭 EatID 的饭局，仅发布者可看 */
	Object ectInvitList(Req q) {
		Store.User me = q.me("UserID");
		Store.Wait w = q.waitPost(q.num("EatID"));
		if (w.userId != me.id) {
			throw Req.fail("只有发布者可以查看邀约");
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Invite i : s.invites) {
			Store.Dinner d = s.dinner(i.ectId);
			if (i.eatId == w.id && d != null) {
				rows.add(s.dinnerRow(d));
			}
		}
		Collections.reverse(rows);
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}

	/** DeleteEat：EatIds 逗号分隔；Op 1 结束，2 删除 */
	Object deleteEat(Req q) {
		Store.User me = q.me("UserID");
		List<Store.Wait> list = new ArrayList<>();
		for (String id : q.str("EatIds").split(",")) {
			Store.Wait w = q.waitPost((int) Req.number(id));
			if (w.userId != me.id) {
				throw Req.fail("只有发布者可以操作");
			}
			list.add(w);
		}
		for (Store.Wait w : list) {
			if (q.num("Op") == 1) {
				w.state = w.state == 0 ? 1 : w.state;
			} else if (q.num("Op") == 2) {
				w.deleted = true;
			} else {
				throw Req.fail("未知操作");
			}
		}
		return null;
	}

	/** UserEatList（HistoryWaitForDinnerBean）：我的等饭，新的在前；注意字段名 UseriD */
	Object userEatList(Req q) {
		Store.User me = q.me("UseriD");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Wait w : s.waits) {
			if (!w.deleted && w.userId == me.id) {
				rows.add(s.waitRow(w));
			}
		}
		Collections.reverse(rows);
		return Store.page(rows, q.num("StartIndex"), q.num("PageSize"));
	}
}
