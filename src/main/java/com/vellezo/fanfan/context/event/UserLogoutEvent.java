package com.vellezo.fanfan.context.event;

/**
 * 用户有变化了
 */
public class UserLogoutEvent {
}
