/*
 * Lists the level choices, ANY plus levels 1 to 5 whose codes equal their level number, each with
 * a label string resource; names or codes map back to constants with ANY as the fallback.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum LevelType implements IStringResourceAble {

    ANY(0,R.string.ui_any),
    LEVEL_1(1,R.string.ui_level_type_1),
    LEVEL_2(2,R.string.ui_level_type_2),
    LEVEL_3(3,R.string.ui_level_type_3),
    LEVEL_4(4,R.string.ui_level_type_4),
    LEVEL_5(5,R.string.ui_level_type_5);

    public final static LevelType DEFAULT = ANY;

    private final int value;
    private final int stringResId;

    LevelType(int value, int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }

    public static LevelType covert(String name) {
        LevelType levelType;
        try {
            // valueOf throws for null or for an inexact name, and the catch returns DEFAULT.
            levelType = valueOf(name);
        } catch (Exception ignored) {
            levelType = DEFAULT;
        }
        return levelType;
    }

    public static LevelType covert(int value) {
        LevelType[] levelTypes = values();
        // Example: covert(4) gives LEVEL_4, while covert(6) gives ANY.
        for(LevelType levelType : levelTypes){
            if(levelType.getValue() == value){
                return levelType;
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
