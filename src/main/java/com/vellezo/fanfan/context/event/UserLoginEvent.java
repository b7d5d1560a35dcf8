/*
 * Immutable event carrying the LoginUser given at construction, returned unchanged by
 * getLoginUser.
 */
package com.vellezo.fanfan.context.event;

import com.vellezo.fanfan.domain.accunt.LoginUser;

/**
 * 用户有变化了
 */
public class UserLoginEvent {

    private final LoginUser loginUser;

    public UserLoginEvent(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }
}
