/*
 * Lists who pays for the dinner, each constant pairing a code with an icon drawable and a label
 * string resource, and maps names or codes back to constants with ANY as the fallback.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IDrawableResourceAble;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum DinnerDetailPayType implements IDrawableResourceAble,IStringResourceAble {

    /**
     * ANY reuses the icon of ME, so only the label and the code set it apart from ME.
     */
    ANY(0,R.drawable.dinnerpaytype_me, R.string.ui_any),
    ME(1,R.drawable.dinnerpaytype_me, R.string.ui_pay_type_me),
    AA(2,R.drawable.dinnerpaytype_aa, R.string.ui_pay_type_aa),
    YOU(3,R.drawable.dinnerpaytype_you, R.string.ui_pay_type_you);

    public final static DinnerDetailPayType DEFAULT = ANY;

    private final int value;
    private final int drawableResId;
    private final int stringResId;

    DinnerDetailPayType(int value, int drawableResId, int stringResId) {
        this.value = value;
        this.drawableResId = drawableResId;
        this.stringResId = stringResId;
    }

    public static DinnerDetailPayType covert(String name) {
        DinnerDetailPayType payType;
        try {
            // Null or a name not spelled exactly as a constant throws, and the catch returns
            // DEFAULT.
            payType = valueOf(name);
        } catch (Exception ignored) {
            payType = DEFAULT;
        }
        return payType;
    }

    public static DinnerDetailPayType covert(int value) {
        DinnerDetailPayType[] payTypes = values();
        // Example: covert(2) gives AA, while covert(4) matches nothing and gives ANY.
        for (DinnerDetailPayType payType : payTypes) {
            if (payType.getValue() == value) {
                return payType;
            }
        }
        return DEFAULT;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getDrawableResId() {
        return drawableResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

}
