/*
 * Maps one row of the waiting-for-dinner list from server JSON, where each field name must match
 * its key, and offers read-only getters because nothing here changes a field after parsing.
 * Identity rests on Id alone, so equals and hashCode agree, and a list or set treats two rows with
 * the same Id as one even when their other fields differ.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 等饭列表的一行 (EatList); 字段名即服务器 JSON 的键名. 两行 Id 相同即相等 (列表去重靠 equals).
 */
public class WaitForDinner {
	/**
	 * 等饭 id
	 */
	private int Id;
	/**
	 * 发布者
	 */
	private int UserID;
	private String UserName;
	private String Img;
	private int Age;
	/**
	 * 性别代码 (见 Gender), "3" 为女
	 */
	private String Sex;
	private int Level;
	/**
	 * 备注, 空串时显示默认文字
	 */
	private String Remark;
	/**
	 * 等饭时间
	 */
	private String Date;
	/**
	 * Coordinates of the post, as sent by the server.
	 */
	private double Lat;
	private double Lng;

	public WaitForDinner() {
	}

	public int getId() {
		return Id;
	}

	public int getUserID() {
		return UserID;
	}

	public String getUserName() {
		return UserName;
	}

	public String getImg() {
		return Img;
	}

	public int getAge() {
		return Age;
	}

	public String getSex() {
		return Sex;
	}

	public int getLevel() {
		return Level;
	}

	public String getRemark() {
		return Remark;
	}

	public String getDate() {
		return Date;
	}

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		// Only Id is compared, so rows with Id 7 and different Remark or Date count as equal.
		return Id == ((WaitForDinner) object).Id;
	}

	@Override
	public int hashCode() {
		// Returning Id keeps hashing consistent with equals, so equal rows hash alike.
		return Id;
	}
}
