/*
 * Wraps fastjson parsing and field access so that every failure is logged through AppLog and
 * turned into a fallback value instead of an exception. Whole-document parsers fall back to null,
 * a fresh instance, an empty list or an empty JSONObject. Field getters fall back to null, an
 * empty JSONArray, an empty string or false. getInt, getLong and getDouble read the field through
 * getString and hand the trimmed text to NumberUtil, so they share its missing-key and trimming
 * rules.
 */
package unnamed;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON解析工具类
 */
public class JSONUtils {

    /**
     * Log tag for every AppLog.error call in this class.
     */
    private static final String TAG = "kkz.util.JSONUtils";

    /**
     * 使用fast-json包装为JAVA对象
     *
     * @param json 解析的目标JSON字符串
     * @return 解析对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseJson(@NonNull String json, @NonNull Type target) {
        Object object = null;
        try {
            // Any parse error leaves object null, so callers must handle a null result.
            object = JSON.parseObject(json, target);
        } catch (Exception e) {
            AppLog.error(TAG, "parse failed:\n" + e +
                             "\n--> json text: " + json);
        }
        // The cast to T is unchecked, so a mismatch between target and T only fails with
        // ClassCastException where the caller assigns the result.
        return (T) object;
    }

    /**
     * 类型强制转换
     *
     * @param obj    解析出来的对象
     * @param target 目标类型class
     * @param <T>    泛型
     * @return 对象转换类型
     */
    @SuppressWarnings("unchecked")
    public static <T> T castObject(@NonNull Object obj, @NonNull Type target) {
        Object object = null;
        try {
            // Conversion uses fastjson's global parser configuration; a failed conversion is
            // logged and yields null.
            object = TypeUtils.cast(obj, target, ParserConfig.getGlobalInstance());
        } catch (Exception e) {
            AppLog.error(TAG, "parse failed:\n" + e +
                            "\n--> json text: " + obj.toString());
        }
        return (T) object;
    }

    /**
     * 将字符串映射为DOAM对象
     *
     * @param jsonText json字符串
     * @param ref      目标类域类型class
     * @param <T>      泛型
     * @return 解析对象，出错时返回一个新对象
     */
    public static <T> T parseObject(@NonNull String jsonText, @NonNull Class<T> ref) {
        // Empty text skips parsing and goes straight to the new-instance fallback.
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                // A successful parse is returned as is, with no null check.
                return JSON.parseObject(jsonText, ref);
            } catch (Exception e) {
                AppLog.error(TAG, "parseObject failed:\n" + e +
                                "\n--> json text: " + jsonText);
            }
        }

        T obj = null;
        try {
            // The fallback needs an accessible no-argument constructor; otherwise the error is
            // logged and null is returned.
            obj = ref.newInstance();
        } catch (Exception e) {
            AppLog.error(TAG, "parseObject failed:\n" + e +
                            "\n--> json text: " + jsonText);
        }
        return obj;
    }

    /**
     * 将字符串解析为列表
     *
     * @param jsonText json字符串
     * @param refList  目标类的class
     * @return 解析出的列表，出错时返回新实例
     */
    public static <T> List<T> parseArray(@NonNull String jsonText, @NonNull Class<T> refList) {
        List<T> list;
        try {
            // Only an exception falls back to an empty ArrayList; whatever the parser returns
            // otherwise is passed through.
            list = JSON.parseArray(jsonText, refList);
        } catch (Exception e) {
            AppLog.error(TAG, "parseObject failed:\n" + e +
                            "\n--> json text: " + jsonText);
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * 将字符串转换为JSONObject，保存字段没有映射为类中的字段
     *
     * @param jsonText json字符串
     * @return JSONObject，如果解析失败，那么返回空实例
     */
    public static JSONObject parseJsonObject(@NonNull String jsonText) {
        JSONObject jsonObject = null;
        try {
            // A null parse result falls through to the same empty JSONObject as an exception, so
            // this method never returns null.
            jsonObject = JSON.parseObject(jsonText);
            if (jsonObject != null) {
                return jsonObject;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "parseJSONObject failed:\n" + e +
                            "\n--> json text: " + jsonText);
        }
        return new JSONObject();
    }

    /**
     * 安全的从{@link JSONObject}中获取JSONObject，不用捕获异常
     *
     * @param jsonObject jsonObject对象
     * @param key        key
     * @return JSONObject，失败时为null
     */
    public static JSONObject getJsonObject(@NonNull JSONObject jsonObject, @NonNull String key) {
        // A missing key returns null without trying the lookup; a value that cannot be read as an
        // object is logged and also gives null.
        if (jsonObject.containsKey(key)) {
            try {
                return jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                // The whole object is serialised for the log only when logging is enabled, so the
                // cost of toJSONString is avoided otherwise.
                if (AppLog.isEnabled()) {
                    AppLog.error(TAG, "parseJSONObject failed:\n" + e +
                            "\n--> key: " + key +
                            "\n--> JSONObject: ");
                    AppLog.error(TAG, jsonObject.toJSONString());
                }
            }
        }
        return null;
    }

    /**
     * 安全的从{@link JSONArray}中获取JSONObject，不用捕获异常
     *
     * @param jsonArray jsonArray对象
     * @param index     index
     * @return JSONObject，失败时为null
     */
    public static JSONObject getJsonObjectAt(@NonNull JSONArray jsonArray, @IntRange(from = 0) int index) {
        JSONObject json = null;
        try {
            // A JSONException leaves json null, which is returned.
            json = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            if (AppLog.isEnabled()) {
                AppLog.error(TAG, "parseJSONObject failed:\n" + e +
                        "\n--> index: " + index +
                        "\n--> JSONArray: ");
                AppLog.error(TAG, jsonArray.toJSONString());
            }
        }
        return json;
    }

    /**
     * 安全的从{@link JSONObject}中获取JSONArray，不用捕获异常
     *
     * @param jsonObject jsonObject对象
     * @param key        key
     * @return JSONArray，解析失败时为空实例
     */
    public static JSONArray getJsonArray(@NonNull JSONObject jsonObject, @NonNull String key) {
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            if (AppLog.isEnabled()) {
                AppLog.error(TAG, "parseJSONArray failed, key: " + key
                                + "\n--> JSONObject: ");
                AppLog.error(TAG, jsonObject.toJSONString());
            }
            // On failure the caller gets an empty array instead of null, so it can be iterated
            // directly.
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * 安全的从{@link JSONObject}中获取String，不用捕获异常
     *
     * @param jsonObject jsonObject对象
     * @param key        key
     * @return string，失败时为空字符串不是null
     */
    public static String getString(@NonNull JSONObject jsonObject, @NonNull String key) {
        if (jsonObject.containsKey(key)) {
            try {
                String s = jsonObject.getString(key);
                // Values are trimmed and null becomes "", so " abc " gives "abc"; a missing key or
                // an unreadable value also yields "".
                return s == null ? "" : s.trim();
            } catch (JSONException e) {
                if (AppLog.isEnabled()) {
                    AppLog.error(TAG, "parseString failed, key: " + key +
                            "\n--> JSONObject: ");
                    AppLog.error(TAG, jsonObject.toJSONString());
                }
            }
        }
        return "";
    }

    /**
     * 安全的从{@link JSONArray}中获取String，不用捕获异常
     *
     * @param jsonArray 数组文本
     * @param index     index
     * @return 对应index的字符串
     */
    public static String getStringAt(@NonNull JSONArray jsonArray, @IntRange(from = 0) int index) {
        String result;
        try {
            // Unlike getString, the array value is returned untrimmed, and only a JSONException is
            // mapped to "".
            result = jsonArray.getString(index);
        } catch (JSONException e) {
            if (AppLog.isEnabled()) {
                AppLog.error(TAG, "parseString failed, index: " + index +
                                "\n--> JSONArray: ");
                AppLog.error(TAG, jsonArray.toJSONString());
            }
            result = "";
        }
        return result;
    }

    /**
     * 安全的从{@link JSONObject}中获取int，不用捕获异常
     *
     * @param jsonObject jsonObject对象
     * @param key        key
     * @return int
     */
    public static int getInt(@NonNull JSONObject jsonObject, @NonNull String key) {
        // The field is read as trimmed text first, so a number 12 or the string " 12 " both reach
        // NumberUtil.parseInt as "12"; a missing key passes "" and the result is whatever
        // NumberUtil gives for it.
        return NumberUtil.parseInt(getString(jsonObject, key));
    }

    /**
     * 安全的从{@link JSONObject}中获取long，不用捕获异常
     *
     * @param jsonObject jsonObject对象
     * @param key        key
     * @return long
     */
    public static long getLong(@NonNull JSONObject jsonObject, @NonNull String key) {
        // Same path as getInt, parsing the trimmed text with NumberUtil.parseLong.
        return NumberUtil.parseLong(getString(jsonObject, key));
    }

    /**
     * 安全的从{@link JSONObject}中获取double，不用捕获异常
     *
     * @param jsonObject jsonObject对象
     * @param key        key
     * @return double
     */
    public static double getDouble(@NonNull JSONObject jsonObject, @NonNull String key) {
        // Same path as getInt, parsing the trimmed text with NumberUtil.parseDouble.
        return NumberUtil.parseDouble(getString(jsonObject, key));
    }

    /**
     * 安全的从{@link JSONObject}中获取boolean，不用捕获异常
     *
     * @param jsonObject jsonObject对象
     * @param key        key
     * @return boolean，失败时为false
     */
    public static boolean getBoolean(@NonNull JSONObject jsonObject, @NonNull String key) {
        boolean result = false;
        if (jsonObject.containsKey(key)) {
            try {
                // Comparing against Boolean.TRUE maps a null value to false as well as a false
                // one.
                result = Boolean.TRUE.equals(jsonObject.getBoolean(key));
            } catch (JSONException e) {
                if (AppLog.isEnabled()) {
                    AppLog.error(TAG, "parseBoolean failed, key: " + key +
                            "\n--> JSONObject: ");
                    AppLog.error(TAG, jsonObject.toJSONString());
                }
            }
        }
        return result;
    }

}
