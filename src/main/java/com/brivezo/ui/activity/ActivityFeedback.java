/*
 * Collects up to 140 characters of feedback, shows how many characters remain, and submits the
 * text through FeedbackApi, closing the screen only on success. A LengthFilter stops typing past
 * the limit, and a LengthLimitWatcher calls updateRemainCount on every change. onResume sets the
 * counter and opens the keyboard. Empty input is rejected with a toast before any request is made.
 */
package com.brivezo.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;

import unnamed.ApiCallback;
import unnamed.FeedbackApi;
import unnamed.ResponseInfo;
import unnamed.StringUtils;
import unnamed.LengthLimitWatcher;

public class ActivityFeedback extends ActivityBaseCommonTitle {
    /**
     * One limit is shared by the input filter, the watcher and the remaining-count display.
     */
    private final static int MAX_LENGTH=140;

    @BindView(R.id.edt_feedback) public EditText edtFeedback;
    @BindView(R.id.tv_remain_count) public TextView tvRemainCount;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setupTextWatcher();
	}

    /**
     * 设置文字监听
     */
    private void setupTextWatcher() {
        // The filter cuts input at MAX_LENGTH, so the length never goes above it.
        edtFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

        edtFeedback.addTextChangedListener(new LengthLimitWatcher(mContext, MAX_LENGTH, "最多输入%1$s个字哦～") {
            @Override
            public void onTextLengthChanged() {
                // Remaining is MAX_LENGTH minus the current length, e.g. 140 - 25 = 115, with its
                // colour; the filter keeps it from going below 0.
                updateRemainCount();
            }
        });
    }

    @Override
	public void onResume() {
		super.onResume();

        // Sets the count and its colour: pink at the limit, light gray below it.
        updateRemainCount();

		// 显示键盘
		showSoftInputWindow(edtFeedback, 200);
    }

    /**
     * 刷新剩余字符数
     */
    private void updateRemainCount() {
        int length = edtFeedback.length();
        // The >= check covers exactly 140 characters, which shows 0 in pink.
        if (length>=MAX_LENGTH) {
            tvRemainCount.setTextColor(color(R.color.app_pink));
            tvRemainCount.setText("0");
        } else {
            tvRemainCount.setTextColor(color(R.color.app_gray_light));
            tvRemainCount.setText(String.valueOf(MAX_LENGTH-length));
        }
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view){
        if (StringUtils.isEmpty(getInputText(edtFeedback))) {
            toast("请输入内容");
        } else {
            // The dialog is dismissed in both the success and the failure callback.
            showProgressDialog();
            submitFeedback();
        }
    }


    /**
     * 提交服务器
     */
    private void submitFeedback() {
        FeedbackApi.submit(mContext, getInputText(edtFeedback), new ApiCallback<Void>() {
            @Override
            public void onSuccess(@NonNull Void result, ResponseInfo response) {
                toast("我们已经收到你的反馈，感谢你的支持");
                dismissProgressDialog();
                // The screen closes only on success; on failure the text stays so the user can try
                // again.
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message, ResponseInfo responseInfo) {
                dismissProgressDialog();
                toast(message);
            }
        });
    }
}
