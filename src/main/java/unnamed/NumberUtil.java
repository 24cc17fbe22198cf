package unnamed;

import java.math.BigDecimal;

/**
 * Number parsing and formatting; a text that is not a number parses to 0.
 */
public final class NumberUtil {

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The value rounded half-up to scale decimals, e.g. (25, 2) gives "25.00".
     */
    public static String formatDecimal(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatDecimal(String value, int scale) {
        return formatDecimal(parseDouble(value), scale);
    }

    /**
     * The value without trailing zeros, e.g. 3.0 gives "3" and 2.50 gives "2.5".
     */
    public static String formatNumber(float value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
