/*
 * Mutable holder for a user's profile fields, filled through setters after the no-argument
 * constructor. No setter checks its input, so unset text fields stay null and unset numbers stay
 * zero.
 */
package com.vellezo.fanfan.domain.accunt;

public class UpdateUser {

	private String NickName;
	private String Birthday;
	/**
	 * The city ID is kept as text, unlike the numeric user ID.
	 */
	private String CityID;
	private String Remark;
	private int Income; // 收入
	private int Professional; // 行业
	private int Marriage;
	private int height; //身高

	/**
	 * Reads as zero until setUserID is called, as with every int field here.
	 */
	private int UserID; //用户ID

	
	public UpdateUser(){
		
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getIncome() {
		return Income;
	}
	public void setIncome(int income) {
		Income = income;
	}
	public int getProfessional() {
		return Professional;
	}
	public void setProfessional(int professional) {
		Professional = professional;
	}
	public int getMarriage() {
		return Marriage;
	}
	public void setMarriage(int marriage) {
		Marriage = marriage;
	}
	
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getCityID() {
		return CityID;
	}
	public void setCityID(String cityID) {
		CityID = cityID;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}

}
