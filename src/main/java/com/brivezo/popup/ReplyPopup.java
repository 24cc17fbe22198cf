/*
 * Shows a full-width popup with a text box for replying to a comment, limited to 140 characters.
 * showForReply must run first: it stores the reply parameters and result callback, shows the
 * popup, clears the text, sets a one-line hint and opens the keyboard. While the user types, the
 * text watcher enables sending only for non-empty text and, from 130 characters on, shows how many
 * remain. Sending checks the user's profile and the length before handing the reply and callback
 * to CommentApi.
 */
package com.brivezo.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivezo.cinephile.R;
import com.brivezo.model.comment.ParamReply;
import com.brivezo.model.movie.MovieReply;
import com.brivezo.ui.account.settingAccount.ActivitySettingHead;

import unnamed.AlertDialogHelper;
import unnamed.SimpleCallback;
import unnamed.ActivityLauncher;
import unnamed.AppUtil;
import unnamed.CommentApi;
import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.ProgressUtils;
import unnamed.UserSession;

public class ReplyPopup extends PopupWindow {

    @BindView(R.id.view)
    View view;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.tv_count)
    TextView tvCount;

    private Context mContext;

    /**
     * Set only by showForReply; sendReply writes the typed text into it, so sending relies on the
     * popup having been shown this way.
     */
    private ParamReply reply;
    private SimpleCallback<MovieReply> callback;
    /**
     * Frozen input box height, 0 when not captured; onTextChanged clears it while the length is
     * 140 or less, so it is re-read at exactly 140 and held for longer text.
     */
    private int maxHeight = 0;

    public ReplyPopup(Context context) {
        super(context, null, android.R.style.Widget_Holo_Light_PopupMenu);
        this.mContext = context;

        init();
    }

    private void init() {
        final View v = View.inflate(mContext, R.layout.lay_popup_reply, null);
        setContentView(v);
        setWidth(DeviceUtil.getScreenWidth(mContext));
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.Animation_BottomEnter);

        // Fills the bound fields and click handler through ReplyPopup_ViewBinding; it must precede
        // the next lines, as edtContent and ivSend are null until bound.
        ButterKnife.bind(this, v);
        edtContent.addTextChangedListener(mTextWatcher);

        ivSend.setEnabled(false);
    }

    @OnClick({R.id.view, R.id.iv_send})
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.view:
                dismiss();
                break;
            case R.id.iv_send:
                sendReply();
                break;
        }
    }

    public void showForReply(View parent, @NonNull ParamReply reply, @NonNull SimpleCallback<MovieReply> callback) {
        this.reply = reply;
        this.callback = callback;

        showAtLocation(parent, Gravity.CENTER, 0, 0);

        // Clearing the text fires the watcher, so the send button and counter reset for each new
        // reply.
        edtContent.setText("");

        // 设置Hint
        edtContent.setHint(computeHint());
        AppUtil.showSoftInput(mContext, edtContent, 200);
    }

    private CharSequence computeHint() {
        // The hint may span the popup width minus 74dp; e.g. a 1080 px popup at density 3 leaves
        // 1080 - 222 = 858 px. The ellipsized text is then cut at its first line break so the hint
        // keeps to one line.
        int maxWidth = getWidth() - DensityUtils.dp2px(mContext, 74.0F);
        String hint = TextUtils.ellipsize(reply.hint,
                edtContent.getPaint(), maxWidth, TextUtils.TruncateAt.END).toString();
        if (!TextUtils.isEmpty(hint) && hint.contains("\n")) {
            hint = hint.split("\n")[0];
        }
        return hint;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before afterTextChanged, so clearing maxHeight here lets afterTextChanged
            // capture a fresh height at exactly 140 characters.
            if (s.length() <= 140) {
                maxHeight = 0;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int count = s.length();
            boolean hasContent = count > 0;
            if (hasContent) {
                ivSend.setImageResource(R.mipmap.action_reply_yellow);
            } else {
                ivSend.setImageResource(R.mipmap.action_reply_gray);
            }
            ivSend.setEnabled(hasContent);

            if (count < 130) { // 小于130个字符时
                if (tvCount.isShown()) {
                    tvCount.setVisibility(View.GONE);
                }
            } else { // 达到130个字符时，显示剩余字数
                if (!tvCount.isShown()) {
                    tvCount.setVisibility(View.VISIBLE);
                }

                // Remaining characters: 135 typed shows 5 in gray, 140 shows 0 and 143 shows -3,
                // both in red.
                count = 140 - count;
                String countText = String.valueOf(count);
                if (count <= 0) {
                    // 剩余0个字时，固定输入框高度
                    if (maxHeight == 0) {
                        maxHeight = edtContent.getHeight();
                        edtContent.setMaxHeight(maxHeight);
                    }

                    tvCount.setTextColor(DensityUtils.getColor(mContext, R.color.app_red));
                } else {
                    tvCount.setTextColor(DensityUtils.getColor(mContext, R.color.app_gray));
                }
                tvCount.setText(countText);
            }
        }
    };

    private void sendReply() {
        // Users whose profile is incomplete cannot reply; the else branch shows a dialog whose
        // button opens ActivitySettingHead.
        if (UserSession.isCrazyUserDetailComplete()) {
            final String content = edtContent.getEditableText().toString();
            // Over-long text is refused, and the dialog's button reopens the keyboard so the user
            // can shorten it.
            if (content.length() > 140) {
                AlertDialogHelper.show(mContext, "评论最多140个字", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSoftKeyboard();
                    }
                });
            } else {
                // 网络请求
                reply.content = content;
                ProgressUtils.showProgress(mContext);
                // The outcome goes to the callback given to showForReply.
                CommentApi.replyComment(mContext, reply, callback);
            }
        } else {
            AlertDialogHelper.show(mContext, "回复别人之前完善下自己的个人资料吧！", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityLauncher.startActivity(mContext, ActivitySettingHead.class);
                }
            });
        }

    }

    public void showSoftKeyboard() {
        AppUtil.showSoftInput(mContext, edtContent, 200);
    }

}
