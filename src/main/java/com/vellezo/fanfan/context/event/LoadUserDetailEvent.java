/*
 * Immutable event carrying a loaded UserDetail; the reference is fixed once constructed.
 */
package com.vellezo.fanfan.context.event;

import com.vellezo.fanfan.domain.accunt.UserDetail;

/**
 * 用户详情加载完成
 */
public class LoadUserDetailEvent {

	private final UserDetail userDetail;

	public LoadUserDetailEvent(UserDetail userDetail) {
		this.userDetail = userDetail;
	}

	public UserDetail getUserDetail() {
		return userDetail;
	}
}
