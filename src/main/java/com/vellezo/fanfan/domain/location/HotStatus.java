/*
 * Whether a city is hot or normal; covert returns the constant with exactly that name and NORMAL
 * for null or other text.
 */
package com.vellezo.fanfan.domain.location;

/**
 * NORMAL 或 HOT
 */
public enum HotStatus {

    NORMAL,
    HOT;

    public static final HotStatus DEFAULT = NORMAL;

    public static HotStatus covert(String value) {
        HotStatus status;

        try {
            status = HotStatus.valueOf(value);
        } catch (Exception ex) {
            status = DEFAULT;
        }

        return status;
    }

}
