/*
 * Read-only row of a user list, filled from JSON and identified by its row Id; only getters are
 * exposed.
 */
package com.vellezo.fanfan.domain.accunt;

/**
 * 用户列表的一行 (UserGList 关注列表、UserSeenList 谁看过我); 字段名即服务器 JSON 的键名.
 * Id 是列表行的 id, 用作分页游标; UserID 是该用户的 id. 两行 Id 相同即相等 (列表去重靠 equals).
 */
public class CommonUser {
	private int Id;
	private int UserID;
	private String UserName;
	private String Img;
	private int Age;
	/**
	 * 性别代码 (见 Gender)
	 */
	private String Sex;
	private double Lat;
	private double Lng;
	private String LastLoginTime;
	/**
	 * 看我的时间, 只有"谁看过我"列表有
	 */
	private String SeeDate;

	public CommonUser() {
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

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}

	public String getLastLoginTime() {
		return LastLoginTime;
	}

	public String getSeeDate() {
		return SeeDate;
	}

	/**
	 * The getClass() check makes a UserBlackList and a CommonUser with the same Id unequal, so a
	 * list mixing both keeps both.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		return Id == ((CommonUser) object).Id;
	}

	@Override
	public int hashCode() {
		return Id;
	}
}
