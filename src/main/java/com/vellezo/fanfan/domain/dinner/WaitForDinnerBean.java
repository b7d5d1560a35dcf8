/*
 * Maps the detail of one waiting-for-dinner post from server JSON by field name, with read-only
 * getters. Several fields are codes rather than text: Sex, Stars and Cost are translated by
 * Gender, Zodiac and PayType, and Gstate, Ystate and State are flags whose zero or one meaning is
 * noted on each field. Unlike the list row it defines no equals, so two instances compare by
 * reference.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 等饭详情 (EatDetail); 字段名即服务器 JSON 的键名.
 */
public class WaitForDinnerBean {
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
	/**
	 * 等级 1~5
	 */
	private int Level;
	/**
	 * 星座代码 (见 Zodiac.covert(int))
	 */
	private int Stars;
	/**
	 * 付费方式 (见 PayType)
	 */
	private int Cost;
	/**
	 * 等饭时间
	 */
	private String Date;
	/**
	 * 想吃的菜系
	 */
	private String Lkdishes;
	private String Remark;
	/**
	 * 0 表示我未关注发布者
	 */
	private int Gstate;
	/**
	 * 1 表示我已约过
	 */
	private int Ystate;
	/**
	 * 0 表示还在等饭
	 */
	private int State;
	/**
	 * 被约次数
	 */
	private int Ycount;
	/**
	 * Kept as the server's string, with no parsing here.
	 */
	private String LastLoginTime;
	/**
	 * Coordinates of the post, as in the list row.
	 */
	private double Lat;
	private double Lng;

	public WaitForDinnerBean() {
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

	public int getStars() {
		return Stars;
	}

	public int getCost() {
		return Cost;
	}

	public String getDate() {
		return Date;
	}

	public String getLkdishes() {
		return Lkdishes;
	}

	public String getRemark() {
		return Remark;
	}

	public int getGstate() {
		return Gstate;
	}

	public int getYstate() {
		return Ystate;
	}

	public int getState() {
		return State;
	}

	public int getYcount() {
		return Ycount;
	}

	public String getLastLoginTime() {
		return LastLoginTime;
	}

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}
}
