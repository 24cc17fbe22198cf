/*
 * Shows a modal dialog where the user writes a review for one order's movie, in two pages inside a
 * ViewFlipper. On the first page the user taps good, medium or bad. That sets tagLevel, rebuilds
 * the tag buttons for that level and slides to the second page, which holds the tags and a text
 * box. Commit sends the order id, the selected tag ids, the mapped grade, the text and an optional
 * cropped poster file through StubApi. The dialog registers on EventBus in onCreate to receive the
 * chosen poster, and unregisters in onDismiss. Back and outside touches don't close it; it
 * dismisses itself on success or on error code 70001.
 */
package com.brivezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.brivezo.cinephile.R;
import com.brivezo.model.helper.ModelHelper;
import com.brivezo.model.movie.Movie;
import com.brivezo.model.movie.MovieHungry;
import com.brivezo.model.movie.MovieTag;
import com.brivezo.ui.homepager.FragmentTabTicket;
import com.brivezo.widget.flat.FlatButton;
import com.brivezo.widget.resizerlayout.ResizeLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.ActivityUtils;
import unnamed.AppUtil;
import unnamed.DensityUtils;
import unnamed.DialogQueue;
import unnamed.EventBusHelper;
import unnamed.EventMessages;
import unnamed.HttpResponse;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.ProgressUtils;
import unnamed.ResizeListener;
import unnamed.SimpleCallback;
import unnamed.StringUtils;
import unnamed.StubApi;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

/**
 * 添加影评
 */
public class OrderStubDialog extends Dialog implements DialogInterface.OnDismissListener, DialogQueue.DismissListenerSetter {
    @BindView(R.id.iv_movie_poster)
    ImageView ivMoviePoster;
    @BindView(R.id.tv_movie_name)
    TextView tvMovieName;
    @BindView(R.id.lay_grade_bad)
    LinearLayout layGradeBad;
    @BindView(R.id.lay_grade_medium)
    LinearLayout layGradeMedium;
    @BindView(R.id.lay_grade_good)
    LinearLayout layGradeGood;
    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_page_no)
    TextView tvPageNo;
    @BindView(R.id.lay_tags)
    FlexboxLayout layTags;
    @BindView(R.id.view_grade)
    View viewGrade;
    @BindView(R.id.btn_commit)
    FlatButton btnCommit;
    @BindView(R.id.tv_movie_name2)
    TextView tvMovieName2;
    @BindView(R.id.lay_root)
    ResizeLinearLayout layRoot;

    private Context mContext;
    private MovieHungry movieHungry;

    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Holds 1 for good, 2 for medium or 3 for bad, copied from the grade layouts' view tags. It
     * stays 0 until a grade is tapped, and both refreshTags and getGradeLevelValue read it.
     */
    private int tagLevel /* 标签评分等级 */;
    /**
     * Both sizes start in dp and are turned into pixels once in the constructor. createTagButton
     * uses tagWidth as each tag button's height and tagMargin as its right and top margin.
     */
    private int tagWidth = 25; // dp
    private int tagMargin = 8; // dp
    private Dialog progressDialog;
    /**
     * Stays null until a successful ImageResultEvent arrives; submitOrder uploads a file only when
     * this is set.
     */
    private Uri posterUri;

    public OrderStubDialog(@NonNull Context context, MovieHungry hungry) {
        super(context, com.m7.imkfsdk.R.style.Dialog);

        this.mContext = context;
        this.movieHungry = hungry;

        // With both flags off, the back key and outside touches leave the dialog open, so it
        // closes only through dismiss calls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The dialog listens to its own dismissal so it can unregister from EventBus and still
        // forward the event to the listener given through setDismissListener.
        setOnDismissListener(this);

        // After this conversion the fields hold pixels, so any later use must not convert them
        // again.
        tagWidth = DensityUtils.dp2px(context, tagWidth);
        tagMargin = DensityUtils.dp2px(context, tagMargin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.dialog_order_stub, null);
        // Fields must be bound before the code below touches ivMoviePoster and before initViews
        // runs.
        ButterKnife.bind(this, contentView);
        this.setContentView(contentView);

        // 设置对话框窗口
        Window window = getWindow();
        int[] screenSize = ActivityUtils.getWindowSize(window);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        // Example: a 1080x1920 window gives a dialog of 864x1632 pixels.
        int width = (int) (screenWidth * 0.8);
        int height = (int) (screenHeight * 0.85);

        // The poster's height follows the dialog width minus 48dp; at 3x density that is 864 - 144
        // = 720 pixels.
        ivMoviePoster.getLayoutParams().height = width - DensityUtils.dp2px(getContext(), 48);

        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getWindow().setWindowAnimations(R.style.Animation_DialogStubOrder);

        initViews();
        // Registration comes after the views exist, because the poster event handler writes to
        // ivMoviePoster; onDismiss undoes it.
        EventBusHelper.register(this);
    }

    /**
     * 设置前进动画
     */
    private void setForwardAnimation() {
        // Going forward, the new page slides in from one parent width to the right while the old
        // page slides out to the left, each over 300 ms.
        Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inAnimation.setDuration(300);

        Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(300);

        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);
    }

    /**
     * 设置后退动画
     */
    private void setBackwardAnimation() {
        // Mirrors the forward animation, so going back moves the pages the opposite way.
        Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inAnimation.setDuration(300);

        Animation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outAnimation.setDuration(300);

        viewFlipper.setInAnimation(inAnimation);
        viewFlipper.setOutAnimation(outAnimation);
    }

    @OnClick({
            R.id.lay_grade_bad,
            R.id.lay_grade_medium,
            R.id.lay_grade_good,
            R.id.view_grade,
            R.id.btn_commit,
            R.id.view_change_poster
    })
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.lay_grade_bad:
            case R.id.lay_grade_medium:
            case R.id.lay_grade_good:
                // The view tag is the Integer set in initViews. Tags are rebuilt before showNext
                // so the second page already holds that level's buttons when it slides in.
                tagLevel = (int) v.getTag();
                refreshTags();
                setForwardAnimation();
                viewFlipper.showNext();
                AppUtil.showSoftInput(mContext, edtContent, 400);
                edtContent.requestFocus();

                HashMap<String, String> params = new HashMap<>();
                // The analytics event reports the mapped 0–2 grade value, not the raw tagLevel.
                params.put("level", String.valueOf(getGradeLevelValue()));
                MobclickAgent.onEvent(mContext, "stub_level", params);
                break;
            // Returns to the grading page and hides the keyboard. Tag selections stay until
            // another grade tap rebuilds the buttons.
            case R.id.view_grade:
                setBackwardAnimation();
                viewFlipper.showPrevious();
                AppUtil.hideSoftInput(mContext, edtContent);
                break;
            case R.id.btn_commit:
                // The progress dialog is shown before the request, and both callbacks in
                // submitOrder hide it.
                showProgress();
                submitOrder();
                break;
            case R.id.view_change_poster:
                ActivityLauncher.openChoosePoster(getContext(), movieHungry.getMovie());
                break;
        }
    }

    /**
     * Picks the header background for the level (1 good, 2 medium, anything else bad). It then
     * replaces the tag buttons with those whose getTagLevel equals tagLevel and re-checks the
     * commit button.
     */
    private void refreshTags() {
        int imgRes = R.mipmap.grade_bad_tags; // bad
        if (tagLevel == 1) { // good
            imgRes = R.mipmap.grade_good_tags;
        } else if (tagLevel == 2) { // medium
            imgRes = R.mipmap.grade_medium_tags;
        }
        viewGrade.setBackgroundResource(imgRes);

        // 对应标签
        List<MovieTag> tags = movieHungry.getTags();

        int count = layTags.getChildCount();
        // Child 0 of layTags is kept and every later child is removed, so choosing a grade again
        // drops earlier tag selections.
        if (count > 1) {
            layTags.removeViews(1, count - 1);
        }

        // With an empty tag list no buttons are added and only the kept first child remains.
        if (!ListUtils.isEmpty(tags)) {
            for (MovieTag tag : tags) {
                if (tag.getTagLevel() == tagLevel) {
                    layTags.addView(createTagButton(tag));
                }
            }
            layTags.requestLayout();
        }

        updateCommitButton();
    }

    /**
     * Stores the MovieTag itself as the view tag, which is how getTags reads the id back at submit
     * time.
     */
    private View createTagButton(MovieTag tag) {
        FlatButton btnTag = (FlatButton) View.inflate(getContext(), R.layout.lay_movie_tag, null);
        btnTag.setText(tag.getSummary());
        btnTag.setTag(tag);
        btnTag.setOnClickListener(tagClickListener);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, tagWidth);
        lp.rightMargin = tagMargin;
        lp.topMargin = tagMargin;
        btnTag.setLayoutParams(lp);
        return btnTag;
    }

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FlatButton btnTag = (FlatButton) v;
            // Each tap flips the selected state, which getTags reads; the style only mirrors that
            // state.
            boolean selected = !v.isSelected();
            v.setSelected(selected);

            if (selected) {
                btnTag.setStyle(R.style.Widget_Flat_Stroke_GradeTag_Selected);
            } else {
                btnTag.setStyle(R.style.Widget_Flat_Stroke_GradeTag);
            }

            updateCommitButton();
        }
    };

    private void initViews() {
        updateCommitButton();
        // Hides the top movie name when the root layout shrinks and shows it again when it grows
        // back.
        layRoot.setIOnResizeListener(new ResizeListener() {
            @Override
            public void onResizeLarger(int w, int h, int oldw, int oldh) {
                tvMovieName.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResizeSmaller(int w, int h, int oldw, int oldh) {
                tvMovieName.setVisibility(View.GONE);
            }
        });
        ViewUtils.disableCopyPaste(edtContent);
        edtContent.addTextChangedListener(contentWatcher);

        // These Integer tags are the tagLevel values that doClick reads and that are matched
        // against MovieTag.getTagLevel.
        layGradeGood.setTag(1);
        layGradeMedium.setTag(2);
        layGradeBad.setTag(3);

        Movie movie = movieHungry.getMovie();
        if (movie != null) {
            String poster = ModelHelper.getMovieCrazyPoster(movie);
            ImageLoader.getInstance().displayImage(poster, ivMoviePoster);
            tvMovieName.setText(movie.getMovieName());
            tvMovieName2.setText(StringUtils.getString(mContext, R.string.text_movie_grade, movie.getMovieName()));
        }

        // Only the number is colored orange. The prefix is 5 characters, so for number "12" the
        // span covers indices 5 to 7.
        String number = String.valueOf(movieHungry.getNum());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("记录我的第");
        ssb.append(number);
        ssb.append("部电影");
        ssb.setSpan(new ForegroundColorSpan(DensityUtils.getColor(getContext(), R.color.app_orange)),
                "记录我的第".length(), "记录我的第".length() + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPageNo.setText(ssb);
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCommitButton();
        }
    };

    private void updateCommitButton() {
        // Commit is enabled only when the trimmed text has at least 6 characters, so "  abc  " (3
        // after trimming) keeps it disabled. Tags are not required.
        if (TextUtils.isEmpty(getContent()) || getContent().trim().length() < 6) {
            btnCommit.setEnabled(false);
        } else {
            btnCommit.setEnabled(true);
        }
    }

    private String getContent() {
        return edtContent.getText().toString();
    }

    /**
     * Walks layTags from index 1, skipping the kept first child, and joins the ids of selected
     * tags with commas. For example, ids 4 and 9 give "4,9", and no selection gives "".
     */
    private String getTags() {
        List<MovieTag> selectedTags = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // 求出所有选中的标签
        int count = layTags.getChildCount();
        if (count > 1) {
            for (int i = 1; i < count; i++) { // 忽略第一个子控件
                View view = layTags.getChildAt(i);
                if (view.isSelected()) {
                    selectedTags.add((MovieTag) view.getTag());
                }
            }
        }

        String strTagId;
        for (int i = 0; i < selectedTags.size(); i++) {
            strTagId = String.valueOf(selectedTags.get(i).getId());
            sb.append(strTagId);
            if (i != selectedTags.size() - 1) sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Maps tagLevel 1→2, 2→1, and 3 or the unset 0 → 0.
     */
    private int getGradeLevelValue() {
        int result;
        switch (tagLevel) {
            case 1: // 标签评分等级 1=好评，2=中评，3=差评
                result = 2; // 评级等级 0=差评，1=中评,2=好评
                break;
            case 2:
                result = 1;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * 提交影评
     */
    private void submitOrder() {
        // Without a picked poster, null is passed as the file.
        File crop = posterUri == null ? null : new File(posterUri.getPath());
        StubApi.createStub(getContext(),
                movieHungry.getOrderId(),
                getTags(),
                getGradeLevelValue(),
                getContent(),
                crop,
                new SimpleCallback<Void>() {
                    @Override
                    public void onSuccess(@Nullable Void data, @Nullable HttpResponse response) {
                        hideProgress();
                        OrderStubDialog.this.dismiss();
                        EventBusHelper.post2(new EventMessages.UpdateEvent());
                        // The ticket tab's static flag is set so it reloads; the failure path sets
                        // it too.
                        FragmentTabTicket.needReload = true;
                    }

                    @Override
                    public void onFailure(int errorCode, String message, HttpResponse response) {
                        FragmentTabTicket.needReload = true;

                        try {
                            // Any exception while reading response.data, such as a null response
                            // or body that isn't JSON, is caught and printed, so the toast and
                            // hideProgress below still run.
                            JSONObject json = JSON.parseObject(response.data);
                            int code = json.getIntValue("errorCode");
                            // Only error code 70001 closes the dialog; with other codes it stays
                            // open and the user can submit again.
                            if (code == 70001) {
                                OrderStubDialog.this.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Concatenating with "" turns a null message into the text "null" instead
                        // of passing null.
                        ToastUtils.showShort(getContext(), "" + message);
                        hideProgress();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedCorpPosterEvent(EventMessages.ImageResultEvent event) {
        // Failed results are ignored. A success replaces posterUri and the preview, then clears
        // every sticky event on the default bus, not just this one.
        if (event.isSuccess) {
            posterUri = event.uri;
            ImageLoader.getInstance().displayImage(posterUri, ivMoviePoster);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Creates one progress dialog the first time and shows that same instance again on later
     * commits.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressUtils.showProgressDialog(getContext());
        } else {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering here pairs with register in onCreate; the outside listener is called only
        // if one was set.
        EventBusHelper.unregister(this);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public MovieHungry getMovieHungry() {
        return movieHungry;
    }
}
