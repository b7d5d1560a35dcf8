/*
 * Enum of the two sort orders for the dinner overview, each with an int code; both covert
 * overloads turn a name or a code back into a constant and fall back to NEW instead of failing.
 */
package com.vellezo.fanfan.domain.dinner;

/**
 * 晚餐概览的排序方式
 */
public enum SortType {

    NEW(0),     // 最新，默认值
    LEVEL(1);   // 等级

    public static final SortType DEFAULT = NEW;

    /**
     * valueOf needs the exact constant name, so null, "new" or any unknown text is caught and
     * yields DEFAULT.
     */
    public static SortType covert(String value) {
        SortType type;

        try {
            type = SortType.valueOf(value);
        } catch (Exception e) {
            type = DEFAULT;
        }

        return type;
    }

    /**
     * Scans values() in order; a code matching none, e.g. 5, leaves type null and returns DEFAULT.
     */
    public static SortType covert(final int value) {
        SortType type = null;

        for (SortType st : SortType.values()) {
            if (st.getValue() == value) {
                type = st;
                break;
            }
        }

        if (type == null) {
            type = DEFAULT;
        }

        return type;
    }


    private final int value;


    SortType(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
