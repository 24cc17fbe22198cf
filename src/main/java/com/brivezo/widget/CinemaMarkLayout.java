/*
 * Shows a wrapping row of mark labels parsed from a comma-separated string, laid out by
 * FlexboxLayout. setFlags clears the old marks and asks createMarkViews for one inflated
 * FlatTextView per entry. It then either adds them and shows the layout or, when there are none,
 * applies the caller's visibility. Only the 3D and IMAX entries of the label table are consulted;
 * they are matched case-insensitively and shown upper-case in fake bold.
 */
package com.brivezo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.brivezo.core.R;
import com.brivezo.widget.flat.FlatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DensityUtils;

/**
 * @ClassName CinemaMarkLayout
 * @Description 影院标记布局（热销、预售等）
 */
public class CinemaMarkLayout extends FlexboxLayout {

    // 热销、预售等
    private static final String[] markLabels = {"热", "预售", "巨幕", "新", "惠", "座",
            "约", "抢","3D", "IMAX"};

    public CinemaMarkLayout(Context context) {
        this(context, null);
    }

    public CinemaMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlags(String flags) {
        setFlags(flags, View.GONE);
    }

    /**
     * 设置flag
     * @param flags 以逗号分隔的flag
     * @param noFlagVisibility 无flag时的可见性，建议为{@link View#GONE}或{@link View#INVISIBLE}
     *                         若flag为空或flag不存在，这里会进行相应设置
     */
    public void setFlags(String flags, int noFlagVisibility) {
        removeAllViews();
        FlatTextView[] textViews = createMarkViews(flags);
        if (textViews == null || textViews.length <= 0) {
            setVisibility(noFlagVisibility);
        } else {
            setVisibility(View.VISIBLE);
            for (FlatTextView view : textViews) {
                addView(view);
            }
        }
    }

    private FlatTextView[] createMarkViews(String flags) {
        // Entries are not trimmed, so " 3D" does not get the special case. A string of only commas
        // splits to an empty array, which leads to null and the no-flag visibility.
        String[] split = TextUtils.isEmpty(flags) ? null : flags.split(",");

        if (split == null || split.length <= 0) {
            return null;
        }

        // The shift doubles the resource size, so a 3 px resource gives a 6 px right margin after
        // each mark.
        final int margin = DensityUtils.getDimensionPixelSize(getContext(), R.dimen.dp2) << 1;
        List<FlatTextView> textList = new ArrayList<>();
        for (String eachFlag : split) {
            FlatTextView textView = (FlatTextView) View.inflate(
                    getContext(), com.brivezo.cinephile.R.layout.widget_cinema_mark_text_view, null);
            final String label;
            // 3D，IMAX要大写并加粗，需特殊设置
            if (markLabels[8].equalsIgnoreCase(eachFlag) || markLabels[9].equalsIgnoreCase(eachFlag)) {
                // For example "imax" becomes "IMAX". Every view is freshly inflated, so bold text
                // never carries over to the other entries, which keep their text as given.
                label = eachFlag.toUpperCase(Locale.getDefault());
                textView.getPaint().setFakeBoldText(true);
            } else {
                label = eachFlag;
            }
            textView.setText(label);
            textView.setSingleLine();

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, margin, 0);
            textView.setLayoutParams(params);

            textList.add(textView);
        }

        if (textList.size() > 0) {
            return textList.toArray(new FlatTextView[textList.size()]);
        }
        return null;
    }
}
