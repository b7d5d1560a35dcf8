/*
 * Mutable holder for one discovery entry: an image string, three separate int counts AEcount,
 * BEcount and CEcount, and a date kept as a String, each read and written through a plain getter
 * and setter.
 */
package com.vellezo.fanfan.domain.discovery;

public class DiscoveryBean {
	private String Img;
	private int AEcount;
	private int BEcount;
	private int CEcount;
	private String Date;
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		Img = img;
	}
	public int getAEcount() {
		return AEcount;
	}
	public void setAEcount(int aEcount) {
		AEcount = aEcount;
	}
	public int getBEcount() {
		return BEcount;
	}
	public void setBEcount(int bEcount) {
		BEcount = bEcount;
	}
	public int getCEcount() {
		return CEcount;
	}
	public void setCEcount(int cEcount) {
		CEcount = cEcount;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	

}
