/*
 * Shows a picker anchored to the bottom of the screen with three cyclic wheels (day, hour, minute)
 * for choosing a dinner time, and hands the chosen millisecond timestamp to a callback when the
 * complete button is pressed. show() must come first: it inflates and injects the views, initTime
 * then fixes the allowed window [min, max] and builds the day list, and initView builds the wheels
 * from them. All three wheels write into one shared Calendar, value, and each setter reformats the
 * label from it. Changing the day recomputes the hour range and rebuilds the hour wheel, and
 * changing the hour does the same for the minutes, so the window limits only shorten the first and
 * last day and hour.
 */
package com.vellezo.fanfan.ui.dinner.release.dinner;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.Range;
import com.vellezo.fanfan.domain.dinner.ReleaseDinner;
import com.vellezo.fanfan.ui.common.adapter.StepNumericWheelAdapter;
import com.vellezo.fanfan.ui.common.widget.date.SelectDatePopupWindow;
import com.vellezo.fanfan.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ReleaseDinnerDatePopupWindow extends PopupWindow{

    private Activity activity;
    private SelectDatePopupWindow.Type type = SelectDatePopupWindow.Type.DATE_TIME_WITHOUT_SECOND;
    /**
     * The minute wheel lists only minutes that are this many steps from minuteRange's minimum.
     */
    private int minuteStep  = SelectDatePopupWindow.MinuteStep.QUARTER_OF_HOUR.getStep();

    /**
     * Window bounds in epoch milliseconds, set by initTime: min comes from
     * ReleaseDinner.createSafeTime and max is 30 days later.
     */
    private long min;
    private long max;
    /**
     * The single mutable selection that every wheel listener writes into and that onComplete
     * reports.
     */
    private Calendar value;

    /**
     * Both ranges are replaced, not mutated, by restHourRange and restMinuteRange, and wheel index
     * i stands for min + i * step.
     */
    private Range<Integer> hourRange    = new Range<Integer>(0,23);
    private Range<Integer> minuteRange  = new Range<Integer>(0,59);

    /**
     * Midnight timestamps paired with their display labels, so one index serves both lists and the
     * day wheel.
     */
    private List<Long> dayList;
    private List<String> dayShowList;

    private SelectDatePopupWindow.SelectDateCallBack callBack;

    @ViewInject(R.id.timeTextView)
    private TextView timeTextView;


    @ViewInject(R.id.dayWheelView)
    private WheelView dayWheelView;

    @ViewInject(R.id.hourWheelView)
    private WheelView hourWheelView;

    @ViewInject(R.id.minuteWheelView)
    private WheelView minuteWheelView;

    public ReleaseDinnerDatePopupWindow(Activity activity){
        super(activity);

        this.activity = activity;
    }

    /**
     * Inflates a fresh layout on every call, and creates value and the lists that initView and the
     * listeners read.
     */
    public void show(long time, SelectDatePopupWindow.SelectDateCallBack callBack) {
        this.callBack = callBack;

        //布局文件
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_release_dinner_date, null);
        setContentView(view);
        // Injection must follow setContentView so the @ViewInject fields resolve, and initTime
        // must precede initView because initView reads dayList and value.
        ViewUtils.inject(this, view);

        initTime(time);
        initView();

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupWindowAnimation);
        setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        showAtLocation(activity.getWindow().peekDecorView(), Gravity.BOTTOM, 0, 0);
        update();
    }

    private void initView(){
        //日期滚轮
        String[] showItems = new String[dayShowList.size()-1];
        String[] dayItems = dayShowList.toArray(showItems);
        // initTime keeps value between min and max, so its day start falls within the span of days
        // it listed.
        int dayIndex = getDayIndex(value.getTimeInMillis());
        dayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, dayItems));
        dayWheelView.setCyclic(true);
        dayWheelView.setCurrentItem(dayIndex);
        dayWheelView.addChangingListener(new OnDayWheelChangedListener());

        //小时滚轮
        restHourRange(getDayValue(dayIndex));
        hourWheelView.setViewAdapter(new NumericWheelAdapter(activity, hourRange.getMin(), hourRange.getMax(), "%02d时"));
        hourWheelView.setCyclic(true);
        hourWheelView.setCurrentItem(getIndexByRange(hourRange, getHour()));
        hourWheelView.addChangingListener(new OnHourWheelChangedListener());

        //分钟滚轮
        restMinuteRange(getDayValue(dayIndex), getHour());
        minuteWheelView.setViewAdapter(new StepNumericWheelAdapter(activity, minuteRange.getMin(), minuteRange.getMax(), minuteStep, "%02d分"));
        minuteWheelView.setCyclic(true);
        // Integer division maps a minute to its wheel slot: with range 0..59 and step 15, minute
        // 30 gives index 2, and minute 40 also gives 2.
        minuteWheelView.setCurrentItem(getIndexByRange(minuteRange, getMinute(), minuteStep));
        minuteWheelView.addChangingListener(new OnMinuteWheelChangedListener());

        timeTextView.setText(DateUtil.format(value.getTimeInMillis(), type.getFormat()));
    }

    /**
     * Reports value as it stands, even if no wheel was moved, then closes the window.
     */
    @OnClick(R.id.completeButton)
    public void onComplete(View view){
        if(callBack != null){
            callBack.onChanged(value.getTimeInMillis());
        }

        dismiss();
    }

    /**
     * Copies only year, month and day from the chosen midnight, so hour and minute in value are
     * kept.
     */
    private void setDay(long day) {
        Calendar calendar = DateUtil.calendar(day);

        value.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        value.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        value.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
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

    private int getValueByRange(Range<Integer> range, int index) {
        return getValueByRange(range, index, 1);
    }

    /**
     * Turns a wheel index back into a value, e.g. range 20..59, step 15, index 2 gives 20 + 30 =
     * 50.
     */
    private int getValueByRange(Range<Integer> range, int index, int step) {
        return range.getMin() + (index * step);
    }

    private int getIndexByRange(Range<Integer> range, int value) {
        return getIndexByRange(range, value, 1);
    }

    /**
     * Inverse of getValueByRange, with integer division truncating values that are not on a step.
     */
    private int getIndexByRange(Range<Integer> range, int value, int step) {
        return (value - range.getMin()) / step;
    }

    /**
     * indexOf compares Long values by equality, so this finds a day only when dayStart returns
     * exactly one of the listed midnights, and gives -1 otherwise.
     */
    private int getDayIndex(long time) {
        return dayList.indexOf(DateUtil.dayStart(time));
    }

    /**
     * Reads the day from value rather than from a wheel index; the hour listener uses this form.
     */
    private long getDayValue() {
        return DateUtil.dayStart(value.getTimeInMillis());
    }

    private long getDayValue(int index) {
        return dayList.get(index);
    }

    /**
     * On min's day the hours start at min's hour, and on max's day they end at max's hour; other
     * days run 0..23. For example, min at 14:20 gives 14..23 on that day. A max at hour 0 still
     * yields an upper bound of 23.
     */
    private void restHourRange(long day) {
        //开始
        int minHour = DateUtil.sameDay(min, day)? DateUtil.hour(min): 0;
        //终止
        int hour = DateUtil.sameDay(max, day)? DateUtil.hour(max): 23;
        int maxHour = hour == 0? 23: hour;
        hourRange = new Range<Integer>(minHour, maxHour);
    }

    /**
     * Builds a timestamp for the chosen hour from the day's midnight so sameHour can compare it.
     * With min at 14:20, hour 14 of that day gives minutes 20..59, and hour 15 gives 0..59.
     */
    private void restMinuteRange(long day, int hour) {
        long hourLong = day + hour* 3600000L;
        //开始
        int minMinute = DateUtil.sameHour(min, hourLong)? DateUtil.minute(min): 0;
        //终止
        int maxMinute = DateUtil.sameHour(max, hourLong)? DateUtil.minute(max): 59;
        minuteRange = new Range<Integer>(minMinute, maxMinute);
    }

    /**
     * A time outside the window (for example, a time already in the past) is replaced by one hour
     * after min.
     */
    private void initTime(long time) {
        min = ReleaseDinner.createSafeTime();
        max = min + 2592000000L;
        if(time < min || time > max){
            time = min + 3600000L;
        }
        value = DateUtil.calendar(time);
        dayList = new ArrayList<Long>();
        dayShowList = new ArrayList<String>();
        Long s = DateUtil.dayStart(min);
        Long e = DateUtil.dayStart(max);
        // Steps one day (86,400,000 ms) at a time from min's midnight to max's midnight,
        // inclusive, adding a label for each day.
        for(long i = s; i <= e;i += 86400000L){
            dayList.add(i);
            dayShowList.add(DateUtil.format(i,"MM月dd日"));
        }

    }

    private class OnMinuteWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Maps the wheel index through the current minute range and step, then stores it.
            int minute = getValueByRange(minuteRange, newValue, minuteStep);
            setMinute(minute);
        }

    }

    private class OnHourWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Recomputes the minute range for the new hour, then rebuilds the minute wheel. The
            // current minute keeps its slot if it is still in range; otherwise the wheel goes to
            // the first item.
            int hour = getValueByRange(hourRange, newValue);
            restMinuteRange(getDayValue(), hour);
            setHour(hour);

            minuteWheelView.setViewAdapter(new StepNumericWheelAdapter(activity, minuteRange.getMin(), minuteRange.getMax(), minuteStep,"%02d分"));

            int minuteIndex = minuteRange.in(getMinute()) ? getIndexByRange(minuteRange, getMinute(), minuteStep) : 0;
            minuteWheelView.setCurrentItem(minuteIndex, false, true);
        }

    }

    private class OnDayWheelChangedListener implements OnWheelChangedListener {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Same pattern one level up: it narrows the hours for the chosen day, stores the day,
            // rebuilds the hour wheel, and keeps the hour's slot when it is still in range, or
            // else index 0.
            long day = getDayValue(newValue);
            restHourRange(day);
            setDay(day);


            hourWheelView.setViewAdapter(new NumericWheelAdapter(activity, hourRange.getMin(), hourRange.getMax(), "%02d时"));
            int hourIndex = hourRange.in(getHour()) ? getIndexByRange(hourRange, getHour()) : 0;
            hourWheelView.setCurrentItem(hourIndex, false, true);


        }

    }

}
