package com.vellezo.fanfan.context.event;

/**
 * 饭局过滤条件变化
 */
public class DinnerFilterChangedEvent {
}
