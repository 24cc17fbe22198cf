/*
 * Reads colors and dimensions from attributes of a Context's theme. getColor and getThemeDimension
 * resolve an attribute with references followed, then use either the inline value or the
 * referenced resource, and return 0 on any failure. Each named color getter picks the platform
 * attribute on Lollipop and later and the library's own attribute on older versions, then hands
 * off to getColor. tintDrawable and getActionBarSize work on their own.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;

import com.brivezo.core.R;

public class ThemeUtils {
    private static final String TAG = "app.util.ThemeUtils";

    private ThemeUtils() {
    }

    /**
     * Returns a theme dimension attribute. It returns 0f when there is no theme, when the
     * attribute does not resolve, when the value is neither int-typed, a dimension nor a string,
     * or when any step throws.
     */
    public static float getThemeDimension(@NonNull Context context, @AttrRes int attrRes) {
        try {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // Passing true follows attribute references, so typedValue ends up holding the final
            // value or resource.
            if (theme != null && theme.resolveAttribute(attrRes, typedValue, true)) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_INT) {
                    // Int-typed values such as colors or booleans come back as their raw data
                    // widened to float.
                    return typedValue.data;
                } else if (typedValue.type == TypedValue.TYPE_DIMENSION) {
                    // Converts dp or sp to pixels using the display metrics; for example, 8dp at
                    // density 2 gives 16.
                    return typedValue.getDimension(context.getResources().getDisplayMetrics());
                } else if (typedValue.type == TypedValue.TYPE_STRING) {
                    // If the resource is not a dimension, getDimension throws; the catch logs it
                    // and the method returns 0.
                    return context.getResources().getDimension(typedValue.resourceId);
                }
            }
        } catch (Exception e) {
            AppLog.error(TAG, "getDimension failed:\n" + e);
        }
        return 0f;
    }

    public static int getColor(@NonNull Context context, @AttrRes int attrRes) {
        try {
            // 0 is fully transparent black, so an unresolved attribute looks the same to the
            // caller as a real transparent color.
            int color = 0;

            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            if (theme != null && theme.resolveAttribute(attrRes, typedValue, true)) {
                if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_INT) {
                    // An inline color such as #FF0000 is already stored as an ARGB int in data.
                    color = typedValue.data;
                } else if (typedValue.type == TypedValue.TYPE_STRING) {
                    //noinspection deprecation
                    color = context.getResources().getColor(typedValue.resourceId);
                }
            }
            // For string-typed values, such as a color state list file, the deprecated
            // Resources.getColor is read by resource id; a state list yields its default color.
            return color;
        } catch (Exception e) {
            // Failures such as a missing resource are logged, and the method falls through to
            // return 0.
            AppLog.error(TAG, "getColor failed:\n" + e);
        }
        return 0;
    }

    public static int getPrimaryColor(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The framework defines colorPrimary from Lollipop on; older versions need the
            // attribute declared in R. The getters below follow the same split.
            return getColor(context, android.R.attr.colorPrimary);
        } else {
            return getColor(context, R.attr.colorPrimary);
        }
    }

    public static int getPrimaryColorDark(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getColor(context, android.R.attr.colorPrimaryDark);
        } else {
            return getColor(context, R.attr.colorPrimaryDark);
        }
    }

    public static int getAccentColor(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getColor(context, android.R.attr.colorAccent);
        } else {
            return getColor(context, R.attr.colorAccent);
        }
    }

    public static int getControlNormalColor(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getColor(context, android.R.attr.colorControlNormal);
        } else {
            return getColor(context, R.attr.colorControlNormal);
        }
    }

    public static int getControlActivatedColor(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getColor(context, android.R.attr.colorControlActivated);
        } else {
            return getColor(context, R.attr.colorControlActivated);
        }
    }

    public static int getControlHighlightColor(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getColor(context, android.R.attr.colorControlHighlight);
        } else {
            return getColor(context, R.attr.colorControlHighlight);
        }
    }

    public static int getButtonNormalColor(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getColor(context, android.R.attr.colorButtonNormal);
        } else {
            return getColor(context, R.attr.colorButtonNormal);
        }
    }

    /**
     * 使用指定颜色为drawable着色
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int color) {
        // Callers must use the returned wrapper rather than the argument, because the tint is set
        // on the wrapper.
        final Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(color));
        return wrapDrawable;
    }

    public static float getActionBarSize(@NonNull Context context) {
        final TypedValue typedValue = new TypedValue();
        // Reads the value through typedValue.resourceId, so the attribute must point to a
        // dimension resource. Unlike the getters above, nothing is caught here, and a lookup
        // failure reaches the caller.
        context.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        return context.getResources().getDimension(typedValue.resourceId);
    }
}
