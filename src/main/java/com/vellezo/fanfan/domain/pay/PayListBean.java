/*
 * Maps one row of the bill list from server JSON. Field names must match the keys, including the
 * lowercase type.
 */
package com.vellezo.fanfan.domain.pay;

/**
 * 账单列表的一行 (UserCarBillsList); 字段名即服务器 JSON 的键名, 与 PayDetail 同名.
 * Id 是账单 id, 用作分页游标和账单详情的 BillID; 两行 Id 相同即相等 (列表去重靠 equals).
 */
public class PayListBean {
	private int Id;
	/**
	 * 金额, 与 PayDetail 一样为整数
	 */
	private int Bills;
	/**
	 * 时间
	 */
	private String Date;
	/**
	 * 说明
	 */
	private String Remark;
	/**
	 * 收支类型, 与 PayDetail 一样为小写字段名
	 */
	private String type;

	public PayListBean() {
	}

	public int getId() {
		return Id;
	}

	public int getBills() {
		return Bills;
	}

	public String getDate() {
		return Date;
	}

	public String getRemark() {
		return Remark;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		// Only Id is compared, so a row that is loaded twice across pages counts as one.
		return Id == ((PayListBean) object).Id;
	}

	@Override
	public int hashCode() {
		// Using Id as the hash keeps hash-based collections consistent with equals.
		return Id;
	}
}
