/*
 * Shows a footer row with a progress bar and a label while more items load. Sizes, colours and the
 * drawable are read once from styled attributes in the constructor, then applied to the inflated
 * child views in initView. After that, setHasMore, loadingMore, visible and hide toggle the
 * visibility of the row and its two children. The label switches between the loading text and the
 * no-more-data text.
 */
package com.brivezo.ptr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivezo.ptr.R;
import com.brivezo.ptr.widget.ProgressBar;

import unnamed.StringUtils;

/**
 * 上拉加载 加载更多界面(非Header)
 */
public class LoadMoreFooter extends LinearLayout {
    private ProgressBar mProgressBar;
    private TextView mTextView;

    /**
     * 加载中显示的文本
     */
    private CharSequence mRefreshingText;
    /** 没有更多数据界面显示的文本 */
    private CharSequence mNoMoreDataText;
    /** 底部高度 */
    private int mFooterHeight;
    /** 没有更多数据时，是否显示提示 */
    private boolean mShowTipWhileNoMoreData;

    /* Text */
    /* 文本颜色 */
    private int mTextColor;
    /* 文本尺寸 */
    private int mTextSize;

    /* Progress */
    /* 进度条样式 */
    private Drawable mIndeterminateDrawable;
    /* 进度条大小 */
    private int mProgressSize;
    /* 进度条颜色 */
    private int mProgressColor;
    /* 进度条线宽 */
    private float mProgressStrokeWidth;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Values come from the XML attributes, then the ptrFooterViewStyle theme default, then the
        // fallbacks given here. A size of -1 means unset, and initView applies only positive
        // sizes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrFooterView, R.attr.ptrFooterViewStyle, 0);

        mFooterHeight = a.getDimensionPixelSize(R.styleable.PtrFooterView_ptr_footerHeight, -1);
        mShowTipWhileNoMoreData = a.getBoolean(R.styleable.PtrFooterView_ptr_footerShowTipWhileNoMoreData, false);

        mTextColor = a.getColor(R.styleable.PtrFooterView_ptr_footerTextColor, context.getResources().getColor(R.color.ptr_text_color_default));
        mTextSize = a.getDimensionPixelSize(R.styleable.PtrFooterView_ptr_footerTextSize, -1);

        mIndeterminateDrawable = a.getDrawable(R.styleable.PtrFooterView_ptr_footerIndeterminateDrawable);
        mProgressSize = a.getDimensionPixelSize(R.styleable.PtrFooterView_ptr_footerProgressSize, -1);
        mProgressColor = a.getColor(R.styleable.PtrFooterView_ptr_footerProgressColor, context.getResources().getColor(R.color.ptr_text_color_default));
        mProgressStrokeWidth = a.getDimension(R.styleable.PtrFooterView_ptr_footerProgressStrokeWidth, context.getResources().getDimension(R.dimen.ptr_progress_stroke_width_default));

        // The TypedArray must be recycled after the last read, so every needed value is copied
        // into a field first.
        a.recycle();

        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the layout's views become children of this footer and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lib_ptr_load_more_footer, this, true);

        mProgressBar = (ProgressBar)findViewById(R.id.ptr_load_more_progress_bar);
        if (mIndeterminateDrawable != null) {
            mProgressBar.setIndeterminateDrawable(mIndeterminateDrawable);
        }
        mProgressBar.setting(true, mProgressColor, mProgressStrokeWidth);

        if (mProgressSize > 0) {
            // A positive size replaces the bar's layout params with a square of that many pixels;
            // otherwise the size from the layout file stands.
            LayoutParams lp = new LayoutParams(mProgressSize, mProgressSize);
            mProgressBar.setLayoutParams(lp);
        }

        mTextView = (TextView)findViewById(R.id.ptr_load_more_text);
        mTextView.setTextColor(mTextColor);

        if (mTextSize > 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        if (mFooterHeight > 0) {
            // The configured footer height is applied as the text view's height rather than the
            // row's.
            mTextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mFooterHeight));
        }

        mRefreshingText = StringUtils.getString(context, R.string.ptr_footer_refreshing_label);
        mNoMoreDataText = StringUtils.getString(context, R.string.ptr_footer_no_more_data_label);

        // Sets the label's minimum width in ems to the longer label's character count, so it is at
        // least that wide whichever text is shown. For labels of 5 and 4 characters it becomes 5
        // ems.
        mTextView.setMinEms(Math.max(mRefreshingText.length(), mNoMoreDataText.length()));
    }

    public final void setHasMore(boolean hasMore) {
        // When hasMore is true, the whole row shows with the loading text. Otherwise the
        // no-more-data text shows without the progress bar if mShowTipWhileNoMoreData is set; if
        // it is not set, the row and both children are hidden.
        if (hasMore) {
            setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
            mTextView.setVisibility(VISIBLE);

            mTextView.setText(mRefreshingText);
        } else {
            if (mShowTipWhileNoMoreData) {
                mProgressBar.setVisibility(GONE);
                mTextView.setVisibility(VISIBLE);

                setVisibility(VISIBLE);
                mTextView.setText(mNoMoreDataText);
            } else {
                hide();
            }
        }
    }

    /**
     * 显示加载提示
     */
    public final void visible() {
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);

        setVisibility(VISIBLE);
    }

    /**
     * 隐藏加载提示
     */
    public final void hide() {
        // Hides the children as well as the row, so making only the row visible again would still
        // show nothing. visible, loadingMore and setHasMore(true) show both children again.
        mProgressBar.setVisibility(GONE);
        mTextView.setVisibility(GONE);

        setVisibility(GONE);
    }

    /**
     * 显示加载更多状态
     */
    public final void loadingMore() {
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);

        setVisibility(VISIBLE);
        mTextView.setText(mRefreshingText);
    }

    /**
     * Replaces the text shown while more can be loaded.
     */
    public final void setText(CharSequence text) {
        // Stored as the loading text, so later setHasMore(true) and loadingMore calls show it
        // again. It also appears at once, even if the no-more-data text is on screen.
        mRefreshingText = text;
        mTextView.setText(text);
    }

    public final void setTextColor(int color) {
        // Changes only the label's current colour; mTextColor keeps the value read from
        // attributes.
        mTextView.setTextColor(color);
    }
}
