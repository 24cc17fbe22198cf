/*
 * Turns a value into display text. Null gives an empty string, an Integer is tried as a string
 * resource id with its digits as the fallback, and any other object uses toString.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

final class ResourceTextResolver {
    /**
     * 解析一个值最终要显示的文字。
     * */
    static String resolveText(@NonNull Context context, Object text) {
        if (null == text) {
            return "";
        }

        if (text instanceof Integer) {
            // 尝试加载此值
            try {
                // For example, 42 with no such resource throws, the exception is ignored, and "42"
                // is returned below.
                return context.getResources().getString(Integer.parseInt(text.toString()));
            } catch (Exception ignored) {
            }
        }

        return text.toString();
    }
}
