package com.vellezo.fanfan.context.event;

/**
 * 报名状态变化
 */
public class DinnerApplyStateChangeEvent {
}
