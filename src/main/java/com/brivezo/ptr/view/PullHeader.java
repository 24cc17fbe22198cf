/*
 * Renders the pull-to-refresh header: an inflated row with a status label, a progress bar and, in
 * arrow mode, an ArrowView. The row is added at mRefreshHeight pixels tall, and how much of it
 * shows is set by a top padding of height minus mRefreshHeight, so a negative padding hides the
 * part above the visible strip. The caller moves it with pullHeight or setPullHeight and switches
 * among four states: pull, release, refreshing and done. Each state sets the label from
 * mStateLabels and updates the arrow or the progress bar. Attributes are read once in the
 * constructor and applied in initView.
 */
package com.brivezo.ptr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivezo.ptr.R;
import com.brivezo.ptr.widget.ProgressBar;

import unnamed.PtrLogger;
import unnamed.DensityUtils;

/**
 * 头部刷新界面视图(非底部)
 */
public class PullHeader extends LinearLayout {
    private static final String TAG = "kkz.ptr.PullHeader";

    private static final long PULL_ANIMATION_DURATION = 250;
    private static final long RELEASE_ANIMATION_DURATION = 200;

    /**
     * Order matters: indexes 0 to 3 are the pull, release, refreshing and done labels used by the
     * state methods.
     */
    private static final int[] DEFAULT_STATE_LABELS = new int[] {
            R.string.ptr_header_pull_label,
            R.string.ptr_header_release_label,
            R.string.ptr_header_refreshing_label,
            R.string.ptr_header_done_label };

    /* Header类型，箭头 */
    private static final int TYPE_ARROW = 0;
    /* Header类型，进度条 */
    private static final int TYPE_PROGRESS = 1;

    /* 状态文本 */
    private TextView mStatusText;
    /* 箭头 View */
    private ArrowView mArrowView;
    /* 进度条 */
    private ProgressBar mProgressBar;

    /* 箭头向上旋转动画 */
    private RotateAnimation mRotateUpAnimation;
    /* 箭头向下旋转动画 */
    private RotateAnimation mRotateDownAnimation;

    /**
     * Height of the inflated row and the full pull distance, read from ptr_pullToRefreshOffset
     * with the ptr_pull_to_refresh_offset dimension as fallback.
     */
    private int mRefreshHeight;
    /* 头部类型：进度条或箭头 */
    private int mHeaderType;
    private int[] mStateLabels;
    private int mTextColor;
    /**
     * Tracked separately because any int is a valid colour, including -1, which is opaque white,
     * so the -1 default cannot mark the colour as unset.
     */
    private boolean mHasTextColor;
    private int mTextSize;

    /* 进度条样式 */
    private Drawable mProgressDrawable;
    /* 进度条样式 */
    private Drawable mIndeterminateDrawable;
    /* 进度条大小 */
    private int mProgressSize;
    /* 进度条颜色 */
    private int mProgressColor;
    /* 线宽 */
    private float mProgressStrokeWidth;

    /* 箭头大小 */
    private int mArrowSize;
    /* 箭头颜色 */
    private int mArrowColor;
    private boolean mHasArrowColor;
    /* 箭头线宽 */
    private float mArrowStrokeWidth;

    public PullHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Two styled reads are needed because the refresh offset belongs to the PtrView styleable
        // and the rest to PtrHeaderView; each array is recycled before the next one is obtained.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrView, R.attr.ptrViewStyle, 0);

        mRefreshHeight = a.getDimensionPixelSize(R.styleable.PtrView_ptr_pullToRefreshOffset,
                DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_pull_to_refresh_offset));

        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.PtrHeaderView, R.attr.ptrHeaderViewStyle, 0);

        // -1 below marks "not set" for sizes and widths; initView applies only values that differ from it.
        // Colours are applied only when their attribute is present.
        mHeaderType = a.getInteger(R.styleable.PtrHeaderView_ptr_headerType, TYPE_ARROW);

        mTextSize = a.getDimensionPixelSize(R.styleable.PtrHeaderView_ptr_headerTextSize, -1);
        mTextColor = a.getColor(R.styleable.PtrHeaderView_ptr_headerTextColor, -1);
        mHasTextColor = a.hasValue(R.styleable.PtrHeaderView_ptr_headerTextColor);

        mProgressDrawable = a.getDrawable(R.styleable.PtrHeaderView_ptr_headerProgressDrawable);
        mIndeterminateDrawable = a.getDrawable(R.styleable.PtrHeaderView_ptr_headerIndeterminateDrawable);
        mProgressSize = a.getDimensionPixelSize(R.styleable.PtrHeaderView_ptr_headerProgressSize, -1);
        mProgressColor = a.getColor(R.styleable.PtrHeaderView_ptr_headerProgressColor,
                context.getResources().getColor(R.color.ptr_text_color_default));
        mProgressStrokeWidth = a.getDimension(R.styleable.PtrHeaderView_ptr_headerProgressStrokeWidth,
                context.getResources().getDimension(R.dimen.ptr_progress_stroke_width_default));

        mArrowSize = a.getDimensionPixelSize(R.styleable.PtrHeaderView_ptr_headerArrowSize, -1);
        mArrowColor = a.getColor(R.styleable.PtrHeaderView_ptr_headerArrowColor, -1);
        mHasArrowColor = a.hasValue(R.styleable.PtrHeaderView_ptr_headerArrowColor);
        mArrowStrokeWidth = a.getDimension(R.styleable.PtrHeaderView_ptr_headerArrowStrokeWidth, -1f);

        a.recycle();

        // Starts with the shared default array; setPullStateLabels replaces the reference with a
        // new array rather than writing into the shared one.
        mStateLabels = DEFAULT_STATE_LABELS;

        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the layout root's size attributes are dropped; addView
        // gives the row full width and exactly mRefreshHeight of height.
        LinearLayout headView = (LinearLayout)View.inflate(context, R.layout.lib_ptr_pull_header, null);
        addView(headView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight));

        mStatusText = (TextView)findViewById(R.id.ptr_pull_status_text);
        if (mHasTextColor) {
            mStatusText.setTextColor(mTextColor);
        }
        if (mTextSize != -1) {
            mStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }

        mProgressBar = (ProgressBar)findViewById(R.id.ptr_pull_progress_bar);
        mProgressBar.setting(true, mProgressColor, mProgressStrokeWidth);
        if (mProgressDrawable != null) {
            mProgressBar.setProgressDrawable(mProgressDrawable);
        }
        if (mIndeterminateDrawable != null) {
            mProgressBar.setIndeterminateDrawable(mIndeterminateDrawable);
        }
        if (mProgressSize != -1) {
            // 默认不设置时，使用布局文件中指定的大小
            LayoutParams lp = (LayoutParams)mProgressBar.getLayoutParams();
            lp.width = lp.height = mProgressSize;
            mProgressBar.requestLayout();
        }

        mArrowView = (ArrowView)headView.findViewById(R.id.ptr_view_arrow);
        // In progress mode the arrow view is removed from the row, and the bar is made determinate
        // so pullHeight can show the pull as a fraction.
        if (mHeaderType == TYPE_ARROW) {
            if (mHasArrowColor) {
                mArrowView.setColor(mArrowColor);
            }
            if (mArrowStrokeWidth != -1f) {
                mArrowView.setStrokeWidth(mArrowStrokeWidth);
            }
            if (mArrowSize != -1) {
                LayoutParams lp = new LayoutParams(mArrowSize, mArrowSize);
                mArrowView.setLayoutParams(lp);
            }

            // The rotations are created only in arrow mode; the state methods use them only in
            // that mode.
            initAnimations();
        } else {
            headView.removeView(mArrowView);

            mProgressBar.setIndeterminate(false);
        }

        // Height 0 gives a top padding of minus mRefreshHeight, so the header starts fully hidden.
        setPullHeight(0);
    }

    private void initAnimations() {
        mRotateUpAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnimation.setDuration(PULL_ANIMATION_DURATION);
        mRotateUpAnimation.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the arrow turned 180 degrees, pointing up, after the 250 ms turn ends.
        // The down rotation turns it from -180 back to 0, pointing down again, over 200 ms.
        mRotateUpAnimation.setFillAfter(true);

        mRotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnimation.setDuration(RELEASE_ANIMATION_DURATION);
        mRotateDownAnimation.setInterpolator(new LinearInterpolator());
        mRotateDownAnimation.setFillAfter(true);
    }

    public final int getRefreshHeight() {
        return mRefreshHeight;
    }

    public final int getCurrentHeight() {
        // Inverse of setPullHeight: the padding is height minus mRefreshHeight, so adding
        // mRefreshHeight back gives the visible height. With mRefreshHeight 130 and padding -50 it
        // returns 80.
        return mRefreshHeight + getPaddingTop();
    }

    public final void pullHeight(int newTopMargin) {
        int newPadding = newTopMargin - mRefreshHeight;

        PtrLogger.info(TAG, "changePullOffset paddingTop: " + newPadding + ", height: " + newTopMargin);

        if (mHeaderType == TYPE_PROGRESS) {
            mProgressBar.setIndeterminate(false);
            int max = 100;

            // Maps the pull to 0..100 with pixel 30 as the zero point, multiplying before the
            // integer division to keep precision. With mRefreshHeight 130 and newTopMargin 80: 100
            // * 50 / 100 = 50. Pulls under 30 give a negative value and pulls past mRefreshHeight
            // give more than 100; both are passed to setProgress unchanged.
            int progress = max * (newTopMargin - 30) / (mRefreshHeight - 30);
            mProgressBar.setProgress(progress);
        }

        setPadding(0, newPadding, 0, 0);
    }

    /**
     * 设置Header当前高度
     */
    public final void setPullHeight(int height) {
        setPadding(0, height - mRefreshHeight, 0, 0);
    }

    /**
     * 切换到放开刷新状态
     */
    public final void setReleaseToRefreshState() {
        if (mHeaderType == TYPE_PROGRESS) {
            mProgressBar.setIndeterminate(false);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mArrowView.setVisibility(View.VISIBLE);
            mArrowView.startAnimation(mRotateUpAnimation);
        }

        mStatusText.setText(mStateLabels[1]);
    }

    /**
     * 切换到下拉刷新状态
     */
    public final void setPullToRefreshState(boolean reset) {
        if (mHeaderType == TYPE_PROGRESS) {
            mProgressBar.setIndeterminate(false);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mArrowView.setVisibility(View.VISIBLE);

            // The down rotation runs only when reset is true; otherwise no new animation is
            // started on the arrow.
            if (reset) {
                mArrowView.startAnimation(mRotateDownAnimation);
            }
        }

        mStatusText.setText(mStateLabels[0]);
    }

    /**
     * 切换到加载状态
     */
    public final void setRefreshState() {
        if (mHeaderType == TYPE_PROGRESS) {
            mProgressBar.setIndeterminate(true);
        } else {
            // In arrow mode the bar replaces the arrow, and clearAnimation drops the filled-after
            // rotation left by the release state.
            mProgressBar.setVisibility(View.VISIBLE);
            mArrowView.setVisibility(View.GONE);
            mArrowView.clearAnimation();
        }

        mStatusText.setText(mStateLabels[2]);
    }

    /**
     * 切换到加载完成状态
     */
    public final void setDoneState() {
        if (mHeaderType == TYPE_PROGRESS) {
            // Progress mode keeps the bar indeterminate in the done state, while arrow mode hides
            // both the arrow and the bar and leaves only the label.
            mProgressBar.setIndeterminate(true);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mArrowView.setVisibility(View.GONE);
            mArrowView.clearAnimation();
        }

        mStatusText.setText(mStateLabels[3]);
    }

    /**
     * 设置下拉刷新状态文本提示
     *
     * @param stateLabels
     *            长度为4个，顺序为下拉刷新，释放开始刷新，加载中，加载完成
     */
    public final void setPullStateLabels(int[] stateLabels) {
        // Null or empty input restores the defaults. Otherwise, missing or non-positive entries
        // fall back to the default at the same index, and entries past the fourth are ignored. For
        // {R1, 0} the result is R1 followed by the default release, refreshing and done labels.
        if (stateLabels == null || stateLabels.length == 0) {
            mStateLabels = DEFAULT_STATE_LABELS;
        }
        else {
            mStateLabels = new int[DEFAULT_STATE_LABELS.length];

            for (int i = 0, len = DEFAULT_STATE_LABELS.length, lenState = stateLabels.length; i < len; i++) {
                if (i < lenState) {
                    mStateLabels[i] = stateLabels[i] > 0 ? stateLabels[i] : DEFAULT_STATE_LABELS[i];
                } else {
                    mStateLabels[i] = DEFAULT_STATE_LABELS[i];
                }
            }
        }
    }

    public final void setTextColor(int textColor) {
        mStatusText.setTextColor(textColor);
    }
}
