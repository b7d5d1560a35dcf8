package com.vellezo.fanfan.context.event;

/**
 * 等待饭局过滤条件变化
 */
public class WaitForDinnerFilterChangedEvent {
}
