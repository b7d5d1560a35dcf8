/*
 * Birthday picker built from three cyclic wheels for year, month and day. It starts from a
 * yyyy-MM-dd extra, or from the current time when that cannot be parsed. Each finished scroll
 * updates the shared curYear, curMonth and curDay fields and rebuilds the day wheel when the year
 * or month changes. It then recomputes the birthday, age and zodiac and shows them. Going back
 * returns the date, zodiac string resource id and age as an OK result.
 */
package com.vellezo.fanfan.ui.account.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.domain.common.Zodiac;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 选择生日
 * 
 */
public class EditAgeAndZodiacActivity extends DefaultActionBarActivity {

	public static final String BIRTHDAY = "BIRTHDAY";
	public static final String AGE = "AGE";
	public static final String ZODIAC = "ZODIAC";
	public static final String RESULT_DATA = "RESULT_DATA";

	private int age;
	private Zodiac zodiac;
	private Long birthday;
	@ViewInject(R.id.age_textView)
	private TextView ageTextView;
	@ViewInject(R.id.zodiac_textView)
	private TextView zodiacTextView;

	@ViewInject(R.id.yearWheel)
	private WheelView yearWheelView;
	@ViewInject(R.id.monthWheel)
	private WheelView monthWheelView;
	@ViewInject(R.id.dayWheel)
	private WheelView dayWheelView;

	private int curYear;
	private int curMonth;
	private int curDay;
	private int poor;// 年份差
	private int dayNum;// 当月天数
	public final static int MIN_YEAR = 1900;
	public final static int MIN_AGE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_age_zodiac_activity);
		ViewUtils.inject(this);
		String birthDayString = getIntent().getStringExtra(BIRTHDAY);
		Date birthDayDate = DateUtil.parse(birthDayString, "yyyy-MM-dd");
		// If the extra parses to null, the picker starts at today's date.
		birthday = birthDayDate == null ? System.currentTimeMillis()
				: birthDayDate.getTime();
		initWheel();
	}

	/**
	 * 初始化滚轮
	 */
	private void initWheel() {
		Calendar c1 = Calendar.getInstance();
		// MIN_AGE is 0, so the year wheel ends at the current year.
		int maxYear = c1.get(Calendar.YEAR) + MIN_AGE;// 计算最大年
		Calendar c = Calendar.getInstance();
		if (birthday != null) {
			c.setTimeInMillis(birthday);
			curYear = c.get(Calendar.YEAR);
		} else {
			curYear = maxYear;
		}
		// Calendar months are zero-based, so 1 is added; March comes back as 2 and is stored as 3.
		curMonth = (c.get(Calendar.MONTH) + 1);
		curDay = c.get(Calendar.DAY_OF_MONTH);
		poor = curYear - 10;
		updateAgeAndZodiac(curYear, curMonth, curDay);
		yearWheelView.setViewAdapter(new NumericWheelAdapter(this, MIN_YEAR,
				maxYear));
		yearWheelView.setCyclic(true);// 循环
		yearWheelView.setCurrentItem(curYear);
		monthWheelView.setViewAdapter(new NumericWheelAdapter(this, 1, 12,
				"%02d"));
		monthWheelView.setCyclic(true);
		// The day wheel length depends on the starting year and month, for example 29 for February
		// 2000.
		dayNum = setWheelDay(curYear, curMonth);
		dayWheelView.setViewAdapter(new NumericWheelAdapter(this, 1, dayNum,
				"%02d"));
		dayWheelView.setCyclic(true);
		// Wheel items are offsets from MIN_YEAR; a 1990 birthday selects item 90.
		yearWheelView
				.setCurrentItem(curYear - MIN_YEAR);
		// Month and day wheels start at 1, so their item index is the value minus 1.
		monthWheelView.setCurrentItem(curMonth - 1);
		dayWheelView.setCurrentItem(curDay - 1);
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				if (wheel.getId() == R.id.yearWheel) {
					// The wheel offset is turned back into a year, so item 95 becomes 1995.
					curYear = yearWheelView.getCurrentItem() + MIN_YEAR;// 获得选中的年份
					LogUtils.i("selectYear " + curYear);
					// A new year can change February's length, so the day wheel is rebuilt with
					// the new day count.
					dayNum = setWheelDay(curYear, curMonth);
					dayWheelView.setViewAdapter(new NumericWheelAdapter(
							EditAgeAndZodiacActivity.this, 1, dayNum, "%02d"));
				} else if (wheel.getId() == R.id.monthWheel) {
					curMonth = monthWheelView.getCurrentItem() + 1;// 获得选中的月份;
					LogUtils.i("selectMonth " + curMonth);
					// A new month changes the day count, for example 31 for January and 30 for
					// April.
					dayNum = setWheelDay(curYear, curMonth);
					dayWheelView.setViewAdapter(new NumericWheelAdapter(
							EditAgeAndZodiacActivity.this, 1, dayNum, "%02d"));
				} else if (wheel.getId() == R.id.dayWheel) {
					curDay = dayWheelView.getCurrentItem() + 1;
				}
				// A rebuilt day wheel may be shorter than the chosen day (31 then February): keep the
				// day inside the month.
				curDay = Math.min(curDay, dayNum);
				dayWheelView.setCurrentItem(curDay - 1);
				updateAgeAndZodiac(curYear, curMonth,
						curDay);
			}
		};
		yearWheelView.addScrollingListener(scrollListener);
		monthWheelView.addScrollingListener(scrollListener);
		dayWheelView.addScrollingListener(scrollListener);
	}

	/**
	 * 计算某月多少天
	 * 
	 * @param year
	 */
	private int setWheelDay(int year, int month) {
		// Returns the number of days in a month using the Gregorian leap rule: 2000 gives February
		// 29 days and 1900 gives 28.
		int day = 31;
		boolean flag = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
		switch (month) {
		case 4:
		case 6:
		case 9:
		case 11:
			day = 30;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 31;
			break;
		}
		return day;
	}

	/**
	 * 根据选择的日历 更新数字 星座 和时间
	 * 
	 * @param selectYear
	 * @param selectMonth
	 * @param selectDay
	 */
	private void updateAgeAndZodiac(int selectYear, int selectMonth,
			int selectDay) {
		// The birthday, age and zodiac are all derived from the same selected date so the two
		// labels always agree.
		birthday = DateUtil.birthday(selectYear, selectMonth, selectDay);
		age = DateUtil.age(birthday);
		zodiac = Zodiac.covert(birthday);
		ageTextView.setText(age + "");
		zodiacTextView
				.setText(ResourcesHelper.getString(zodiac.getStringResId()));
	}

	@Override
	protected void onGoBack() {
		// Back navigation returns the selection as an OK result rather than cancelling.
		this.onComplete();
	}

	public void onComplete() {
		Intent intent = new Intent();
		// The result date uses the same yyyy-MM-dd pattern that onCreate parses, so it can be
		// passed back in later.
		intent.putExtra(RESULT_DATA,
				DateUtil.format(birthday, "yyyy-MM-dd"));
		intent.putExtra(ZODIAC, zodiac.getStringResId());
		intent.putExtra(AGE, age);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected String getActionBarTitle() {
		return "选择生日";
	}

}
