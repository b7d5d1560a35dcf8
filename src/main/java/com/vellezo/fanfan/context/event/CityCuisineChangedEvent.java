/*
 * Immutable event naming, by code, the city whose cuisine list was refreshed.
 */
package com.vellezo.fanfan.context.event;

public class CityCuisineChangedEvent {

    private final String code;

    public CityCuisineChangedEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
