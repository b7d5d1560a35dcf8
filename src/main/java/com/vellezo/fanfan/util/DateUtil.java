/*
 * Formats, parses and compares times held as epoch milliseconds, using Calendar.getInstance and so
 * the device's default time zone. Server text goes through time(String), which tries the seconds
 * format and then the minute format. show, showWait, diff, lastLoginDiff and countDown all start
 * there, and when parsing fails they fall back to the trimmed text or the never string. Day-level
 * choices go through dayStart, so today, yesterday and day counts follow calendar days, not
 * 24-hour spans.
 */
package com.vellezo.fanfan.util;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ResourcesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 * <p>
 * 月份从1开始(1~12). 服务端的时间是"yyyy-MM-dd HH:mm:ss"格式的字符串.
 */
public final class DateUtil {

	/**
	 * 服务端时间格式
	 */
	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 没有秒的时间格式(如本地保存的推送时间)
	 */
	private static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * Text in single quotes is literal in SimpleDateFormat, so only HH:mm is filled in.
	 */
	private static final String TODAY_FORMAT = "'今天' HH:mm";
	private static final String TOMORROW_FORMAT = "'明天' HH:mm";
	private static final String YESTERDAY_FORMAT = "'昨天' HH:mm";
	private static final String THIS_YEAR_FORMAT = "MM月dd日 HH:mm";
	private static final String OTHER_YEAR_FORMAT = "yyyy年MM月dd日 HH:mm";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private DateUtil() {
	}

	public static String format(long time, String pattern) {
		// A new SimpleDateFormat on each call, because instances keep mutable state and must not
		// be shared between threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * date为null时返回null
	 */
	public static String format(Date date, String pattern) {
		return date == null ? null : format(date.getTime(), pattern);
	}

	/**
	 * 解析日期, 为null或格式不对时返回null
	 */
	public static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			// parse(String) accepts trailing text after a match, and leniency is on by default, so
			// an out-of-range field rolls over instead of failing.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 服务端时间的毫秒数, 无法解析时为null
	 */
	private static Long time(String text) {
		Date date = parse(text, SERVER_FORMAT);
		if (date == null) {
			// Text without seconds fails the first format and is then read with the minute format.
			date = parse(text, MINUTE_FORMAT);
		}
		return date == null ? null : date.getTime();
	}

	/**
	 * 显示时间: 今天 18:30、明天 18:30、昨天 18:30、05月20日 18:30, 不是今年时带年份
	 */
	public static String show(long time) {
		long now = System.currentTimeMillis();
		String pattern;
		// The checks go from today outward; sameDay compares midnights, so 23:59 tonight counts as
		// today even when it is 00:01 now.
		if (sameDay(time, now)) {
			pattern = TODAY_FORMAT;
		} else if (sameDay(time, now + DAY)) {
			pattern = TOMORROW_FORMAT;
		} else if (sameDay(time, now - DAY)) {
			pattern = YESTERDAY_FORMAT;
		} else if (year(time) == year(now)) {
			pattern = THIS_YEAR_FORMAT;
		} else {
			pattern = OTHER_YEAR_FORMAT;
		}
		return format(time, pattern);
	}

	/**
	 * 显示服务端时间, 无法解析时原样显示
	 */
	public static String show(String text) {
		Long time = time(text);
		return time == null ? StringUtil.trim(text) : show(time);
	}

	/**
	 * 显示等饭时间, 时间已过时为"已结束"
	 */
	public static String showWait(String text) {
		Long time = time(text);
		if (time == null) {
			return StringUtil.trim(text);
		}
		// A time that has passed, even by one second, shows the finished string instead of a time.
		return time < System.currentTimeMillis() ? ResourcesHelper.getString(R.string.ui_time_diff_already_finished)
				: show(time);
	}

	/**
	 * 距现在多久: 刚刚、5分钟前、3小时前、昨天、4天前、2周前、3个月前、1年前; 将来的时间为"5分钟后"等; 无时间为"从未"
	 */
	public static String diff(String text) {
		Long time = time(text);
		if (time == null) {
			return ResourcesHelper.getString(R.string.ui_time_diff_never);
		}
		long now = System.currentTimeMillis();
		// A time equal to now goes to ago and shows the just-now string.
		return time > now ? later(time - now) : ago(time, now);
	}

	/**
	 * 最后登录(查看)时间距现在多久; 比现在晚的时间(时钟误差)算作"刚刚"
	 */
	public static String lastLoginDiff(String text) {
		Long time = time(text);
		if (time == null) {
			return ResourcesHelper.getString(R.string.ui_time_diff_never);
		}
		long now = System.currentTimeMillis();
		// Math.min turns a future time into now, so the span is 0 and the just-now string follows.
		return ago(Math.min(time, now), now);
	}

	/**
	 * 距开始还有多久: 马上开始、5分钟后、3小时后、2天后; 已过时为"已结束"
	 */
	public static String countDown(String text) {
		Long time = time(text);
		if (time == null) {
			return StringUtil.trim(text);
		}
		long now = System.currentTimeMillis();
		// Unlike diff, a time equal to now already counts as finished.
		return time <= now ? ResourcesHelper.getString(R.string.ui_time_diff_already_finished) : later(time - now);
	}

	private static String ago(long time, long now) {
		long span = now - time;
		// Spans are cut in order; 150000 ms passes this check, fails the next, and gives 150000 /
		// 60000 = 2 minutes.
		if (span < MINUTE) {
			return ResourcesHelper.getString(R.string.ui_time_diff_just_a_moment_ago);
		}
		if (span < HOUR) {
			return ResourcesHelper.getString(R.string.ui_time_diff_minute_ago, (int) (span / MINUTE));
		}
		// Hours are shown only within the same calendar day; 2 hours ago but before midnight falls
		// through to yesterday.
		if (sameDay(time, now)) {
			return ResourcesHelper.getString(R.string.ui_time_diff_hour_ago, (int) (span / HOUR));
		}
		if (sameDay(time, now - DAY)) {
			return ResourcesHelper.getString(R.string.ui_time_diff_yesterday);
		}
		// Counted between midnights: 22:00 three days back, seen at 08:00, gives 3. Then 7 to 29
		// days give weeks (29 gives 4), 30 to 364 give months (364 gives 12), and 365 or more give
		// years.
		int days = (int) ((dayStart(now) - dayStart(time)) / DAY);
		if (days < 7) {
			return ResourcesHelper.getString(R.string.ui_time_diff_day_ago, days);
		}
		if (days < 30) {
			return ResourcesHelper.getString(R.string.ui_time_diff_week_ago, days / 7);
		}
		if (days < 365) {
			return ResourcesHelper.getString(R.string.ui_time_diff_month_ago, days / 30);
		}
		return ResourcesHelper.getString(R.string.ui_time_diff_year_ago, days / 365);
	}

	/**
	 * Uses plain spans, not calendar days: 23 hours ahead shows 23 hours, and 25 hours ahead shows
	 * 1 day.
	 */
	private static String later(long span) {
		if (span < MINUTE) {
			return ResourcesHelper.getString(R.string.ui_time_diff_a_moment_later);
		}
		if (span < HOUR) {
			return ResourcesHelper.getString(R.string.ui_time_diff_minute_later, (int) (span / MINUTE));
		}
		if (span < DAY) {
			return ResourcesHelper.getString(R.string.ui_time_diff_hour_later, (int) (span / HOUR));
		}
		return ResourcesHelper.getString(R.string.ui_time_diff_day_later, (int) (span / DAY));
	}

	public static long time(int year) {
		return time(year, 1);
	}

	public static long time(int year, int month) {
		return time(year, month, 1);
	}

	public static long time(int year, int month, int dayOfMonth) {
		return time(year, month, dayOfMonth, 0);
	}

	public static long time(int year, int month, int dayOfMonth, int hour) {
		Calendar calendar = Calendar.getInstance();
		// clear() also resets milliseconds, which set(...) leaves alone, so equal arguments always
		// give equal results.
		calendar.clear();
		// The month - 1 turns 1 for January into Calendar's 0.
		calendar.set(year, month - 1, dayOfMonth, hour, 0, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 今天的最后一毫秒
	 */
	public static long todayEnd() {
		// Midnight plus 86,400,000 - 1 ms is 23:59:59.999 today.
		return dayStart(System.currentTimeMillis()) + DAY - 1;
	}

	/**
	 * 当天0点
	 */
	public static long dayStart(long time) {
		Calendar calendar = calendar(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 向上取整到步长(从当天0点算起), 如步长15分钟时12:07为12:15, 12:15不变
	 */
	public static long safeCeil(long time, long step) {
		long start = dayStart(time);
		// At 12:07 with a 15-minute step, the offset is 727 minutes; (727 + 14) / 15 = 49, and 49
		// * 15 = 735 minutes is 12:15.
		return start + (time - start + step - 1) / step * step;
	}

	/**
	 * 向下取整到步长(从当天0点算起), 如步长15分钟时12:07为12:00
	 */
	public static long safeFloor(long time, long step) {
		long start = dayStart(time);
		// At 12:07, 727 / 15 = 48 and 48 * 15 = 720 minutes, which is 12:00.
		return start + (time - start) / step * step;
	}

	public static Calendar calendar(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar;
	}

	public static int year(long time) {
		return calendar(time).get(Calendar.YEAR);
	}

	/**
	 * 月份(1~12)
	 */
	public static int month(long time) {
		return calendar(time).get(Calendar.MONTH) + 1;
	}

	public static int dayOfMonth(long time) {
		return calendar(time).get(Calendar.DAY_OF_MONTH);
	}

	public static int hour(long time) {
		return calendar(time).get(Calendar.HOUR_OF_DAY);
	}

	public static int minute(long time) {
		return calendar(time).get(Calendar.MINUTE);
	}

	/**
	 * 某年某月(1~12)的天数
	 */
	public static int getMaxDayOfMonth(int year, int month) {
		// time(year, month) is the 1st of that month, so for month 2 this returns 28 or 29.
		return calendar(time(year, month)).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static boolean sameMonth(long time1, long time2) {
		return year(time1) == year(time2) && month(time1) == month(time2);
	}

	public static boolean sameDay(long time1, long time2) {
		return dayStart(time1) == dayStart(time2);
	}

	public static boolean sameHour(long time1, long time2) {
		// sameDay is checked first, so equal hours on different days don't match.
		return sameDay(time1, time2) && hour(time1) == hour(time2);
	}

	/**
	 * 生日(月份1~12)
	 */
	public static Long birthday(int year, int month, int dayOfMonth) {
		return time(year, month, dayOfMonth);
	}

	/**
	 * 周岁
	 */
	public static int age(Long birthday) {
		Calendar birth = calendar(birthday);
		Calendar now = Calendar.getInstance();
		// For someone born on the 20th of month 6, on the 19th of month 6 the year difference is
		// reduced by one; Math.max turns a future birthday into 0.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// 今年的生日还没到
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return Math.max(age, 0);
	}
}
