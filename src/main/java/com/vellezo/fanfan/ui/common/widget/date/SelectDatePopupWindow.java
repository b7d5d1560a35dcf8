/*
 * A popup anchored at the bottom of the screen lets the user pick a date and/or time within a
 * min–max bound on a set of wheels, and reports the chosen millisecond time to a callback.
 * setRange stores the default time, bounds and minute step. show then calls init, which normalizes
 * the bounds through the Type's safe method, clamps the default into them, and computes each
 * wheel's allowed range from the outermost field inward. The Calendar value is shared state. Each
 * wheel listener turns an index into a field value, narrows the next inner range, writes the field
 * into value, then rebuilds and reselects the inner wheel.
 */
package com.vellezo.fanfan.ui.common.widget.date;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.Range;
import com.vellezo.fanfan.ui.common.adapter.StepNumericWheelAdapter;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.UIUtil;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 选择日期弹出窗体
 */
public class SelectDatePopupWindow extends PopupWindow {

    /**
     * Format patterns handed to the wheel adapters. The year is zero-padded to four digits and
     * every other field to two, each followed by its unit character.
     */
    public static final String YEAR_FORMAT = "%04d年";
    public static final String MONTH_FORMAT = "%02d月";
    public static final String DAY_OF_MONTH_FORMAT = "%02d日";
    public static final String HOUR_FORMAT = "%02d时";
    public static final String MINUTE_FORMAT = "%02d分";
    public static final String SECOND_FORMAT = "%02d秒";

    //所属的Activity
    private Activity activity;
    /**
     * Assigned only by show, so it stays null until a popup has been shown; onComplete checks for
     * null.
     */
    private SelectDateCallBack callBack;
    //可选范围(min，max之间)
    private Range<Integer> yearRange;
    /**
     * Null until init runs the rest methods, and initDateView dereferences them, so show must call
     * init before building the view.
     */
    private Range<Integer> monthRange;
    private Range<Integer> dayOfMonthRange;
    /**
     * The hour and minute ranges start as a full day and are replaced only for types that show
     * hour and minute. The second range is never narrowed, so the second wheel always offers 0–59.
     */
    private Range<Integer> hourRange = new Range<>(0, 23);
    private Range<Integer> minuteRange = new Range<>(0, 59);
    private Range<Integer> secondRange = new Range<>(0, 59);

    //当前选择显示的类型
    private Type type = Type.DATE;
    //最小时间
    private long min = DateUtil.time(1900);
    //最大时间
    private long max = DateUtil.time(2050);
    //显示分钟的步长(1,10,15,30)
    private MinuteStep minuteStep = MinuteStep.ONE;
    //默认值(min,max之间)
    private Calendar value = Calendar.getInstance();

    /**
     * The injected views are null until ViewUtils.inject runs in show. The setters write
     * timeTextView, but they are only reached from listeners attached after injection.
     */
    @ViewInject(R.id.yearWheelView)
    private WheelView yearWheelView;
    @ViewInject(R.id.monthWheelView)
    private WheelView monthWheelView;
    @ViewInject(R.id.dayOfMonthWheelView)
    private WheelView dayOfMonthWheelView;
    @ViewInject(R.id.hourWheelView)
    private WheelView hourWheelView;
    @ViewInject(R.id.minuteWheelView)
    private WheelView minuteWheelView;
    @ViewInject(R.id.secondWheelView)
    private WheelView secondWheelView;
    @ViewInject(R.id.timeTextView)
    private TextView timeTextView;

    /**
     * Defaults to the date-only type.
     */
    public SelectDatePopupWindow(Activity activity) {
        this(activity, Type.DATE);
    }

    /**
     * A null type keeps the DATE default, so type is non-null after construction.
     */
    public SelectDatePopupWindow(Activity activity, Type type) {
        super(activity);
        this.activity = activity;
        if (type != null) {
            this.type = type;
        }
    }

    /**
     * 使用默认范围
     *
     * @param time 默认时间
     */
    public void setRange(long time) {
        // Keeps the current bounds, which start as the values DateUtil.time builds from 1900 and
        // 2050.
        setRange(time, min, max);
    }

    /**
     * 使用默认步长
     *
     * @param time 默认时间
     * @param min  最小时间
     * @param max  最大时间
     */
    public void setRange(long time, long min, long max) {
        setRange(time, min, max, minuteStep);
    }

    /**
     * 设置值
     *
     * @param time       默认时间
     * @param min        最小时间
     * @param max        最大时间
     * @param minuteStep 分钟步长
     */
    public void setRange(long time, long min, long max, MinuteStep minuteStep) {
        // Nothing is validated here. A null step is replaced and the bounds are checked only when
        // show calls init.
        this.minuteStep = minuteStep;
        this.min = min;
        this.max = max;
        value = DateUtil.calendar(time);
    }

    /**
     * 初始化默认值
     *
     * @return true->范围值正确
     */
    private boolean init() {
        // When the bounds are inverted, show returns without displaying anything and without
        // calling back.
        if (!checkAndRest()) {
            return false;
        }
        // The order matters because each inner range depends on the outer fields of value, which
        // checkAndRest has just clamped into the bounds.
        restYearRange();
        restMonthRange(getYear());
        restDayOfMonthRange(getYear(), getMonth());
        restHourRange(getYear(), getMonth(), getDayOfMonth());
        restMinuteRange(getYear(), getMonth(), getDayOfMonth(), getHour());
        return true;
    }

    public void show(View contentView, SelectDateCallBack callBack) {
        if (!init()) {
            return;
        }
        // Set only after init succeeds, so a rejected show leaves the previous callback in place.
        this.callBack = callBack;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_select_date, null);
        setContentView(view);
        // Binds the annotated fields and the completeButton click handler. It must run before
        // initView, which uses those fields.
        ViewUtils.inject(this, view);
        initView();
        //初始化弹窗
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupWindowAnimation);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        update();
    }

    /**
     * Listeners write each field into value as its wheel moves, so value already holds the last
     * wheel positions when the button is pressed.
     */
    @OnClick(R.id.completeButton)
    public void onComplete(View view) {
        if (callBack != null) {
            callBack.onChanged(value.getTimeInMillis());
        }
        dismiss();
    }

    /**
     * The listeners are attached after the adapters and initial items are set, so the initial
     * setCurrentItem calls run with no listener attached.
     */
    private void initView() {
        initDateView();
        initHourMinuteView();
        initSecondView();
        yearWheelView.addChangingListener(new OnYearWheelChangedListener());
        monthWheelView.addChangingListener(new OnMonthWheelChangedListener());
        dayOfMonthWheelView.addChangingListener(new OnDayOfMonthWheelChangedListener());
        hourWheelView.addChangingListener(new OnHourWheelChangedListener());
        minuteWheelView.addChangingListener(new OnMinuteWheelChangedListener());
        secondWheelView.addChangingListener(new OnSecondWheelChangedListener());
        timeTextView.setText(DateUtil.format(value.getTimeInMillis(), type.getFormat()));
    }

    /**
     * 初始化日期
     */
    private void initDateView() {
        // Wheels hidden for this type still get adapters, items and listeners.
        UIUtil.setGone(yearWheelView, !type.isShowDate());
        UIUtil.setGone(monthWheelView, !type.isShowDate());
        UIUtil.setGone(dayOfMonthWheelView, !type.isShowDate());

        yearWheelView.setViewAdapter(new NumericWheelAdapter(activity, yearRange.getMin(), yearRange.getMax(), YEAR_FORMAT));
        yearWheelView.setCyclic(true);
        // The index is the offset from the range start. A year range of 1900–2050 and a year of
        // 2024 give index 124.
        yearWheelView.setCurrentItem(getIndexByRange(yearRange, getYear()));

        monthWheelView.setViewAdapter(new NumericWheelAdapter(activity, monthRange.getMin(), monthRange.getMax(), MONTH_FORMAT));
        monthWheelView.setCyclic(true);
        monthWheelView.setCurrentItem(getIndexByRange(monthRange, getMonth()));

        dayOfMonthWheelView.setViewAdapter(new NumericWheelAdapter(activity, dayOfMonthRange.getMin(), dayOfMonthRange.getMax(), DAY_OF_MONTH_FORMAT));
        dayOfMonthWheelView.setCyclic(true);
        dayOfMonthWheelView.setCurrentItem(getIndexByRange(dayOfMonthRange, getDayOfMonth()));
    }

    /**
     * 初始化时间
     */
    private void initHourMinuteView() {
        UIUtil.setGone(hourWheelView, !type.isShowHourMinute());
        UIUtil.setGone(minuteWheelView, !type.isShowHourMinute());

        hourWheelView.setViewAdapter(new NumericWheelAdapter(activity, hourRange.getMin(), hourRange.getMax(), HOUR_FORMAT));
        hourWheelView.setCyclic(true);
        hourWheelView.setCurrentItem(getIndexByRange(hourRange, getHour()));

        minuteWheelView.setViewAdapter(new StepNumericWheelAdapter(activity, minuteRange.getMin(), minuteRange.getMax(), minuteStep.getStep(), MINUTE_FORMAT));
        minuteWheelView.setCyclic(true);
        // The index divides by the step with integer division. With a range of 0–59, a step of 15
        // and minute 45, the index is 45/15 = 3. Minute 50 also maps to 3, rounding down to the
        // slot for 45.
        minuteWheelView.setCurrentItem(getIndexByRange(minuteRange, getMinute(), minuteStep.getStep()));
    }

    /**
     * 初始化秒
     */
    private void initSecondView() {
        UIUtil.setGone(secondWheelView, !type.isShowSecond());
        secondWheelView.setViewAdapter(new NumericWheelAdapter(activity, secondRange.getMin(), secondRange.getMax(), SECOND_FORMAT));
        secondWheelView.setCyclic(true);
        secondWheelView.setCurrentItem(getIndexByRange(secondRange, getSecond()));
    }

    private int getYear() {
        return value.get(Calendar.YEAR);
    }

    private void setYear(int year) {
        setKeepingDay(Calendar.YEAR, year);
        timeTextView.setText(DateUtil.format(value.getTimeInMillis(), type.getFormat()));
    }

    private int getMonth() {
        // Calendar months are zero-based, so this returns 1–12, and setMonth subtracts one before
        // writing.
        return value.get(Calendar.MONTH) + 1;
    }

    private void setMonth(int month) {
        setKeepingDay(Calendar.MONTH, month - 1);
        timeTextView.setText(DateUtil.format(value.getTimeInMillis(), type.getFormat()));
    }

    /**
     * Sets the year or month with the day clamped to that month's length, so the lenient calendar
     * does not roll 31 January into March when the month becomes February.
     */
    private void setKeepingDay(int field, int fieldValue) {
        // Example: value is 31 January 2023 and the month becomes February. The day is set to 1
        // first, then the month changes, and the day becomes min(31, 28) = 28 instead of rolling
        // into March.
        int dayOfMonth = getDayOfMonth();
        value.set(Calendar.DAY_OF_MONTH, 1);
        value.set(field, fieldValue);
        value.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, value.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private int getDayOfMonth() {
        return value.get(Calendar.DAY_OF_MONTH);
    }

    private void setDayOfMonth(int dayOfMonth) {
        // The day is written directly, since the day wheel only offers days from dayOfMonthRange
        // for the current month.
        value.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        timeTextView.setText(DateUtil.format(value.getTimeInMillis(), type.getFormat()));
    }

    private int getHour() {
        return value.get(Calendar.HOUR_OF_DAY);
    }

    private void setHour(int hour) {
        value.set(Calendar.HOUR_OF_DAY, hour);
        timeTextView.setText(DateUtil.format(value.getTimeInMillis(), type.getFormat()));
    }

    private int getMinute() {
        return value.get(Calendar.MINUTE);
    }

    private void setMinute(int minute) {
        value.set(Calendar.MINUTE, minute);
        timeTextView.setText(DateUtil.format(value.getTimeInMillis(), type.getFormat()));
    }

    private int getSecond() {
        return value.get(Calendar.SECOND);
    }

    private void setSecond(int second) {
        value.set(Calendar.SECOND, second);
        timeTextView.setText(DateUtil.format(value.getTimeInMillis(), type.getFormat()));
    }

    private int getValueByRange(Range<Integer> range, int index) {
        return getValueByRange(range, index, 1);
    }

    private int getValueByRange(Range<Integer> range, int index, int step) {
        // The inverse of getIndexByRange. A minute range starting at 7 with step 15 and index 2
        // yields 7 + 30 = 37, so steps count from the range start, not from zero.
        return range.getMin() + index * step;
    }

    private int getIndexByRange(Range<Integer> range, int value) {
        return getIndexByRange(range, value, 1);
    }

    private int getIndexByRange(Range<Integer> range, int value, int step) {
        return (value - range.getMin()) / step;
    }

    private Range<Integer> restYearRange() {
        // The year wheel spans exactly the years of the two bounds.
        return yearRange = new Range<>(DateUtil.year(min), DateUtil.year(max));
    }

    private Range<Integer> restMonthRange(int year) {
        // The month range is narrowed only in a bound's own year. Example: with min in March 2020
        // and max in a later year, year 2020 gives 3–12 and any year in between gives 1–12.
        int minMonth = DateUtil.year(min) == year ? DateUtil.month(min) : 1;
        int maxMonth = DateUtil.year(max) == year ? DateUtil.month(max) : 12;
        return monthRange = new Range<>(minMonth, maxMonth);
    }

    private Range<Integer> restDayOfMonthRange(int year, int month) {
        // The probe time from DateUtil.time(year, month) is compared month-wise with each bound.
        // Months that contain neither bound span from 1 to that month's length.
        long time = DateUtil.time(year, month);
        int minDayOfMonth = DateUtil.sameMonth(min, time) ? DateUtil.dayOfMonth(min) : 1;
        int maxDayOfMonth = DateUtil.sameMonth(max, time) ? DateUtil.dayOfMonth(max) : DateUtil.getMaxDayOfMonth(year, month);
        return dayOfMonthRange = new Range<>(minDayOfMonth, maxDayOfMonth);
    }

    private void restHourRange(int year, int month, int dayOfMonth) {
        // Skipped for types without hour and minute wheels, leaving the previous range untouched.
        if (type.showHourMinute) {
            int minHour = DateUtil.sameDay(min, DateUtil.time(year, month, dayOfMonth)) ? DateUtil.hour(min) : 0;
            int maxHour = DateUtil.sameDay(max, DateUtil.time(year, month, dayOfMonth)) ? DateUtil.hour(max) : 23;
            if (maxHour == 0) {
                maxHour = 23;
            }
            hourRange = new Range<>(minHour, maxHour);
        }
    }

    private void restMinuteRange(int year, int month, int dayOfMonth, int hour) {
        if (type.showHourMinute) {
            // Minutes are narrowed only in a bound's own hour. A min at 10:20 with hour 10 gives
            // 20–59, and the minute wheel then steps from 20.
            int minMinute = DateUtil.sameHour(min, DateUtil.time(year, month, dayOfMonth, hour)) ? DateUtil.minute(min) : 0;
            int maxMinute = DateUtil.sameHour(max, DateUtil.time(year, month, dayOfMonth, hour)) ? DateUtil.minute(max) : 59;
            minuteRange = new Range<>(minMinute, maxMinute);
        }
    }

    /**
     * 初始化检测范围
     *
     * @return true->范围正确
     */
    private boolean checkAndRest() {
        // Any failure makes init, and therefore show, do nothing.
        if (type == null) {
            return false;
        }
        if (minuteStep == null) {
            minuteStep = MinuteStep.ONE;
        }
        // The bounds are normalized to the type's granularity. DATE moves them to a day start, the
        // without-second types floor them by the minute step, and the others leave them unchanged.
        min = type.safe(min, minuteStep);
        max = type.safe(max, minuteStep);
        // Inverted bounds are rejected rather than swapped.
        if (min > max) {
            return false;
        }
        long time = value.getTimeInMillis();
        // A default outside the bounds is replaced by min, even when it lies beyond max.
        if (time < min || time > max) {
            time = min;
        }
        // The default is normalized again, so value matches the granularity the wheels can show.
        time = type.safe(time, minuteStep);
        value.setTimeInMillis(time);
        return true;
    }

    private class OnYearWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The month range is recomputed for the new year before the year is written, so the
            // rebuilt month wheel reflects the new bounds.
            int year = getValueByRange(yearRange, newValue);
            restMonthRange(year);
            setYear(year);
            monthWheelView.setViewAdapter(new NumericWheelAdapter(activity, monthRange.getMin(), monthRange.getMax(), MONTH_FORMAT));
            // If the kept month falls outside the new range, the first item is selected, which is
            // the range's minimum month.
            int index = monthRange.in(getMonth()) ? getIndexByRange(monthRange, getMonth()) : 0;
            monthWheelView.setCurrentItem(index, false, true);
        }
    }

    private class OnMonthWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int month = getValueByRange(monthRange, newValue);
            restDayOfMonthRange(getYear(), month);
            setMonth(month);
            dayOfMonthWheelView.setViewAdapter(new NumericWheelAdapter(activity, dayOfMonthRange.getMin(), dayOfMonthRange.getMax(), DAY_OF_MONTH_FORMAT));
            // This follows the same rule as the month wheel. A kept day outside the new day range
            // selects index 0, the first allowed day.
            int index = dayOfMonthRange.in(getDayOfMonth()) ? getIndexByRange(dayOfMonthRange, getDayOfMonth()) : 0;
            dayOfMonthWheelView.setCurrentItem(index, false, true);
        }
    }

    private class OnDayOfMonthWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int dayOfMonth = getValueByRange(dayOfMonthRange, newValue);
            // The hour range depends on the new day, so it is recomputed before the hour wheel is
            // rebuilt.
            restHourRange(getYear(), getMonth(), dayOfMonth);
            setDayOfMonth(dayOfMonth);
            hourWheelView.setViewAdapter(new NumericWheelAdapter(activity, hourRange.getMin(), hourRange.getMax(), HOUR_FORMAT));
            int index = hourRange.in(getHour()) ? getIndexByRange(hourRange, getHour()) : 0;
            hourWheelView.setCurrentItem(index, false, true);
        }
    }

    private class OnHourWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            int hour = getValueByRange(hourRange, newValue);
            restMinuteRange(getYear(), getMonth(), getDayOfMonth(), hour);
            setHour(hour);
            // The minute adapter is rebuilt with the same step used for index arithmetic, so item
            // positions and getValueByRange agree.
            minuteWheelView.setViewAdapter(new StepNumericWheelAdapter(activity, minuteRange.getMin(), minuteRange.getMax(), minuteStep.step, MINUTE_FORMAT));
            int index = minuteRange.in(getMinute()) ? getIndexByRange(minuteRange, getMinute(), minuteStep.step) : 0;
            minuteWheelView.setCurrentItem(index, false, true);
        }
    }

    private class OnMinuteWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The index is scaled by the step. With a range starting at 0, a step of 30 and index
            // 1, the minute is 30.
            int minute = getValueByRange(minuteRange, newValue, minuteStep.step);
            setMinute(minute);
        }
    }

    private class OnSecondWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The second range is fixed at 0–59, so no bound check happens here.
            int second = getValueByRange(secondRange, newValue);
            setSecond(second);
        }
    }

    /**
     * Receives the selected time as epoch milliseconds from value.
     */
    public interface SelectDateCallBack {

        void onChanged(long time);
    }

    /**
     * The step is in minutes. It sets the spacing of the minute wheel and, for the without-second
     * types, the flooring applied in safe.
     */
    public enum MinuteStep {
        ONE(1),
        TEN(10),
        QUARTER_OF_HOUR(15),
        HALF_OF_HOUR(30);
        private final int step;

        MinuteStep(int step) {
            this.step = step;
        }

        public int getStep() {
            return step;
        }
    }

    /**
     * Each constant chooses the visible wheels, the pattern for the preview text, and how safe
     * normalizes times.
     */
    public enum Type {
        DATE(true, false, false, "yyyy年MM月dd日") {
            @Override
            protected long safe(long time, MinuteStep minuteStep) {
                // Truncates to the start of the day, because the date-only picker has no time
                // wheels.
                return DateUtil.dayStart(time);
            }
        },
        /**
         * Times are kept unchanged, since every field has its own wheel.
         */
        DATE_TIME(true, true, true, "yyyy年MM月dd日HH时mm分ss秒") {
            @Override
            protected long safe(long time, MinuteStep minuteStep) {
                return time;
            }
        },
        DATE_TIME_WITHOUT_SECOND(true, true, false, "yyyy年MM月dd日HH时mm分") {
            @Override
            protected long safe(long time, MinuteStep minuteStep) {
                // The step is converted to milliseconds: a 15-minute step gives 15 × 60 × 1000 =
                // 900000, which is handed to DateUtil.safeFloor.
                long step = Long.valueOf(minuteStep.getStep());
                long mills = step * 60 * 1000;
                return DateUtil.safeFloor(time, mills);
            }
        },
        /**
         * The date wheels are hidden, but value still carries a date, and the year, month and day
         * bounds still shape the hour and minute ranges.
         */
        TIME(false, true, true, "HH时mm分ss秒") {
            @Override
            protected long safe(long time, MinuteStep minuteStep) {
                return time;
            }
        },
        TIME_WITHOUT_SECOND(false, true, false, "HH时mm分") {
            @Override
            protected long safe(long time, MinuteStep minuteStep) {
                long step = Long.valueOf(minuteStep.getStep());
                long mills = step * 60 * 1000;
                return DateUtil.safeFloor(time, mills);
            }
        };

        private final boolean showDate;
        private final boolean showHourMinute;
        private final boolean showSecond;
        private final String format;

        Type(boolean showDate, boolean showHourMinute, boolean showSecond, String format) {
            this.showDate = showDate;
            this.showHourMinute = showHourMinute;
            this.showSecond = showSecond;
            this.format = format;
        }

        public boolean isShowDate() {
            return showDate;
        }

        public boolean isShowHourMinute() {
            return showHourMinute;
        }

        public boolean isShowSecond() {
            return showSecond;
        }

        public String getFormat() {
            return format;
        }

        /**
         * Each constant overrides this. checkAndRest applies it to both bounds and to the default
         * time.
         */
        protected abstract long safe(long time, MinuteStep minuteStep);
    }
}
