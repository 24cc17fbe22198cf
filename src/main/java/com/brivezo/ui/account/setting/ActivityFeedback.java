/*
 * Feedback screen where the user types up to 140 characters while a counter shows how many remain.
 * The send button posts the text through FeedbackApi while a progress indicator is shown. The
 * counter is refreshed on every text change and again on resume. Success closes the screen, and
 * failure keeps it open with the server's message.
 */
package com.brivezo.ui.account.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.ui.common.ActivityBaseCommonTitle;

import unnamed.HttpResponse;
import unnamed.AppUtil;
import unnamed.FeedbackApi;
import unnamed.MaxLengthWatcher;
import unnamed.ProgressUtils;
import unnamed.SimpleCallback;

public class ActivityFeedback extends ActivityBaseCommonTitle {

    private static final int	MAX_LENGTH	= 140;

    @BindView(R.id.edt_feedback)
    EditText edtFeedback;
    @BindView(R.id.tv_remain_count)
    TextView tvRemainCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        setupRemainCounter();
    }

    /**
     * 当用户输入时，动态更新剩余字数
     */
    private void setupRemainCounter() {
        // The length filter stops input beyond 140 characters, and the watcher gets the same limit
        // plus a message whose %1$s slot takes that limit.
        edtFeedback.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_LENGTH) });
        edtFeedback.addTextChangedListener(new MaxLengthWatcher(this, MAX_LENGTH, "最多输入%1$s个字哦～") {

            @Override
            public void onAfterTextChecked() {
                // For example, 30 characters typed leaves 110. The text and the pink or gray color
                // are both set in updateRemainCount.
                updateRemainCount();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        updateRemainCount();

        // Opens the keyboard on the feedback field, passing 200 as the delay argument.
        AppUtil.showSoftInput(this, edtFeedback, 200);
    }

    private void updateRemainCount() {
        int currentCount = edtFeedback.length();
        // At the cap, for example 140 characters, the counter reads 0 in pink; the filter keeps
        // the length from going higher.
        if (currentCount >= MAX_LENGTH) {
            tvRemainCount.setTextColor(color(R.color.app_pink));
            tvRemainCount.setText("0");
        } else {
            tvRemainCount.setTextColor(color(R.color.app_gray_light));
            tvRemainCount.setText(String.valueOf(MAX_LENGTH - currentCount));
        }
    }

    @OnClick(R.id.btn_send)
    public void onClick(View v) {
        String content = edtFeedback.getText().toString();
        // Only zero-length text is refused, so text made of spaces alone is sent as it is.
        if (!TextUtils.isEmpty(content)) {
            ProgressUtils.showProgress(this);
            submitFeedback(content);
        } else {
            toast("请输入内容");
        }
    }

    private void submitFeedback(String content) {
        FeedbackApi.submitFeedback(this, content, new SimpleCallback<Void>() {

            @Override
            public void onSuccess(Void result, HttpResponse response) {
                ProgressUtils.dismissProgress();
                toast("我们已经收到你的反馈，感谢你的支持");
                finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg, HttpResponse response) {
                // The progress indicator is dismissed on both outcomes. On failure the screen
                // stays open with the typed text, so it can be sent again.
                ProgressUtils.dismissProgress();
                toast(errMsg);
            }
        });
    }
}
