/*
 * Full profile of one user as the server returns it. Most profile items a user can edit have
 * setters, so a loaded detail can be changed in place. Identity, age, sex, stars, level, city,
 * location and the block flag are read-only. Stars, Income, Marriage and Professional are plain
 * ints, and other types turn them into text.
 */
package com.vellezo.fanfan.domain.accunt;

import java.util.List;

/**
 * 用户详情 (UserPreview 接口); 字段名即服务器 JSON 的键名, 改名会使 Gson 填不上值.
 */
public class UserDetail {
	private int UserID;
	private String UserName;
	/**
	 * 头像; 为 null 时用 Imgs 的第一张
	 */
	private String Img;
	/**
	 * 相册图片地址, 第一张为头像
	 */
	private List<String> Imgs;
	private int Age;
	/**
	 * 性别代码 (见 Gender)
	 */
	private String Sex;
	/**
	 * 生日, "yyyy-MM-dd"
	 */
	private String Birthday;
	/**
	 * 星座代码 (见 Zodiac.covert(int))
	 */
	private int Stars;
	/**
	 * 收入 (见 IncomeLevel)
	 */
	private int Income;
	/**
	 * 婚恋状态 (见 MaritalStatus)
	 */
	private int Marriage;
	/**
	 * 职业 (见 CareerType)
	 */
	private int Professional;
	/**
	 * 身高 (cm), 文字形式
	 */
	private String Height;
	/**
	 * City id kept as text, with no setter.
	 */
	private String CityID;
	/**
	 * 饭饭号
	 */
	private String FanID;
	/**
	 * 1 表示我已关注此用户
	 */
	private int Gstate;
	/**
	 * 0 表示未被我拉黑
	 */
	private int Isblack;
	/**
	 * 等级 0~5
	 */
	private int Level;
	/**
	 * 赴约率; 空串时不显示
	 */
	private String Rate;
	/**
	 * 签名
	 */
	private String RSignature;
	/**
	 * 个人描述
	 */
	private String Remark;
	/**
	 * Position as doubles, which stay 0.0 when the reply leaves them out.
	 */
	private double Lat;
	private double Lng;
	private String LastLoginTime;

	public UserDetail() {
	}

	public int getUserID() {
		return UserID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getImg() {
		return Img;
	}

	/**
	 * Returns the list itself, which is null when the reply has no Imgs.
	 */
	public List<String> getImgs() {
		return Imgs;
	}

	public int getAge() {
		return Age;
	}

	public String getSex() {
		return Sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public int getStars() {
		return Stars;
	}

	public int getIncome() {
		return Income;
	}

	public void setIncome(int income) {
		Income = income;
	}

	public int getMarriage() {
		return Marriage;
	}

	public void setMarriage(int marriage) {
		Marriage = marriage;
	}

	public int getProfessional() {
		return Professional;
	}

	public void setProfessional(int professional) {
		Professional = professional;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public String getCityID() {
		return CityID;
	}

	public String getFanID() {
		return FanID;
	}

	public int getGstate() {
		return Gstate;
	}

	/**
	 * Gstate is the only relation flag that can be changed locally; Isblack has no setter.
	 */
	public void setGstate(int gstate) {
		Gstate = gstate;
	}

	public int getIsblack() {
		return Isblack;
	}

	public int getLevel() {
		return Level;
	}

	public String getRate() {
		return Rate;
	}

	public String getRSignature() {
		return RSignature;
	}

	/**
	 * The parameter is named rSignature but sets the field RSignature, the JSON key.
	 */
	public void setRSignature(String rSignature) {
		RSignature = rSignature;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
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
}
