package com.vellezo.fanfan.ui.common.adapter;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 按照固定步长变化的滚轮。
 *
 */
public class StepNumericWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_STEP = 1;
    // Values
    private int minValue;
    private int maxValue;
    private int step;
    // format
    private String format;

    /**
     * Constructor
     *
     * @param context the current context
     */
    public StepNumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public StepNumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, DEFAULT_STEP);
    }

    public StepNumericWheelAdapter(Context context, int minValue, int maxValue, int step) {
        this(context, minValue, maxValue, step, null);
    }

    /**
     * Constructor
     *
     * @param context  the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param step     the step value
     * @param format   the format string
     */
    public StepNumericWheelAdapter(Context context, int minValue, int maxValue, int step, String format) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.format = format;
    }

    /**
     * Indexes outside the item count give null instead of a number.
     */
    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // The value grows by step from the minimum, for example min 0 and step 5 give 0, 5, 10
            // for indexes 0 to 2.
            int value = minValue + (index * step);
            // With a format such as "%02d", 5 shows as "05"; without a format the plain integer
            // text is used.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial step, so min 0, max 12 and step 5 give 3 items (0, 5,
        // 10) and max itself is never shown. A step of zero divides by zero.
        return (maxValue - minValue) / step + 1;
    }
}
