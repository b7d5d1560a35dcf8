/*
 * Two-valued flag for whether a shuttle is offered, each constant pairing a code with a label
 * string resource; every failed lookup falls back to NONE.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum Shuttle implements IStringResourceAble {

    NONE(0,R.string.ui_shuttle_none), HAVE(1,R.string.ui_shuttle_have);

    public final static Shuttle DEFAULT = NONE;

    private final int value;
    private final int stringResId;

    Shuttle(int value, int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }
    /**
     * Maps a boolean straight to HAVE or NONE without using the codes.
     */
    public static Shuttle covert(boolean hasShuttle){
        return hasShuttle ? HAVE : NONE;
    }

    public static Shuttle covert(String name) {
        Shuttle shuttle;
        try {
            shuttle = valueOf(name);
        } catch (Exception ignored) {
            shuttle = DEFAULT;
        }
        return shuttle;
    }

    public static Shuttle covert(int value) {
        Shuttle[] shuttles = values();
        // Codes are 0 and 1, so covert(1) gives HAVE and any other number gives NONE.
        for(Shuttle shuttle : shuttles){
            if(shuttle.getValue() == value){
                return shuttle;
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
