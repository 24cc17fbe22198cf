/*
 * Lets the user edit a nickname of 2 to 8 characters, sends it to the server, and closes on
 * success. onCreate binds the view, adds a save button to the inherited title bar and pre-fills
 * the field from the intent extra. A text watcher cuts typed or pasted text down to 8 characters.
 * Tapping save runs onClick, which checks length and AlphanumericValidator before submitNickname
 * calls UserApi; on failure the server's message is shown as a toast and the screen stays open.
 */
package com.brivezo.ui.account.settingAccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.User;
import com.brivezo.ui.common.ActivityBaseCommonTitle;

import unnamed.AlphanumericValidator;
import unnamed.AppUtil;
import unnamed.HttpResponse;
import unnamed.SimpleCallback;
import unnamed.UserApi;

/**
 * 修改昵称
 */
public class ActivityModifyNickName extends ActivityBaseCommonTitle implements View.OnClickListener {
    /**
     * Intent key for the current nickname; a value longer than 8 characters is dropped rather than
     * trimmed.
     */
    public static final String EXTRA_NICKNAME = "extra_nickname";

    @BindView(R.id.edt_nickname)
    EditText edtNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_nick_name);
        // Binding must follow setContentView, because edtNickname is looked up in the layout that
        // was just set.
        ButterKnife.bind(this);

        setupSaveButton();
        fillNicknameFromIntent();
    }

    private void setupSaveButton() {
        Button save = (Button) View.inflate(this, R.layout.widget_save_button, null);
        // Gravity.END right-aligns the button in the toolbar, and this activity handles its clicks
        // through onClick.
        save.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        save.setOnClickListener(this);
        mTitleBar.addView(save);

        // Cap the nickname at 8 characters
        edtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting 10 characters calls setText with the first 8 and puts the
                // cursor at 8; setText fires this callback again, but length 8 fails the check, so
                // it does not loop.
                if (s.length() > 8) {
                    edtNickname.setText(s.toString().substring(0, 8));
                    edtNickname.setSelection(8);
                }
            }
        });
    }

    private void fillNicknameFromIntent() {
        Intent data = getIntent();
        if (data != null) {
            String nickName = data.getStringExtra(EXTRA_NICKNAME);
            // A missing extra, or one over 8 characters, leaves the field empty instead of showing
            // a shortened name.
            if (nickName != null && nickName.length() <= 8) {
                edtNickname.setText(data.getStringExtra(EXTRA_NICKNAME));
                // Puts the cursor after the last character; an empty nickname gives position 0.
                edtNickname.setSelection(!TextUtils.isEmpty(nickName) ? nickName.length() : 0);
            } else {
                edtNickname.setText("");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.showSoftInput(this, edtNickname, 300);
    }

    @Override
    public void onClick(View v) {
        String modifyNick = edtNickname.getText().toString();
        // The watcher keeps text at 8 characters or fewer, so only the lower bound is checked
        // here. Example: "a" gets the 2-8 message, and a two-character name that fails the
        // validator gets the character-type message.
        if (modifyNick.length() >= 2 && AlphanumericValidator.isAlphanumeric(modifyNick)) {
            submitNickname();
        } else if (modifyNick.length() >= 2) {
            toast("请输入包含汉字，数字或字母的昵称！");
        } else {
            toast("请输入2-8个汉字");
        }
    }

    private void submitNickname() {
        // The field is read again at send time; only the nickname is passed, with null for the
        // other two arguments.
        UserApi.addUserInfo(this, edtNickname.getText().toString(), null, null, new SimpleCallback<User>() {
            @Override
            public void onSuccess(User user, HttpResponse httpResponse) {
                finish();
            }

            @Override
            public void onFailure(int i, String s, HttpResponse httpResponse) {
                toast(s);
            }
        });
    }
}
