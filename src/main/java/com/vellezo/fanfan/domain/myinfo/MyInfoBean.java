/*
 * Mutable holder for user info: dcount and ycount, a fanid string, a yid, a date string, a level,
 * a sign string and a double bill.
 */
package com.vellezo.fanfan.domain.myinfo;

public class MyInfoBean {
	private int dcount;
	private int ycount;
	/**
	 * Backs both getFanid/setFanid and getFanID/setFanID.
	 */
	private String fanid;
    private int yid;
    private String date;
    private int level;
    private String sign;
    private double bill;
   
	public int getDcount() {
		return dcount;
	}
	public void setDcount(int dcount) {
		this.dcount = dcount;
	}
	public String getFanid() {
		return fanid;
	}
	public void setFanid(String fanid) {
		this.fanid = fanid;
	}
	public int getYcount() {
		return ycount;
	}
	public void setYcount(int ycount) {
		this.ycount = ycount;
	}
	public int getYid() {
		return yid;
	}
	public void setYid(int yid) {
		this.yid = yid;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * A second accessor pair over the same fanid field as getFanid/setFanid, so a value set
	 * through either pair is read back by both.
	 */
	public String getFanID() {
		return fanid;
	}
	public void setFanID(String fanid) {
		this.fanid = fanid;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public double getBill() {
		return bill;
	}
	public void setBill(double bill) {
		this.bill = bill;
	}
    
}
