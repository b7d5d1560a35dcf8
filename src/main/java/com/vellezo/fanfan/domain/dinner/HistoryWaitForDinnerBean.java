/*
 * Read-only row of the user's past waits.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 我发布过的等饭 (UserEatList); 字段名即服务器 JSON 的键名. 两行 Id 相同即相等 (列表去重靠 equals).
 */
public class HistoryWaitForDinnerBean {
	/**
	 * 等饭 id
	 */
	private int Id;
	/**
	 * 等饭时间
	 */
	private String Date;
	private String Remark;

	public HistoryWaitForDinnerBean() {
	}

	public int getId() {
		return Id;
	}

	public String getDate() {
		return Date;
	}

	public String getRemark() {
		return Remark;
	}

	/**
	 * Id alone decides equality and the hash; e.g. two rows with Id 7 but different Remark are
	 * equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		return Id == ((HistoryWaitForDinnerBean) object).Id;
	}

	@Override
	public int hashCode() {
		return Id;
	}
}
