/*
 * Turns a timestamp into a short label: a relative day name or a weekday, then a space, then the
 * month and day without zero padding.
 */
package unnamed;

import android.text.TextUtils;

public class DateFormatter {

    private static final String[] WEEK_NAMES = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] DAY_NAMES = new String[]{"今天", "明天"};

    public static String formatDate(long time) {
        final long now = System.currentTimeMillis();
        String date = TimeUtils.formatTime(time, "M-d");
        // A diff of 0 or 1 picks the first or second DAY_NAMES entry, and 2 to 7 gives the weekday
        // name. Any other value, including a past day, leaves only the date with a leading space.
        int diff = TimeUtils.daysBetween(now, time);
        String relative = getRelativeDayName(diff);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(relative)) {
            builder.append(relative);
        } else if (diff > 1 && diff <= 7){
            // 两天到七天之内，则显示星期。
            String weekdayName = TimeUtils.getWeekdayName(time, WEEK_NAMES);
            builder.append(weekdayName);
        }
        builder.append(" ").append(date);
        return builder.toString();
    }

    private static String getRelativeDayName(int day) {
        if (day >= 0 && day <= 1) {
            return DAY_NAMES[day];
        } else {
            return "";
        }
    }
}
