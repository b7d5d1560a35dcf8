/*
 * Mutable record of one payment entry: a FanID string, an int Bills, and a date, order number,
 * remark and type each kept as strings.
 */
package com.vellezo.fanfan.domain.pay;

public class PayDetail {
	private String FanID;
	private int Bills;
	private String Date;
	private String OrderNumber;
	private String Remark;
	/**
	 * The only lower-case field, so setType needs this.type where the other setters assign
	 * directly.
	 */
	private String type;
	public int getBills() {
		return Bills;
	}
	public void setBills(int bills) {
		Bills = bills;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFanID() {
		return FanID;
	}
	public void setFanID(String fanID) {
		FanID = fanID;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	

}
