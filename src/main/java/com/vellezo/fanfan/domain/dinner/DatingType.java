/*
 * Lists the partner choices for a date (any, female or male), each pairing a code with a label
 * string resource, with name and code lookups that fall back to ANY.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

/**
 * Desc:约会类型
 */
public enum DatingType implements IStringResourceAble {

    ANY(0,R.string.ui_any),
    FEMALE(1,R.string.ui_yiwei_nvshi),
    MALE(2,R.string.ui_yiwei_nanshi);

    public final static DatingType DEFAULT = ANY;

    private final int value;
    private final int stringResId;

    DatingType(int value, int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }

    public static DatingType covert(String name) {
        DatingType filterDatingType;
        try {
            // valueOf rejects null and inexact names by throwing, and both cases yield DEFAULT.
            filterDatingType = valueOf(name);
        } catch (Exception ignored) {
            filterDatingType = DEFAULT;
        }
        return filterDatingType;
    }

    public static DatingType covert(int value) {
        DatingType[] filterDatingTypes = values();
        // Codes run from 0 to 2, so covert(1) gives FEMALE and covert(5) gives ANY.
        for(DatingType filterDatingType : filterDatingTypes){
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
