/*
 * Returns true only when the whole text consists of ASCII letters, digits or CJK ideographs in
 * U+4E00 to U+9FA5; empty text fails because the pattern needs at least one character.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * 字符验证器
 */
public class AlphanumericValidator {

    public static boolean isAlphanumeric(String text) {
        String regex = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
        return Pattern.matches(regex, text);
    }

}
