/*
 * Lists the gender filter choices (any, female or male), each pairing a code with a label string
 * resource, and maps names or codes back to constants with ANY as the fallback.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum FilterDatingType implements IStringResourceAble {

    ANY(0,R.string.ui_any),
    FEMALE(1,R.string.ui_dating_type_female),
    MALE(2,R.string.ui_dating_type_male);

    public final static FilterDatingType DEFAULT = ANY;

    private final int value;
    private final int stringResId;

    FilterDatingType(int value, int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }

    public static FilterDatingType covert(String name) {
        FilterDatingType filterDatingType;
        try {
            // Null or a name that does not exactly match a constant throws, which gives DEFAULT.
            filterDatingType = valueOf(name);
        } catch (Exception ignored) {
            filterDatingType = DEFAULT;
        }
        return filterDatingType;
    }

    public static FilterDatingType covert(int value) {
        FilterDatingType[] filterDatingTypes = values();
        // Codes run from 0 to 2, so covert(2) gives MALE and covert(3) gives ANY.
        for(FilterDatingType filterDatingType : filterDatingTypes){
            if(filterDatingType.getValue() == value){
                return filterDatingType;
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
