/*
 * Immutable event naming, by code, a city whose area list changed.
 */
package com.vellezo.fanfan.context.event;

public class CityAreaChangedEvent {

    private final String code;

    public CityAreaChangedEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
