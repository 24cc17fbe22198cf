/*
 * A frame that shows either a loading row (a progress bar plus status text) or an empty-state tip
 * for "no data" or "no network". The empty-state tip uses an optional custom layout named by a
 * style attribute, and falls back to the default row when there is none. The constructor reads
 * style attributes for colours, sizes, drawables and the link click mode, then inflates both
 * layouts. Each show method sets one of three state flags and clears the other two, and the text
 * setters use those flags to decide whether a new string reaches the screen at once. One shared
 * click listener routes taps to the no-data listener, the no-network listener, a refresh callback
 * or the system network settings.
 */
package com.brivezo.ptr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivezo.ptr.R;
import com.brivezo.ptr.widget.ProgressBar;

import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.NetworkUtils;

/**
 * 加载相关提示信息视图，如加载提示，无数据提示，无网络提示等。
 */
public class TipHeader extends FrameLayout {

    /**
     * These are the values of the link click mode attribute. With refresh, a no-network link tap
     * calls the app's listener or refresh callback. With open-settings, it launches the network
     * settings. Any other value makes that tap do nothing.
     */
    private static final int MODE_REFRESH       = 0x00;
    private static final int MODE_OPEN_SETTINGS = 0x01;

    /**
     * The show methods set these flags, and the click listener and the setters read them to learn
     * which tip is current. hideTip clears the two empty-state flags but leaves showingProgress as
     * it was.
     */
    private boolean showingProgress;
    private boolean showingNoData;
    private boolean showingNoNetwork;

    /**
     * This is the default until the constructor reads the attribute, which falls back to the same
     * value.
     */
    private int mode = MODE_OPEN_SETTINGS;

    /**
     * The default row is always created. The custom views below stay null when no custom layout is
     * given, or when that layout lacks the matching id.
     */
    private LinearLayout defaultTipLayout;

    private ProgressBar progressBar;
    private TextView    statusText;

    /**
     * One custom layout serves both the no-data and the no-network tip. Its label, content, link
     * and icon views are looked up by fixed ids, and any of them may be absent.
     */
    private View        noDataView;
    private View        noDataDrawableView;
    private TextView    noDataLabelText;
    private TextView    noDataContentText;
    private TextView    noDataLinkText;

    private int mMinHeight;
    private int mOrientation;
    private int textSize;
    private int mTextColor;
    private int linkTextColor;
    private int progressSize;
    private int progressColor;
    private float progressStrokeWidth;
    private Drawable indeterminateDrawable;
    private Drawable noDataDrawable;
    private Drawable noNetDrawable;
    /**
     * -1 means no custom empty-state layout was configured.
     */
    private int noDataLayoutRes;
    /**
     * When true, an empty content string hides the content view entirely instead of leaving it
     * visible with no text.
     */
    private boolean textGoneWhileNoContent;

    /**
     * The show methods apply these texts. noDataLink has no default, so the no-data link stays
     * hidden until setNoDataLink supplies a non-empty value.
     */
    private String loadingText;
    private String noDataLabel;
    private String noDataContent;
    private String noDataLink;
    private String noNetLabel;
    private String noNetContent;
    private String noNetLink;

    private OnClickListener noDataClickListener;
    private OnClickListener noNetClickListener;
    private RefreshClickListener refreshClickListener;

    /**
     * The no-data listener takes priority while the no-data tip is up. Otherwise a tap acts only
     * when isNoNetLinkEnabled holds. For example, while the custom no-network tip shows a link in
     * refresh mode with no no-net listener set, the tap calls onRefreshClick. In the no-data state
     * with no listener, the tap does nothing.
     */
    private OnClickListener tipClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (showingNoData && noDataClickListener != null) {
                noDataClickListener.onClick(v);
            } else if (isNoNetLinkEnabled()) {
                if (mode == MODE_REFRESH) {
                    if (noNetClickListener != null) {
                        noNetClickListener.onClick(v);
                    } else {
                        if (refreshClickListener != null) {
                            refreshClickListener.onRefreshClick();
                        }
                    }
                } else if (mode == MODE_OPEN_SETTINGS) {
                    NetworkUtils.openNetworkSettings(getContext());
                }
            }
        }
    };

    public TipHeader(Context context) {
        this(context, null);
    }

    public TipHeader(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ptrTipViewStyle);
    }

    public TipHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values come first from the XML attributes and then from the theme style named by
        // defStyle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrTipView, defStyle, 0);

        noDataLayoutRes = a.getResourceId(R.styleable.PtrTipView_ptr_tipNoDataLayout, -1); // 自定义无数据
        mode = a.getInt(R.styleable.PtrTipView_ptr_tipLinkClickMode, MODE_OPEN_SETTINGS); // 无网络后点击链接的动作

        mMinHeight = a.getDimensionPixelOffset(R.styleable.PtrTipView_ptr_tipMinHeight,
                DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_tip_min_height)); // 提示最小高度
        mOrientation = a.getInteger(R.styleable.PtrTipView_android_orientation,
                LinearLayout.HORIZONTAL); // 布局方向
        // -1 means no size was given, and initViews then keeps the text size from the layout.
        textSize = a.getDimensionPixelSize(R.styleable.PtrTipView_ptr_tipTextSize, -1);
        mTextColor = a.getColor(R.styleable.PtrTipView_ptr_tipTextColor,
                context.getResources().getColor(R.color.ptr_text_color_default)); // 文本颜色
        // With no link colour set, links use the plain text colour.
        linkTextColor = a.getColor(R.styleable.PtrTipView_ptr_tipLinkTextColor, mTextColor); // 链接颜色

        indeterminateDrawable = a.getDrawable(R.styleable.PtrTipView_ptr_tipIndeterminateDrawable); // 进度条动画
        noDataDrawable = a.getDrawable(R.styleable.PtrTipView_ptr_tipNoDataDrawable); // 无数据图标
        noNetDrawable = a.getDrawable(R.styleable.PtrTipView_ptr_tipNoNetDrawable); // 无网络图标

        progressSize = a.getDimensionPixelSize(R.styleable.PtrTipView_ptr_tipProgressSize,
                DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_progress_size_default));
        progressColor = a.getColor(R.styleable.PtrTipView_ptr_tipProgressColor,
                context.getResources().getColor(R.color.ptr_text_color_default));
        progressStrokeWidth = a.getDimension(R.styleable.PtrTipView_ptr_tipProgressStrokeWidth,
                context.getResources().getDimension(R.dimen.ptr_progress_stroke_width_default));

        textGoneWhileNoContent = a.getBoolean(R.styleable.PtrTipView_ptr_tipTextGoneWhileNoContent, false);
        // The attribute array is recycled only after every field is read, because initViews needs
        // those fields.
        a.recycle();

        // This must run after the style fields are read, since it applies their colours, sizes,
        // orientation and drawable.
        initViews(context);

        // No show method has run yet, so these strings only take effect on the first
        // showNoDataTip, showNoNetworkTip or showLoadingProgress.
        loadingText = StringUtils.getString(context, R.string.ptr_tip_loading_label);

        noDataLabel = StringUtils.getString(context, R.string.ptr_tip_no_data_label_default);
        noDataContent = StringUtils.getString(context, R.string.ptr_tip_no_data_content_default);

        noNetLabel = StringUtils.getString(context, R.string.ptr_tip_no_network_label_default);
        noNetContent = StringUtils.getString(context, R.string.ptr_tip_no_network_content_default);
        noNetLink = StringUtils.getString(context, R.string.ptr_tip_no_network_link_default);
    }

    private void initViews(Context context) {
        if (noDataLayoutRes != -1) { // 未指定布局则不使用自定义无数据视图
            // The layout is inflated with no parent, so the explicit LayoutParams in addView
            // decide its size.
            noDataView = View.inflate(context, noDataLayoutRes, null);
            if (noDataView != null) {
                // The whole custom view is clickable at first. The show methods later move the
                // listener onto the link when a link text is present.
                noDataView.setOnClickListener(tipClickListener);
                noDataLabelText = (TextView) noDataView.findViewById(R.id.ptr_no_data_label_text);
                noDataContentText = (TextView) noDataView.findViewById(R.id.ptr_no_data_content_text);
                noDataLinkText = (TextView) noDataView.findViewById(R.id.ptr_no_data_link_text);
                noDataDrawableView = noDataView.findViewById(R.id.ptr_no_data_drawable);

                if (noDataLinkText != null) {
                    noDataLinkText.setTextColor(linkTextColor);
                    noDataLinkText.setOnClickListener(tipClickListener);
                }
                // Both layouts fill the frame. The default row is added after this one, so it sits
                // above it in drawing order.
                addView(noDataView, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        defaultTipLayout = (LinearLayout) View.inflate(context, R.layout.lib_ptr_tip_default, null);
        defaultTipLayout.setOrientation(mOrientation);
                addView(defaultTipLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = (ProgressBar) defaultTipLayout.findViewById(R.id.ptr_tip_progress_bar_default);
                // This call makes the bar paint its own arc in the configured colour and width. A
                // supplied indeterminate drawable then hands drawing back to the platform.
                progressBar.setting(true, progressColor, progressStrokeWidth);
        if (indeterminateDrawable != null) {
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }
        // The bar is square at progressSize. The gap follows the layout direction: a right margin
        // in a horizontal row, a bottom margin in a vertical one.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(progressSize, progressSize);
        if (mOrientation == LinearLayout.HORIZONTAL) {
            lp.rightMargin = DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_margin_default);
        } else {
            lp.bottomMargin = DensityUtils.getDimensionPixelSize(context, R.dimen.ptr_margin_default);
        }
        progressBar.setLayoutParams(lp);
        statusText = (TextView) defaultTipLayout.findViewById(R.id.ptr_tip_status_text_default);
        statusText.setTextColor(mTextColor);
        // The size is passed in pixels because the attribute was read with getDimensionPixelSize.
        if (textSize > 0) {
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * The custom layout is shown with its label, content, link and icon set. Without it, the
     * default row is shown with the progress bar hidden and only the label as status text.
     */
    public final void showNoDataTip() {
        setVisibility(View.VISIBLE);

        showingProgress = false;
        showingNoData = true;
        showingNoNetwork = false;

        if (noDataView != null) { // 使用自定义无内容视图
            setViewVisibility(noDataView, VISIBLE);
            setViewVisibility(defaultTipLayout, GONE);

            if (noDataLabelText != null) {
                noDataLabelText.setText(noDataLabel);
            }
            setContentText(noDataContent);
            if (noDataLinkText != null) {
                // A non-empty link makes only the link clickable. An empty link hides it and makes
                // the whole custom view clickable instead.
                if (!TextUtils.isEmpty(noDataLink)) {
                    noDataLinkText.setVisibility(VISIBLE);
                    noDataLinkText.setText(noDataLink);
                    noDataView.setOnClickListener(null);
                } else {
                    noDataLinkText.setVisibility(GONE);
                    noDataView.setOnClickListener(tipClickListener);
                }
            }
            // The icon is replaced only when a no-data drawable exists. Without one, any icon left
            // by showNoNetworkTip stays.
            if (noDataDrawableView != null && noDataDrawable != null) {
                noDataDrawableView.setBackgroundDrawable(noDataDrawable);
            }
        } else {
            setViewVisibility(defaultTipLayout, VISIBLE);
            setViewVisibility(noDataView, GONE);
            setViewVisibility(progressBar, GONE);

            defaultTipLayout.setOnClickListener(tipClickListener);
            statusText.setText(noDataLabel);
        }
    }

    /**
     * This mirrors showNoDataTip with the no-network strings. An empty link is made INVISIBLE
     * rather than GONE, so it still takes up its space in the layout.
     */
    public final void showNoNetworkTip() {
        setVisibility(View.VISIBLE);

        showingProgress = false;
        showingNoData = false;
        showingNoNetwork = true;

        if (noDataView != null) {
            setViewVisibility(defaultTipLayout, GONE);
            setViewVisibility(noDataView, VISIBLE);

            if (noDataLabelText != null) {
                noDataLabelText.setText(noNetLabel);
            }
            setContentText(noNetContent);
            if (noDataLinkText != null) {
                if (TextUtils.isEmpty(noNetLink)) {
                    noDataLinkText.setVisibility(INVISIBLE);
                    noDataView.setOnClickListener(tipClickListener);
                } else {
                    noDataLinkText.setVisibility(VISIBLE);
                    noDataLinkText.setText(noNetLink);
                    noDataView.setOnClickListener(null);
                }
            }
            if (noDataDrawableView != null && noNetDrawable != null) {
                noDataDrawableView.setBackgroundDrawable(noNetDrawable);
            }
        } else {
            setViewVisibility(defaultTipLayout, VISIBLE);
            setViewVisibility(noDataView, GONE);
            setViewVisibility(progressBar, GONE);

            // A click listener set earlier by showNoDataTip stays on the row. In this state
            // tipClickListener does nothing there, because isNoNetLinkEnabled needs the custom
            // link view.
            defaultTipLayout.setOnTouchListener(null);
            statusText.setText(noNetLabel);
        }
    }

    public final void setHeight(int height) {
        // The height is clamped from below. With mMinHeight 120 and a request of 80, both layouts
        // get 120. getLayoutParams is non-null because both views were added with explicit params.
        height = height < mMinHeight ? mMinHeight : height;
        if (defaultTipLayout != null) {
            defaultTipLayout.getLayoutParams().height = height;
        }
        if (noDataView != null) {
            noDataView.getLayoutParams().height = height;
        }

        requestLayout();
    }

    /**
     * The frame and both layouts are hidden, but showingProgress keeps its value.
     */
    public final void hideTip() {
        setVisibility(View.GONE);
        setViewVisibility(defaultTipLayout, GONE);
        setViewVisibility(noDataView, GONE);
        showingNoData = false;
        showingNoNetwork = false;
    }

    /**
     * Loading always uses the default row, even when a custom empty-state layout exists.
     */
    public final void showLoadingProgress() {
        showingProgress = true;
        showingNoData = false;
        showingNoNetwork = false;

        setVisibility(View.VISIBLE);
        setViewVisibility(defaultTipLayout, VISIBLE);
        setViewVisibility(noDataView, GONE);
        setViewVisibility(progressBar, VISIBLE);
        statusText.setText(loadingText);
    }

    public final void hideLoadingProgress() {
        // The row is hidden only if progress was showing, so an empty-state tip on screen is left
        // alone. The frame itself stays visible.
        if (showingProgress) {
            setViewVisibility(defaultTipLayout, GONE);
        }
        showingProgress = false;
    }

    /**
     * The value is stored, and pushed to the screen only if loading is showing now. Otherwise the
     * next showLoadingProgress uses it.
     */
    public final void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
        if (showingProgress) {
            statusText.setText(loadingText);
        }
    }

    /**
     * While the no-data tip is up, the label is written to both the default status text and the
     * custom label, since either may be the visible one.
     */
    public final void setNoDataLabel(String label) {
        this.noDataLabel = label;
        if (showingNoData) {
            statusText.setText(label);
            if (noDataLabelText != null) {
                noDataLabelText.setText(label);
            }
        }
    }

    public final void setNoDataContent(String content) {
        this.noDataContent = content;
        if (showingNoData) {
            setContentText(content);
        }
    }

    /**
     * Only the link text changes here. Its visibility and the click listener are set again on the
     * next showNoDataTip.
     */
    public final void setNoDataLink(String link) {
        this.noDataLink = link;
        if (showingNoData && noDataLinkText != null) {
            noDataLinkText.setText(link);
        }
    }

    public final void setNoNetworkLabel(String label) {
        this.noNetLabel = label;
        if (showingNoNetwork) {
            statusText.setText(label);
            if (noDataLabelText != null) {
                noDataLabelText.setText(label);
            }
        }
    }

    public final void setNoNetworkContent(String content) {
        this.noNetContent = content;
        if (showingNoNetwork) {
            setContentText(content);
        }
    }

    public final void setNoNetworkLink(String link) {
        this.noNetLink = link;
        if (showingNoNetwork && noDataLinkText != null) {
            noDataLinkText.setText(link);
        }
    }

    /**
     * The colour applies to the status, label and content text only. The link keeps linkTextColor.
     */
    public void setTextColor(int textColor) {
        if (statusText != null) {
            statusText.setTextColor(textColor);
        }
        if (noDataLabelText != null) {
            noDataLabelText.setTextColor(textColor);
        }
        if (noDataContentText != null) {
            noDataContentText.setTextColor(textColor);
        }
    }

    public void setNoDataTipClickListener(OnClickListener listener) {
        this.noDataClickListener = listener;
    }

    public void setNoNetTipClickListener(OnClickListener listener) {
        this.noNetClickListener = listener;
    }

    public void setNoDataAndNetTipClickListener(OnClickListener listener) {
        this.noDataClickListener = listener;
        this.noNetClickListener = listener;
    }

    public void setNoNetTipDrawable(Drawable drawable) {
        // A null drawable is ignored. A non-null one is put on the icon view at once, whichever
        // tip is currently showing.
        if (drawable != null) {
            noNetDrawable = drawable;
            if (noDataDrawableView != null) {
                noDataDrawableView.setBackgroundDrawable(noNetDrawable);
            }
        }
    }

    /**
     * A null drawable is ignored. A non-null one is put on the icon view at once, whichever tip is
     * currently showing.
     */
    public void setNoDataTipDrawable(Drawable drawable) {
        if (drawable != null) {
            noDataDrawable = drawable;
            if (noDataDrawableView != null) {
                noDataDrawableView.setBackgroundDrawable(noDataDrawable);
            }
        }
    }


    public boolean isShowingProgress() {
        return showingProgress;
    }

    /**
     * This null check lets callers pass custom views that were never created.
     */
    private void setViewVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    private boolean isNoNetLinkEnabled() {
        // All three must hold: the no-network state, a custom link view, and a non-empty link
        // text.
        return (showingNoNetwork && noDataLinkText != null && !TextUtils.isEmpty(noNetLink));
    }

    private void setContentText(String text) {
        if (noDataContentText != null) {
            noDataContentText.setText(text);
            // Empty text is GONE when textGoneWhileNoContent is set, VISIBLE otherwise.
            // Non-empty text is always VISIBLE.
            if (TextUtils.isEmpty(text)) {
                noDataContentText.setVisibility(textGoneWhileNoContent ? GONE : VISIBLE);
            } else {
                noDataContentText.setVisibility(VISIBLE);
            }
        }
    }

    public void setOnRefreshClickListener(RefreshClickListener listener) {
        refreshClickListener = listener;
    }

    public interface RefreshClickListener {
        void onRefreshClick();
    }
}
