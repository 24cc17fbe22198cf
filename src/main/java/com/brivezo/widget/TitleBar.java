/*
 * Extends the support Toolbar to center its built-in title. init clears insets and margins and
 * tags the navigation button with a fixed content description. getTitleView and getNavView find
 * the title and navigation views by searching the bar's views for the title text and that
 * description. onLayout then re-lays the title horizontally with equal space on both sides. Both
 * lookups cache the first match, and the back-view setters do nothing when getNavView returns
 * null.
 */
package com.brivezo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TitleBar extends Toolbar {

    private static final String NAV_BUTTON_DESCRIPTION = "brivezo.nav.button";

    /**
     * the middle title.
     */
    private TextView mTitleView;
    private View navView;

    private int titleMargin;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getNavView searches for the current navigation content description, which is set here to
        // this fixed marker.
        setNavigationContentDescription(NAV_BUTTON_DESCRIPTION);
        // All built-in margins and insets are zeroed so that onLayout's own spacing alone
        // positions the title.
        setTitleMargin(0,0,0,0);
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0,0);
        setContentInsetStartWithNavigation(0);
    }

    @Nullable
    public TextView getTitleView() {
        if (mTitleView != null) {
            return mTitleView;
        }
        final CharSequence title = getTitle();

        final ArrayList<View> views = new ArrayList<>(1);
        // Takes the first view whose text matches the title. If nothing matches, it returns null
        // and the search runs again on the next call.
        findViewsWithText(views, title, FIND_VIEWS_WITH_TEXT);

        if (!views.isEmpty()) {
            mTitleView = (TextView) views.get(0);
            // Gravity is set only once, when the view is first found and cached.
            mTitleView.setGravity(Gravity.CENTER);
            return mTitleView;
        }
        return null;
    }

    @Nullable
    public View getNavView() {
        if (navView != null) {
            return navView;
        }

        final CharSequence navDesc = getNavigationContentDescription();
        final ArrayList<View> views = new ArrayList<>(1);
        // Matches by content description; with no match it returns null and retries on the next
        // call.
        findViewsWithText(views, navDesc, FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        if (!views.isEmpty()) {
            navView = views.get(0);
            return navView;
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // layout title view center
        final TextView titleView = getTitleView();
        if (titleView != null) {
            final boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
            final int width = getWidth();
            final int height = getHeight();
            final int padLeft = getPaddingLeft();
            final int padRight = getPaddingRight();

            final View navView = getNavView();

            final int navViewWidth = (navView != null) ? navView.getMeasuredWidth() : 0;
            final int titleViewWidth;
            if (isRtl) {
                titleViewWidth = navViewWidth + padRight;
            } else {
                titleViewWidth = navViewWidth + padLeft;
            }

            // The left reserve is the navigation view's width plus the padding on its side, but
            // never less than the left padding.
            final int titleViewLeft = Math.max(titleViewWidth, padLeft);
            // Each item shown as an action button is reserved as a square as wide as the bar is
            // tall, and the overflow button one more when visible items went there.
            final MenuBuilder menu = (MenuBuilder) getMenu();
            final int menuMaxSpace = (menu.getActionItems().size()
                    + (menu.getNonActionItems().isEmpty() ? 0 : 1)) * (height);
            final int rightSpace = Math.max(menuMaxSpace, padRight);

            // same space on both sides keeps the title centered
            final int need2Gone = Math.max(Math.max(titleViewLeft, rightSpace), titleMargin);
            // Example: width 1080, nav 168, no padding, two action items, no overflow and
            // titleMargin 0. The left reserve is 168 and the right is 336, so the title spans 336
            // to 744.
            final int titleWidth = width - need2Gone * 2;
            // Only the horizontal bounds change; the top and bottom that Toolbar chose are kept.
            titleView.layout(need2Gone, titleView.getTop(), need2Gone + titleWidth, titleView.getBottom());
        }
    }

    public void setTitleMarqueeEnable(boolean enable) {
        final TextView titleView = getTitleView();
        if (titleView != null) {
            if (enable) {
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A marquee scrolls only while the view is selected, and a repeat limit of -1
                // repeats it without end.
                titleView.setMarqueeRepeatLimit(-1);
                titleView.setSelected(true);
            } else {
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setSelected(false);
            }
        }
    }

    /**
     * Minimum space kept on each side of the title; the requested layout applies it in onLayout.
     */
    public void setTitleMargin(int margin) {
        this.titleMargin = margin;
        requestLayout();
    }

    public void setBackViewVisible(boolean visible) {
        final View navView = getNavView();
        if (navView != null) {
            // Uses GONE rather than INVISIBLE, so a hidden view takes no space in the Toolbar's
            // own layout.
            navView.setVisibility(visible? View.VISIBLE:View.GONE);
        }
    }

    public void setBackViewColor(@ColorInt int color) {
        final View navView = getNavView();

        // Tints only an ImageView navigation view; other view types are left unchanged.
        if (navView != null && navView instanceof ImageView) {
            final ImageView imgBtn = (ImageView) navView;
            imgBtn.setColorFilter(color);
        }
    }

    public void setBackViewBackground(@DrawableRes int resId) {
        final View navView = getNavView();

        if (navView != null && navView instanceof ImageView) {
            // Loaded against the current theme so that theme attributes in the drawable resolve.
            final Drawable d = ResourcesCompat.getDrawable(getResources(), resId, getContext().getTheme());
            ViewCompat.setBackground(navView, d);
        }
    }

    public void setBackViewBackgroundColor(@ColorInt int color) {
        final View navView = getNavView();
        if (navView != null && navView instanceof ImageView) {
            navView.setBackgroundColor(color);
        }
    }
}
