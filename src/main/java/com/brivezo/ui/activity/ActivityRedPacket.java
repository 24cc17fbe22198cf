/*
 * Shows the user's red packet screen: after binding views it titles the bar, loads the account
 * avatar as a round image, then tints the status bar.
 */
package com.brivezo.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivezo.cinephile.R;
import com.brivezo.ptr.view.EmptyLayout;
import com.brivezo.widget.TitleLayout;

import unnamed.AccountManager;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageSize;
import unnamed.StatusBarHelper;

/**
 * 我的红包界面
 */
public class ActivityRedPacket extends ActivityBase {
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.lay_empty)
    public EmptyLayout layEmpty;
    @BindView(R.id.lay_title_bar)
    public TitleLayout layTitleBar;

    /**
     * Fallback avatar size in pixels; initViews replaces it with the dp64 dimension in pixels
     * before the image load uses it.
     */
    private int dp64 = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        ButterKnife.bind(this);

        initViews();

        // Runs after initViews and colours the status bar with the app's yellow colour resource.
        StatusBarHelper.setColor(this, R.color.app_yellow);
    }


    private void initViews() {
        // Must run before loadImage below, which requests a square image of this size.
        dp64 = dimen2px(com.brivezo.core.R.dimen.dp64);

        layTitleBar.setTitle("我的红包");
        layTitleBar.setTitleColor(color(R.color.app_title_bar_background));
        layTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the screen without setting a result.
                finish();
            }
        });
        layTitleBar.setBackViewColor(color(R.color.app_title_bar_background));

        ImageLoader.getInstance().loadImage(this, AccountManager.getAvatarUrl(),
                new ImageSize(dp64, dp64), new ImageLoadListener() {
                    @Override
                    public void onLoadComplete(Uri uri, Bitmap loadedImage) {
                        super.onLoadComplete(uri, loadedImage);
                        // Wraps the loaded bitmap in a circular drawable so the avatar is drawn
                        // round.
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(getResources(), loadedImage);
                        drawable.setCircular(true);
                        ivAvatar.setImageDrawable(drawable);
                    }
                });
        layEmpty.setNoNetTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
