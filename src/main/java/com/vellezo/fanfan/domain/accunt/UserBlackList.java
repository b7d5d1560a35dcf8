/*
 * Adds nothing to CommonUser; having a separate class only changes equals, which compares classes.
 */
package com.vellezo.fanfan.domain.accunt;

/**
 * 黑名单的一行 (UserGList, Type=1); 与 CommonUser 同一接口同一行布局, 字段相同 (SeeDate 为空).
 */
public class UserBlackList extends CommonUser {

	public UserBlackList() {
	}
}
