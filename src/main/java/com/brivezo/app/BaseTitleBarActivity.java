/*
 * Wraps every subclass layout in a shared root RelativeLayout that holds a TitleBar. onCreate
 * installs the base layout, and the setContentView overrides then add the subclass content into
 * that container, by default below the title bar, instead of replacing the window content. When
 * isShowTitleBar returns true, the title bar becomes the support action bar, and its back button
 * calls onBackPressed; otherwise it is removed from the container. A progress indicator is created
 * lazily inside the title bar and then shown, hidden, resized or recoloured.
 */
package com.brivezo.app;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivezo.core.R;
import com.brivezo.widget.ProgressBar;
import com.brivezo.widget.TitleBar;

public class BaseTitleBarActivity extends BaseActivity {

    /**
     * Null until onCreate, so a subclass must call super.onCreate before its own setContentView or
     * addRootContentView.
     */
    protected RelativeLayout mBaseRootContainer;

    protected TitleBar mTitleBar;

    private ProgressBar titleProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly because the overrides below add views into
        // mBaseRootContainer, which is still null at this point.
        super.setContentView(R.layout.lib_core_activity_base_title_bar);
        initTitleBar();
    }

    private void initTitleBar() {
        mBaseRootContainer = findById(R.id.lay_base_root_container);
        mTitleBar = findById(R.id.title_bar);
        // Evaluated inside super.onCreate, before the subclass's own onCreate body runs, so an
        // override must not depend on fields set there.
        if (isShowTitleBar()) {
            settingTitleBar(mTitleBar);
            setSupportActionBar(mTitleBar);
            setBackViewVisible(true);
            setBackViewClickListener(backClickListener);
        } else {
            // mTitleBar still refers to the removed view, so the title bar setters keep working on
            // it without any visible effect.
            mBaseRootContainer.removeView(mTitleBar);
        }
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * Hook that runs before the bar becomes the support action bar and gets its back button.
     */
    protected void settingTitleBar(TitleBar titleBar) {

    }

    /**
     * 状态栏透明
     */
    protected void transparentStatusBar() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT); older devices keep their status bar
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout's root layout params, so the content goes
        // through the default path: match_parent, below the title bar.
        View contentView = View.inflate(this, layoutResID, null);
        setContentView(contentView, null);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Caller-given params are copied without a BELOW rule, so such content is laid out from
        // the top of the container and can overlap the title bar.
        if (params != null) {
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(params);
            mBaseRootContainer.addView(view, layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams
                    = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW,
                    R.id.title_bar);
            mBaseRootContainer.addView(view, layoutParams);
        }
    }

    /**
     * 向根布局添加View
     */
    protected void addRootContentView(@NonNull View view) {
        // Fills the whole container with no BELOW rule, so the view can cover the title bar area;
        // the index overloads set the view's place in the child order.
        mBaseRootContainer.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 向根布局添加View
     */
    protected void addRootContentView(@NonNull View view, int index) {
        mBaseRootContainer.addView(view, index, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 向根布局添加View
     */
    protected void addRootContentView(@NonNull View view, int index, RelativeLayout.LayoutParams params) {
        mBaseRootContainer.addView(view, index, params);
    }

    /**
     * 设置返回按钮显示
     */
    protected void setBackViewVisible(boolean visible) {
        // Every setter from here on dereferences mTitleBar, so it must be called after onCreate.
        mTitleBar.setBackViewVisible(visible);
    }

    protected boolean isBackViewVisibility() {
        // Reads the DISPLAY_HOME_AS_UP bit of the support action bar rather than the TitleBar's
        // own back view, and reports false when there is no action bar, for example when the title
        // bar is hidden.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        } else {
            return false;
        }
    }

    /**
     * 设置返回按钮颜色
     */
    protected void setBackViewColor(@ColorInt int colorRes) {
        mTitleBar.setBackViewColor(colorRes);
    }

    protected void setBackViewBackground(@DrawableRes int id) {
        mTitleBar.setBackViewBackground(id);
    }

    protected void setBackViewBackgroundColor(@ColorInt int color) {
        mTitleBar.setBackViewBackgroundColor(color);
    }

    /**
     * 设置返回按钮点击事件
     */
    protected void setBackViewClickListener(View.OnClickListener listener) {
        mTitleBar.setNavigationOnClickListener(listener);
    }

    protected void setTitleTextColor(@ColorInt int colorRes) {
        mTitleBar.setTitleTextColor(colorRes);
    }

    protected void setTitleMarqueeEnable(boolean enable) {
        mTitleBar.setTitleMarqueeEnable(enable);
    }

    protected void showTitleBarProgress() {
        // Created once on the first call and then only made visible again; the stroke colour
        // follows the title text colour at creation time.
        if (titleProgressBar == null) {
            titleProgressBar = new ProgressBar(this);
            titleProgressBar.setProgressShape(1);
            titleProgressBar.setStrokeWidth(dp2px(2));
            TextView titleView = mTitleBar.getTitleView();
            if (titleView != null) {
                titleProgressBar.setStrokeColor(titleView.getCurrentTextColor());
            }
            // Half the title bar's current height, for example 56 px gives a 28 px square with 14
            // px margins on each side; before layout the height is 0, so the size is 0.
            int size = mTitleBar.getHeight() / 2;
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(size, size, Gravity.CENTER_VERTICAL | Gravity.END);
            params.leftMargin = params.rightMargin = size / 2;
            mTitleBar.addView(titleProgressBar, params);
        }
        titleProgressBar.setVisibility(View.VISIBLE);
    }

    protected void dismissTitleBarProgress() {
        if (titleProgressBar != null) {
            titleProgressBar.setVisibility(View.GONE);
        }
    }

    protected void setTitleProgressSize(int width, int height) {
        if (titleProgressBar != null) {
            // The cast holds because showTitleBarProgress added the bar to the Toolbar with
            // Toolbar.LayoutParams.
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) titleProgressBar.getLayoutParams();
            params.width = width;
            params.height = height;
            // Needed so the changed width and height are applied.
            titleProgressBar.requestLayout();
        }
    }

    protected void setTitleProgressColor(@ColorInt int color) {
        if (titleProgressBar != null) {
            titleProgressBar.setStrokeColor(color);
        }
    }

    protected void setTitleProgressStrokeWidth(float strokeWidth) {
        if (titleProgressBar != null) {
            titleProgressBar.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * Field initialisers run in the constructor, before onCreate, so initTitleBar always receives
     * a non-null listener.
     */
    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
}
