/*
 * Lists the career categories, each pairing a code from 0 to 11 with a label string resource; the
 * covert overloads map a constant name or a code back to a constant, falling back to ANY on
 * anything unmatched.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum CareerType implements IStringResourceAble {

    /**
     * ANY, code 0, is labelled with the ui_other string, and it is also what both covert overloads
     * return for unmatched input.
     */
    ANY(0,R.string.ui_other),
    IT(1,R.string.ui_career_type_it),
    INDUSTRY(2,R.string.ui_career_type_industry),
    BUSINESS(3,R.string.ui_career_type_business),
    FINANCIAL(4,R.string.ui_career_type_financial),
    CULTURE(5,R.string.ui_career_type_culture),
    ENTERTAINMENT(6,R.string.ui_career_type_entertainment),
    MEDICAL(7,R.string.ui_career_type_medical),
    LEGAL(8,R.string.ui_career_type_legal),
    EDUCATION(9,R.string.ui_career_type_education),
    CIVIL(10,R.string.ui_career_type_civil),
    STUDENTS(11,R.string.ui_career_type_students);

    public final static CareerType DEFAULT = ANY;

    private final int value;
    private final int stringResId;

    CareerType(int value, int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }

    public static CareerType covert(String name) {
        CareerType careerType;
        try {
            // valueOf throws for null or for a name not spelled exactly as a constant, and the
            // catch turns either case into DEFAULT.
            careerType = valueOf(name);
        } catch (Exception ignored) {
            careerType = DEFAULT;
        }
        return careerType;
    }

    public static CareerType covert(int value) {
        CareerType[] careerTypes = values();
        // The first code match wins, and covert(12) finds none, so it returns ANY.
        for(CareerType careerType : careerTypes){
            if(careerType.getValue() == value){
                return careerType;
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
