/*
 * Lists the age-range choices, each pairing a numeric code with a label string resource; the
 * covert overloads map a constant name or a code back to a constant and fall back to ANY instead
 * of failing.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum AgeRange implements IStringResourceAble {

    ANY(0,R.string.ui_any),
    AGE_18_22(1,R.string.ui_age_range_18_22),
    AGE_23_26(2,R.string.ui_age_range_23_26),
    AGE_27_35(3,R.string.ui_age_range_27_35),
    AGE_35(4,R.string.ui_age_range_35);

    public final static AgeRange DEFAULT = ANY;

    private final int value;
    private final int stringResId;

    AgeRange(int value, int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }

    public static AgeRange covert(String name) {
        AgeRange ageRange;
        try {
            // A null name, an unknown name or a name in different case throws here, so each of
            // these ends up as DEFAULT.
            ageRange = valueOf(name);
        } catch (Exception ignored) {
            ageRange = DEFAULT;
        }
        return ageRange;
    }

    public static AgeRange covert(int value) {
        AgeRange[] ageRanges = values();
        // Example: covert(3) gives AGE_27_35, while covert(7) matches nothing and gives ANY.
        for(AgeRange ageRange : ageRanges){
            if(ageRange.getValue() == value){
                return ageRange;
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
