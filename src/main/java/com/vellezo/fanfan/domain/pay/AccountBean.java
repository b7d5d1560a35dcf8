/*
 * Maps the account reply: the balance in yuan as a double and the star level, both read-only after
 * parsing.
 */
package com.vellezo.fanfan.domain.pay;

/**
 * 账户信息 (UserAccount); 字段名即服务器 JSON 的键名.
 */
public class AccountBean {
	/**
	 * 余额 (元)
	 */
	private double Bill;
	/**
	 * 星级 1~5
	 */
	private int Level;

	public AccountBean() {
	}

	public double getBill() {
		return Bill;
	}

	public int getLevel() {
		return Level;
	}
}
