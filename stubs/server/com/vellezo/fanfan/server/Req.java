/* Stand-in for the fanfan backend (the real service is not available), written from the app's callers:
 * one POST form request, its fields and the session checks. */
package com.vellezo.fanfan.server;

import java.util.Map;

/**
 * 一次请求的表单字段与会话检查。
 */
class Req {
	/** 失败的回复：code "120" 会话无效，"111" 需要先发布饭局，"100" 其他 */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	final Map<String, String> form;
	final Store s;

	Req(Map<String, String> form, Store s) {
		this.form = form;
		this.s = s;
	}

	static Fail fail(String message) {
		return new Fail("100", message);
	}

	boolean has(String name) {
		return form.containsKey(name);
	}

	/** 字段文本；缺少或为 "null" 时 "" */
	String str(String name) {
		String v = form.get(name);
		return v == null || "null".equals(v) ? "" : v;
	}

	int num(String name) {
		return (int) dbl(name);
	}

	double dbl(String name) {
		return number(str(name));
	}

	/** 数字文本，不是数字时 0 */
	static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 需要会话：Token 必须属于 idField 所指的用户，否则 code "120" */
	Store.User me(String idField) {
		Integer id = s.tokens.get(str("Token"));
		if (id == null || id != num(idField)) {
			throw new Fail("120", "你的登录信息已过期，请重新登录");
		}
		return s.users.get(id);
	}

	/** 可匿名浏览：没有 Token 时为 null，有 Token 时同 me */
	Store.User viewer(String idField) {
		return str("Token").isEmpty() ? null : me(idField);
	}

	/** 有的调用不带 Token（如 UpdateDinnerActivity 的 UserAccount）：不带时按 id 取用户，带了就检查 */
	Store.User meOrById(String idField) {
		return has("Token") ? me(idField) : user(num(idField));
	}

	Store.User user(int id) {
		Store.User u = s.users.get(id);
		if (u == null) {
			throw fail("用户不存在");
		}
		return u;
	}

	Store.Dinner dinner(String idField) {
		Store.Dinner d = s.dinner(num(idField));
		if (d == null) {
			throw fail("饭局不存在");
		}
		return d;
	}

	Store.Wait waitPost(int id) {
		Store.Wait w = s.waitPost(id);
		if (w == null) {
			throw fail("等饭信息不存在");
		}
		return w;
	}
}
