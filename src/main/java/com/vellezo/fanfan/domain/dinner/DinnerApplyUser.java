/*
 * Read-only row of a dinner's applicant list. Unlike the other list rows it does not override
 * equals, so two rows are equal only when they are the same object.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 饭局的报名者 (EctSignList); 字段名即服务器 JSON 的键名.
 */
public class DinnerApplyUser {
	private int UserID;
	private String UserName;
	private String Img;
	private int Age;
	/**
	 * 性别代码 (见 Gender)
	 */
	private String Sex;
	private int Level;
	/**
	 * 报名状态 0 已报名, 1 已确认
	 */
	private int State;
	/**
	 * 联系电话, 确认后显示
	 */
	private String Phone;
	/**
	 * 报名时间
	 */
	private String AddDate;
	private String LastLoginTime;
	private double Lat;
	private double Lng;

	public DinnerApplyUser() {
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

	/**
	 * Values other than 0 and 1 get no meaning from this type; it only passes them on.
	 */
	public int getState() {
		return State;
	}

	public String getPhone() {
		return Phone;
	}

	public String getAddDate() {
		return AddDate;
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
