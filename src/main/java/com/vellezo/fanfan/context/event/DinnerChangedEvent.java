package com.vellezo.fanfan.context.event;

/**
 * 晚宴有变化
 */
public class DinnerChangedEvent {
}
