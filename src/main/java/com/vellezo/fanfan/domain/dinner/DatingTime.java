/*
 * Lists the dating-time choices, each pairing a code from 0 to 3 with a label string resource, and
 * maps names or codes back to constants with ANY as the fallback.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum DatingTime implements IStringResourceAble {

    ANY(0,R.string.ui_any),
    TODAY(1,R.string.ui_dating_time_today),
    TOMORROW(2,R.string.ui_dating_time_tomorrow),
    WITHIN_A_WEEK(3,R.string.ui_dating_time_within_a_week);

    public final static DatingTime DEFAULT = ANY;

    private final int value;
    private final int stringResId;

    DatingTime(int value, int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }

    public static DatingTime covert(String name) {
        DatingTime datingTime;
        try {
            // Null or any name that does not exactly match a constant throws here and becomes
            // DEFAULT.
            datingTime = valueOf(name);
        } catch (Exception ignored) {
            datingTime = DEFAULT;
        }
        return datingTime;
    }

    public static DatingTime covert(int value) {
        DatingTime[] datingTimes = values();
        // Example: covert(2) returns TOMORROW, while covert(-1) returns ANY.
        for(DatingTime datingTime : datingTimes){
            if(datingTime.getValue() == value){
                return datingTime;
            }
        }
        return DEFAULT;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }
}
