/*
 * Shows three bars (bad, medium, good) that grow from a base height in proportion to each grade's
 * share of the total. init inflates the layout into this view and binds its child views, and then
 * setupGradeData computes the percentages and target heights. It runs one animator per bar in
 * parallel, each resizing its track through layout params. Taps on the three grade rows reach
 * onClick through the generated binding and are passed to the registered OnGradeListener as 0, 1
 * or 2.
 */
package com.brivezo.widget;

import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;

import unnamed.DensityUtils;

public class GradeAnimatorView extends FrameLayout {

    /**
     * Both heights are stored in pixels after dp conversion in init, and every bar animates from
     * baseHeight upward.
     */
    private int baseHeight;
    private int trackMaxHeight;

    @BindView(R.id.view_track_medium)
    ImageView viewTrackMedium;
    @BindView(R.id.tv_medium_percentage)
    TextView tvMediumPercentage;
    @BindView(R.id.lay_grade_medium)
    RelativeLayout layGradeMedium;
    @BindView(R.id.view_track_bad)
    ImageView viewTrackBad;
    @BindView(R.id.tv_bad_percentage)
    TextView tvBadPercentage;
    @BindView(R.id.lay_grade_bad)
    RelativeLayout layGradeBad;
    @BindView(R.id.view_track_good)
    ImageView viewTrackGood;
    @BindView(R.id.tv_good_percentage)
    TextView tvGoodPercentage;
    @BindView(R.id.lay_grade_good)
    RelativeLayout layGradeGood;

    private OnGradeListener gradeListener;

    public GradeAnimatorView(Context context) {
        super(context);
        init(context);
    }

    public GradeAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GradeAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        baseHeight = DensityUtils.dp2px(context, 64.0f);
        trackMaxHeight = DensityUtils.dp2px(context, 145.0f);

        // The layout is attached to this view, so the bound views are its descendants, and
        // ButterKnife.bind must run after inflation to find them.
        LayoutInflater.from(context)
                .inflate(R.layout.layout_movie_grade_levels, this, true);
        ButterKnife.bind(this, this);
        tvBadPercentage.setText("");
        tvMediumPercentage.setText("");
        tvGoodPercentage.setText("");
    }

    /**
     * Each call disables the three rows and shows a count of zero first, so a call with all counts
     * zero leaves the bars untouched with "0人" shown.
     */
    public void setupGradeData(int badCount, int mediumCount, int goodCount) {
        layGradeBad.setEnabled(false);
        layGradeMedium.setEnabled(false);
        layGradeGood.setEnabled(false);

        tvBadPercentage.setText("0人");
        tvMediumPercentage.setText("0人");
        tvGoodPercentage.setText("0人");

        int totalGradeCount = badCount + mediumCount + goodCount;
        if (totalGradeCount == 0) return;

        // Integer division truncates, so good takes the remainder and the three shares always sum
        // to 100; counts 1, 1, 1 give 33, 33 and 34.
        int badPercentage = badCount * 100 / totalGradeCount;
        int mediumPercentage = mediumCount * 100 / totalGradeCount;
        int goodPercentage = 100 - badPercentage - mediumPercentage;

        boolean isEnoughData = totalGradeCount >= 10;

        // Pixels added per percent point; a 100% share reaches trackMaxHeight, and a 0% share
        // stays at baseHeight.
        float step = (this.trackMaxHeight - baseHeight) * 1.0f / 100;
        int endHeightBad = (int) (baseHeight + badPercentage * step);
        int endHeightMedium = (int) (baseHeight + mediumPercentage * step);
        int endHeightGood = (int) (baseHeight + goodPercentage * step);
        ValueAnimator animatorBad = createBarAnimator(viewTrackBad, endHeightBad, tvBadPercentage, badPercentage, badCount, isEnoughData);
        ValueAnimator animatorMedium = createBarAnimator(viewTrackMedium, endHeightMedium, tvMediumPercentage, mediumPercentage, mediumCount, isEnoughData);
        ValueAnimator animatorGood = createBarAnimator(viewTrackGood, endHeightGood, tvGoodPercentage, goodPercentage, goodCount, isEnoughData);

        // All three bars start together and share the same 1000 ms duration, so they finish
        // together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorBad, animatorMedium, animatorGood);
        animatorSet.start();
    }

    /**
     * Each frame writes the evaluated height into the track's layout params and requests a layout,
     * because changing params alone does not resize the view.
     */
    private ValueAnimator createBarAnimator(
            final View track,
            final int endHeight,
            final TextView textView, final int percentage,
            final int count, final boolean isEnoughData) {
        ValueAnimator trackAnimator = ValueAnimator.ofInt(baseHeight, endHeight);
        trackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = animation.getAnimatedFraction();
                ViewGroup.LayoutParams params = track.getLayoutParams();
                // IntEvaluator interpolates between baseHeight and endHeight from the fraction;
                // with base 100 and end 200, a fraction of 0.5 gives 150.
                params.height = evaluator.evaluate(animatedFraction, baseHeight, endHeight);
                track.requestLayout();
                // The count label is set on every frame to the final count, so the number does not
                // count up.
                textView.setText(count + "人");
            }
        });
        trackAnimator.setDuration(1000);
        return trackAnimator;
    }

    /**
     * Disabled rows, as left by setupGradeData, consume touches without firing this click handler.
     */
    @OnClick({R.id.lay_grade_bad, R.id.lay_grade_medium, R.id.lay_grade_good})
    public void onClick(View view) {
        // Nothing happens when no listener is set; rows map to 0 for bad, 1 for medium and 2 for
        // good.
        switch (view.getId()) {
            case R.id.lay_grade_bad:
                if (gradeListener != null) gradeListener.onGradeSelected(0);
                break;
            case R.id.lay_grade_medium:
                if (gradeListener != null) gradeListener.onGradeSelected(1);
                break;
            case R.id.lay_grade_good:
                if (gradeListener != null) gradeListener.onGradeSelected(2);
                break;
        }
    }

    public void setIOnGradeListener(OnGradeListener l) {
        this.gradeListener = l;

    }

    /**
     * tag is the grade index that onClick passes: 0, 1 or 2.
     */
    public interface OnGradeListener {
        void onGradeSelected(int tag);
    }
}
