/*
 * Shows a comma-separated flag string as a wrapping row of small tag views. setFlags clears the
 * old tags and asks createMarkViews for new ones. If there are any, it adds them and becomes
 * visible; otherwise it hides itself with GONE or with the state the caller gives.
 */
package com.brivezo.ui.purchase.moviePlan;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.brivezo.cinephile.R;
import com.brivezo.widget.flat.FlatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.DensityUtils;

public class CinemaMarkLayout extends FlexboxLayout{
    /**
     * Only entries 8 and 9 are used, to match the 3D and IMAX flags case-insensitively.
     */
    private static final String[] MARK_NAMES = {"热", "预售", "巨幕", "新", "惠", "座", "约", "抢", "3D", "IMAX"};

    public CinemaMarkLayout(Context context) {
        this(context, null);
    }

    public CinemaMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不显示默认标签
     */
    public void setFlags(String flags){
        setFlags(flags, GONE);
    }

    /**
     * 显示默认标示
     * @param goneOrInVisible 默认布局的 visible 状态，可选值为 {@link View#GONE} 或 {@link View#INVISIBLE}
     */
    public void setFlags(String flags, int goneOrInVisible){
        removeAllViews();

        FlatTextView[] views = createMarkViews(flags);

        if(views != null && views.length > 0){
            setVisibility(VISIBLE);

            for(FlatTextView view : views){
                addView(view);
            }
        }else {
            // Reached for a null or empty string, or one with no usable pieces. The caller picks
            // GONE to drop the layout's space or INVISIBLE to keep it.
            setVisibility(goneOrInVisible);
        }
    }

    private FlatTextView[] createMarkViews(String flags){
        String[] temp = null;

        if(!TextUtils.isEmpty(flags)) {
            // Splitting keeps empty pieces between commas, so "a,,b" gives a blank middle tag. A
            // string made only of commas splits to no pieces, so nothing is created and null is
            // returned.
            temp = flags.split(",");
        }

        if(temp != null && temp.length > 0) {
            int left = DensityUtils.dp2px(getContext(),2.0F);
            // Each tag gets a right margin of twice 2 dp, that is 4 dp converted to pixels.
            int realLeft = left * 2;

            List<FlatTextView> views = new ArrayList<>();

            for(String flag : temp){
                FlatTextView flatTextView = (FlatTextView) View.inflate(getContext(), R.layout.widget_cinema_mark_text_view, null);

                // Flags such as "3d" or "imax" are upper-cased in the default locale and drawn
                // bold.
                if(MARK_NAMES[8].equalsIgnoreCase(flag) || MARK_NAMES[9].equalsIgnoreCase(flag)){
                    flag = flag.toUpperCase(Locale.getDefault());
                    flatTextView.getPaint().setFakeBoldText(true);
                }

                flatTextView.setText(flag);
                flatTextView.setSingleLine();

                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, realLeft, 0);
                flatTextView.setLayoutParams(params);

                views.add(flatTextView);
            }

            if(views.size() > 0){
                return views.toArray(new FlatTextView[views.size()]);
            }
        }

        return null;
    }
}
