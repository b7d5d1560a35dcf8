/*
 * Immutable event with one success flag fixed at construction, posted when the location changes.
 */
package com.vellezo.fanfan.context.event;

/**
 * 位置有变化
 */
public class LocationChangedEvent {
    private final boolean success;

    public LocationChangedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
