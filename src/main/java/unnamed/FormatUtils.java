/*
 * Turns raw values into display strings: a phone number split into groups of 3, 4 and the rest, a
 * distance in metres shown as metres or kilometres, and a millisecond timestamp shown as an
 * elapsed-time phrase. Once the gap reaches twelve 30-day months, the timestamp falls back to a
 * dated string from TimeUtils.formatTime. All methods are static and keep no state.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * 表现层数据的格式化
 * <p/>
 *
 */
public class FormatUtils {

    /**
     * 格式化电话号码
     */
    public static String formatPhoneNumber(@NonNull String tel) {
        // Needs at least 7 characters, otherwise substring throws; "13812345678" becomes "138 1234
        // 5678".
        return tel.substring(0, 3) + " " + tel.substring(3, 7) + " " + tel.substring(7);
    }

    /**
     * 把距离格式化为10米、2.1公里这样的表现层数据
     *
     * @param distance 距离，以米为单位
     */
    public static String formatDistance(float distance) {
        String distanceStr;
        if (distance < 1000) {
            // The fraction is truncated, not rounded, so 999.9 metres shows as 999.
            distanceStr = (int) distance + "米";
        } else if (distance / 1000 < 1000) {
            // Example: 2345 metres gives 2.345, printed with one decimal in the default locale as
            // 2.3 kilometres.
            distanceStr = String.format(Locale.getDefault(), "%.1f公里", (distance / 1000));
        } else {
            // The cast applies before the division, so this is integer division: 1234567 metres
            // shows as 1234 kilometres with no decimal.
            distanceStr = (int) distance / 1000 + "公里";
        }
        return distanceStr;
    }

    /**
     * 把一个时间格式化为2分钟前、5小时前这样的友好化时间显示格式。
     *
     * @param date 毫秒表示的日期
     */
    public static String formatTimeAgo(long date) {
        String timeAgoStr = "";
        if (date < 0) {
            timeAgoStr = "";
        } else {
            // Whole minutes elapsed; a timestamp in the future gives zero or less and lands in the
            // "just now" branch.
            long openTime = (System.currentTimeMillis() - date) / 1000 / 60;
            if (openTime <= 0) {
                timeAgoStr = "刚刚";
            } else if (openTime < 60) {
                timeAgoStr = openTime + "分钟前";
            } else {
                long openTimeInHour = openTime / 60;
                if (openTimeInHour < 24) {
                    timeAgoStr = openTimeInHour + "小时前";
                } else {
                    long openTimeInDay = openTimeInHour / 24;
                    if (openTimeInDay < 7) {
                        timeAgoStr = openTimeInDay + "天前";
                    } else if (openTimeInDay >= 7 && openTimeInDay < 30) {
                        // Example: 20 days gives 20 / 7 = 2 weeks.
                        timeAgoStr = openTimeInDay / 7 + "周前";
                    } else {
                        // Months count as 30 days, so 365 days gives 12 and moves on to the dated
                        // format.
                        long openTimeInMonth = openTimeInDay / 30;
                        if (openTimeInMonth < 12) {
                            timeAgoStr = openTimeInMonth + "月前";
                        } else {
                            // From twelve months on, the month, day and time are shown instead of
                            // a relative phrase.
                            timeAgoStr = TimeUtils.formatTime(date, "MM月dd日 HH:mm");
                        }
                    }
                }
            }
        }
        return timeAgoStr;
    }

}
