/*
 * Shows a short toast when the edited text reaches or exceeds a maximum length, then calls the
 * onAfterTextChecked hook, which subclasses can override.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 字数监听器，输入达到最大字数时显示提示
 */
public class MaxLengthWatcher implements TextWatcher {

    private Context mContext;
    private int mMaxLength;
    private String mHint;

    /**
     * 初始化字数监听器
     * @param context 上下文
     * @param maxLength 最大输入字数
     * @param maxFormatHint 最大输入字数提示
     */
    public MaxLengthWatcher(Context context, int maxLength, String maxFormatHint) {
        super();
        this.mContext = context;
        this.mMaxLength = maxLength;
        this.mHint = maxFormatHint;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        // Triggers on each change while the length is at or above the limit, so each further edit
        // at the limit shows the toast again; the hint is passed to StringUtils.format with the
        // limit as argument.
        if (length >= mMaxLength) {
            // A null or empty hint suppresses only the toast, not the hook.
            if(!TextUtils.isEmpty(mHint)){
                ToastUtils.showShort(mContext, StringUtils.format(mHint, mMaxLength));
            }
        }
        onAfterTextChecked();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called after every change, whether or not the limit was reached.
     */
    public void onAfterTextChecked() {
        // NOOP
    }

}
