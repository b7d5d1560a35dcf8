/*
 * Static shortcuts to the library's default EventBus, so every caller shares one bus. A subscriber
 * registered here must be unregistered on the same bus. Sticky posts keep the last event of each
 * type, so a subscriber registered later with registerSticky still receives it.
 */
package com.vellezo.fanfan.context.helper;

import de.greenrobot.event.EventBus;

/**
 * EventBus助手(默认总线)
 */
public final class EventBusHelper {

	private EventBusHelper() {
	}

	public static void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static void registerSticky(Object subscriber, int priority) {
		EventBus.getDefault().registerSticky(subscriber, priority);
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}

	public static void postSticky(Object event) {
		EventBus.getDefault().postSticky(event);
	}
}
