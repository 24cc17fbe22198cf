/*
 * Calendar helpers that work in the device's default time zone and locale. They cover parsing and
 * formatting with SimpleDateFormat, day and week distances, relative and context-dependent date
 * strings, same-day, same-week and same-year tests, weekday names, and zodiac signs. Most methods
 * build a fresh Calendar from a millisecond timestamp, so results shift with the default time
 * zone. formatRelativeTime falls back to formatTime and isSameYear, and weeksUntil relies on
 * weekStart; no state is shared between calls.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String TAG = "app.util.TimeUtils";

    private TimeUtils() {
    }

    /**
     * @return 1970年到现在的毫秒数 出错时返回-1
     */
    public static long parseTime(@NonNull String time, @NonNull String pattern) {
        if (!TextUtils.isEmpty(time)) {
            // Each call builds its own formatter, so no SimpleDateFormat, which is not
            // thread-safe, is shared.
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            try {
                // A ParseException or any other failure is caught, and the method then returns -1,
                // which is also a real instant one millisecond before the epoch.
                long temp = format.parse(time).getTime();
                return temp;
            } catch (Exception e) {
                AppLog.error(TAG, "formatTime failed:\n" + e);
            }
        }
        return -1L;
    }

    public static String formatTime(long time, @NonNull String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * 计算两个时间间隔天数
     */
    public static int daysBetween(long timeFrom, long timeTo) {
        final Calendar cFrom = Calendar.getInstance();
        cFrom.setTimeInMillis(timeFrom);
        // Both calendars are cut to local midnight, so only calendar days are counted, not elapsed
        // hours.
        cFrom.set(Calendar.HOUR_OF_DAY, 0);
        cFrom.set(Calendar.MINUTE, 0);
        cFrom.set(Calendar.SECOND, 0);
        cFrom.set(Calendar.MILLISECOND, 0);

        final Calendar cTo = Calendar.getInstance();
        cTo.setTimeInMillis(timeTo);
        cTo.set(Calendar.HOUR_OF_DAY, 0);
        cTo.set(Calendar.MINUTE, 0);
        cTo.set(Calendar.SECOND, 0);
        cTo.set(Calendar.MILLISECOND, 0);

        // Rounding absorbs 23- or 25-hour days around daylight-saving changes: 23 / 24 = 0.958
        // rounds to 1. The result is negative when timeTo is earlier.
        return (int) Math.round((cTo.getTimeInMillis() - cFrom.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
    }

    /**
     * 日期转换成相对时间
     *
     * @param formats {maxDay}天前，需要返回具体日期,
     *                进行日期格式化的方式 如:yyyy-M-d HH:mm 或 MM月dd日 HH:mm
     */
    public static String formatRelativeTime(long time, long adviceMillisecond, long maxDay, String[] formats) {
        final long currentTime = System.currentTimeMillis();
        final long mis = (currentTime - time);
        // adviceMillisecond is multiplied by 1000, so it acts as seconds: with 3 and a gap of 2500
        // ms, formats[0] is returned.
        if (adviceMillisecond > 0 && mis <= 1000 * adviceMillisecond) {
            // 3, 2, 1秒以前
            return formats.length > 0 ? formats[0] : "";
        }
        // Example: a gap of 90000 ms gives 90 seconds, which is not under 60; 90000 / 60000 = 1 is
        // under 60, so the result is "1" plus formats[2], or "1m". Any suffix missing from formats
        // falls back to s, m, h or d.
        if (mis / 1000 < 60) {
            // 多少秒前
            return mis / 1000 + (formats.length > 1 ? formats[1] : "s");
        } else if (mis / 60000 < 60) {
            // 多少分钟前
            return mis / 60000 + (formats.length > 2 ? formats[2] : "m");
        } else if (mis / 3600000 < 24) {
            // 多少小时前
            return mis / 3600000 + (formats.length > 3 ? formats[3] : "h");
        }
        // Counts whole 24-hour periods, not calendar days, so 30 hours gives 1.
        long days = mis / (24 * 3600000);//得到的是相差多少天
        if (days < maxDay) {
            return days + (formats.length > 4 ? formats[4] : "d");  //多少天前

        } else {
            // From maxDay on, a date is shown, and the year is included only when it differs from
            // the current year.
            if (isSameYear(currentTime, time)) {
                return TimeUtils.formatTime(time, formats.length > 5 ? formats[5] : "M-d HH:mm");
            } else {
                return TimeUtils.formatTime(time, formats.length > 6 ? formats[6] : "yyyy-M-d HH:mm");
            }
        }
    }

    /**
     * 时间格式化 <br>
     * 同一天 返回 formatForToday <br>
     * 同一年 返回 formatForDate <br>
     * 不同年 返回 formatForYear
     */
    public static String formatSmartDate(long time, String formatForToday, String formatForDate, String formatForYear) {
        final Calendar cNow = Calendar.getInstance();
        final Calendar cTime = Calendar.getInstance();
        cTime.setTimeInMillis(time);
        // 今年
        final int nowYear = cNow.get(Calendar.YEAR);
        final int nowDayOfYear = cNow.get(Calendar.DAY_OF_YEAR);
        // 时间年
        final int timeYear = cTime.get(Calendar.YEAR);
        final int timeDayOfYear = cTime.get(Calendar.DAY_OF_YEAR);

        // Compares year and day of year in the default time zone.
        if (nowYear == timeYear && nowDayOfYear == timeDayOfYear) {
            // 当天
            return formatTime(time, formatForToday);
        } else if (nowYear == timeYear) {
            // 同一年 不是当天
            return formatTime(time, formatForDate);
        } else {
            // 不同年
            return formatTime(time, formatForYear);
        }
    }

    /**
     * 返回对应时刻距离现在的周数
     *
     * @param timestamp 对应时刻的时间戳
     * @param maxWeek   最大周数限制
     */
    public static int weeksUntil(long timestamp, int maxWeek) {
        final Calendar cNow = Calendar.getInstance();
        final Calendar cTarget = Calendar.getInstance();
        cTarget.setTimeInMillis(timestamp);

        int week = 0;
        // Advances a copy of now one week at a time until its week start matches the target's. A
        // target next week gives 1 and the same week gives 0. A past target is never reached
        // moving forward, so the loop stops at the cap and returns maxWeek.
        while (weekStart(cNow) != weekStart(cTarget)) {
            // add one week
            cNow.add(Calendar.WEEK_OF_YEAR, 1);
            if (week >= maxWeek) {
                break;
            }
            week++;
        }

        return week;
    }

    /**
     * Midnight of the first day of the week containing cal, per its first day of week.
     */
    private static long weekStart(@NonNull Calendar cal) {
        // Works on a clone so the caller's calendar keeps its date.
        final Calendar c = (Calendar) cal.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Example: with Sunday (1) as first day, Wednesday (4) gives 3 days back. With Monday (2)
        // as first day, Sunday (1) gives -1, then 6.
        int diff = c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek();
        if (diff < 0) {
            diff += 7;
        }
        c.add(Calendar.DAY_OF_MONTH, -diff);
        return c.getTimeInMillis();
    }

    /**
     * 两个时间是否在同一年
     */
    public static boolean isSameYear(long time1, long time2) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time1);
        int year1 = cal.get(Calendar.YEAR);

        // One Calendar is reused; only the year is read after each set.
        cal.setTimeInMillis(time2);
        int year2 = cal.get(Calendar.YEAR);

        return year1 == year2;
    }

    /**
     * 两个时间是否在同一周
     * <p>
     * 同年且同周
     */
    public static boolean isSameWeek(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        return isSameWeek(cal1, cal2);
    }

    public static boolean isSameWeek(@NonNull Calendar cal1, @NonNull Calendar cal2) {
        int year1 = cal1.get(Calendar.YEAR);
        int week1 = cal1.get(Calendar.WEEK_OF_YEAR);

        int year2 = cal2.get(Calendar.YEAR);
        int week2 = cal2.get(Calendar.WEEK_OF_YEAR);

        // Week numbers follow the default locale's first day of week and minimal days in the first
        // week.
        return (year1 == year2) && (week1 == week2);
    }

    /**
     * 两个时间是否在同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time1);

        int year1 = cal.get(Calendar.YEAR);
        int day1 = cal.get(Calendar.DAY_OF_YEAR);

        cal.setTimeInMillis(time2);
        int year2 = cal.get(Calendar.YEAR);
        int day2 = cal.get(Calendar.DAY_OF_YEAR);

        // Both year and day of year must match, so the same day in different years compares as
        // different.
        return (year1 == year2) && (day1 == day2);
    }

    /**
     * 根据 {@link Calendar#DAY_OF_WEEK} 返回印象中的星期名称。
     *
     * @param weekdays : 星期名称，长度不能小于7.
     */
    public static String getWeekdayName(long time, @NonNull String[] weekdays) {
        // Fewer than 7 names returns an empty string rather than throwing.
        if (weekdays.length < 7)
            return "";

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        int idx = c.get(Calendar.DAY_OF_WEEK);
        // Names are indexed Sunday first: 0 is Sunday and 6 is Saturday.
        return idx == Calendar.SUNDAY ? weekdays[0]
                : idx == Calendar.MONDAY ? weekdays[1]
                : idx == Calendar.TUESDAY ? weekdays[2]
                : idx == Calendar.WEDNESDAY ? weekdays[3]
                : idx == Calendar.THURSDAY ? weekdays[4]
                : idx == Calendar.FRIDAY ? weekdays[5]
                : weekdays[6];
    }

    /**
     * 得到星座
     *
     * @return 得到星座
     */
    public static String getZodiac(long birthDay) {
        // The first and last entries are the same sign, so December past its cutoff lands on index
        // 12. Example: month 12, day 25 is above 21, giving signs[12].
        String[] signs = new String[] {"魔羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
        // Each entry is the last day of that month that still belongs to the earlier sign.
        // Example: month 1, day 25 is above 20, giving signs[1].
        int[] dayArr = new int[] {20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21};
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(birthDay);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day > dayArr[month - 1]) {
            return signs[month];
        } else {
            return signs[month - 1];
        }
    }
}
