/*
 * Renders a small label that shows an age number over a background chosen by gender, with gravity,
 * size and white text all set in code. Setters return the view so calls can be chained.
 */
package com.vellezo.fanfan.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.domain.common.Gender;

public class GenderAndAgeView extends TextView {
    private Gender gender;
    private int age;

    public GenderAndAgeView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public GenderAndAgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GenderAndAgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.END);
        // Right padding is 10 raw pixels and is not scaled by density, while the text size below
        // is 13 dip.
        setPadding(0, 0, 10,
                0);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // The view starts as Gender.ANY with age 0, so it shows "0" until a setter is called.
        setGender(Gender.ANY);
        setAge(0);
        setTextColor(ResourcesHelper.getColor(R.color.white));
    }

    public GenderAndAgeView setGender(Gender gender) {
        setBackgroundResource(gender.getDrawableResId());
        this.gender = gender;
        return this;
    }

    public GenderAndAgeView setGender(String gender) {
        return setGender(Gender.covert(gender));
    }

    /**
     * The text is the plain decimal value; for example, 25 is shown as "25".
     */
    public GenderAndAgeView setAge(int age) {
        setText(String.valueOf(age));
        this.age = age;
        return this;
    }

    public Gender getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

}
