/*
 * Lists the shuttle-or-fare filter choices, each pairing a code from 0 to 2 with a label string
 * resource, and adds a label getter that can hide ANY.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum ShuttleAndFareType implements IStringResourceAble {

    ANY(0, R.string.ui_any),
    SHUTTLE(1, R.string.ui_shuttle_and_fare_type_shuttle),
    HAVE_FARE(2, R.string.ui_shuttle_and_fare_type_have_fare);

    public final static ShuttleAndFareType DEFAULT = ANY;

    private final int value;
    private final int stringResId;

    ShuttleAndFareType(int value, int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }

    public static ShuttleAndFareType covert(int value) {
        ShuttleAndFareType[] shuttleAndFareTypes = values();
        for (ShuttleAndFareType shuttleAndFareType : shuttleAndFareTypes) {
            if (shuttleAndFareType.getValue() == value) {
                return shuttleAndFareType;
            }
        }
        return DEFAULT;
    }

    public static ShuttleAndFareType covert(String name) {
        ShuttleAndFareType type;
        try {
            // Null or an inexact name throws, and the catch turns it into DEFAULT.
            type = valueOf(name);
        } catch (Exception ignored) {
            type = DEFAULT;
        }
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getStringResId() {
        // Passes false, so the interface getter always returns the stored label, ANY included.
        return getStringResId(false);
    }

    public int getStringResId(boolean anyIsEmpty) {
        if (!anyIsEmpty) {
            return stringResId;
        }
        // With anyIsEmpty set, ANY returns 0, which Android never assigns to a resource, so a
        // caller can show no label. SHUTTLE still returns its own id.
        return this == ANY ? 0 : stringResId;
    }

}
