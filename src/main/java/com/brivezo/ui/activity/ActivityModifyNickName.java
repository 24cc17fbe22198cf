/*
 * Lets the user edit the nickname passed in through the intent and save it through the user API.
 * onCreate binds the views, puts a save button in the title bar and pre-fills the field, and
 * onResume brings up the soft keyboard on that field. Tapping save checks the text locally before
 * any request is sent. The screen closes only when the server accepts the change.
 */
package com.brivezo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.model.user.User;

import unnamed.ApiCallback;
import unnamed.NicknameValidator;
import unnamed.ResponseInfo;
import unnamed.UserApi;

/**
 * 昵称修改页面
 */
public class ActivityModifyNickName extends ActivityBaseCommonTitle implements View.OnClickListener{

    /**
     * Intent extra key that carries the current nickname into this screen.
     */
    public static final String EXTRA_NICKNAME = "extra_nickname";

    @BindView(R.id.nickname_modify_et)
    public EditText nickname_modify_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        ButterKnife.bind(this);
        addSaveButton();
        loadNickname();
    }

    /**
     * The button is inflated with no parent, so its layout params must be set here: right-aligned
     * and as tall as the title bar it is added to.
     */
    private void addSaveButton() {
        Button mSaveButton = (Button) View.inflate(mContext, R.layout.widget_save_button, null);
        RelativeLayout.LayoutParams layoutParams = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mSaveButton.setLayoutParams(layoutParams);
        mSaveButton.setOnClickListener(this);
        layTitleBar.addView(mSaveButton);
    }

    /**
     * Pre-fills only a nickname of at most 8 characters, so a 9-character extra leaves the field
     * empty. A missing intent leaves the field untouched.
     */
    private void loadNickname() {
        Intent intent = getIntent();
        if(intent!=null){
            String nickname = intent.getStringExtra(EXTRA_NICKNAME);
            if(nickname != null && nickname.length() <= 8){
                nickname_modify_et.setText(intent.getStringExtra(EXTRA_NICKNAME));
                // Puts the cursor after the last character so typing continues at the end once the
                // keyboard opens.
                nickname_modify_et.setSelection(!TextUtils.isEmpty(nickname)?nickname.length() : 0);//弹出键盘前置光标
            }else{
                nickname_modify_et.setText("");
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        showSoftInputWindow(nickname_modify_et, 300);
    }

    /**
     * The save button is the only view given this activity as its click listener. Text shorter
     * than 2 characters, such as "a", gets the first toast before NicknameValidator is consulted,
     * and only text passing both checks is sent.
     */
    @Override
    public void onClick(View v) {
        String nickname = this.nickname_modify_et.getText().toString();
        if(nickname.length() < 2){
            toast("请输入2-8个汉字");
        }else if(!NicknameValidator.isValid(nickname)){
            toast("请输入包含汉字，数字或字母的昵称！");
        }else{
            saveNickname();
        }
    }

    /**
     * Reads the field again and passes null for the other two profile values. Success finishes the
     * activity, while failure shows the server's message and keeps the screen open for another
     * try.
     */
    private void saveNickname() {
        UserApi.updateUserInfo(mContext, nickname_modify_et.getText().toString(), null, null, new ApiCallback<User>() {

            @Override
            public void onSuccess(@NonNull User user, ResponseInfo info) {
                super.onSuccess(user, info);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ResponseInfo info) {
                super.onFailure(errorCode, errorMsg, info);
                toast(errorMsg);
            }
            
        });
    }
}
