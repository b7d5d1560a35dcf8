/* Stand-in for the old program's javabean.EctBean (missing from the repository), written from its one caller
 * com.vellezo.util.JieXiJson: the fields it sets. */
package com.vellezo.fanfan.javabean;

/**
 * 饭局（旧版首页列表项）
 */
public class EctBean {
	/**
	 * Every field here has a setter and none has a getter, so the object is filled field by field
	 * and read nowhere in this class.
	 */
	private int rowId;
	private int ID;
	private String imageurl;
	private String title;
	/**
	 * cost and sex are flags stored as booleans, and whoever fills them decides what true means.
	 */
	private boolean cost;
	private boolean sex;
	private String userName;
	private int age;
	private String date;
	private String areaName;
	private int fare;
	private int leave;// 等级

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCost(boolean cost) {
		this.cost = cost;
	}

	public void setSex(boolean sex) {
		this.sex = sex;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setFare(int fare) {
		this.fare = fare;
	}

	public void setLeave(int leave) {
		this.leave = leave;
	}
}
