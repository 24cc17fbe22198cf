/*
 * Full-screen player for a single video URL passed as an intent extra. onResume either resumes
 * after a pause or loads the URL, shows a progress layout until onPrepared hides it, and warns
 * about mobile data or a missing network. Completion, the back key and the back view all end in
 * exit(). A connectivity receiver lives from onCreate to onDestroy and warns when playback
 * continues on a non-Wi-Fi connection. The MediaController subclass shows and hides the back view
 * together with the playback controls.
 */
package com.brivezo.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brivezo.core.R;

import unnamed.NetworkUtils;

public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    public static final String EXTRA_VIDEO_URL = "extra_video_url";

    /**
     * Set only when a pause really happened, so the next onResume resumes playback instead of
     * reloading the URL from the start.
     */
    private boolean mPaused;
    private VideoView videoView;
    private LinearLayout progressLayout;
    private View backView;
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Convenience launcher that puts the URL under EXTRA_VIDEO_URL.
     */
    public static void startPage(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is set, so both window changes
        // come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // This class extends BaseActivity, not BaseTitleBarActivity, so the layout becomes the
        // plain window content.
        setContentView(R.layout.lib_core_activity_video_player);
        videoView = (VideoView) findViewById(R.id.video_view);
        final PlaybackController mediaController = new PlaybackController(this);
        videoView.setMediaController(mediaController);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        progressLayout = (LinearLayout) findViewById(R.id.lay_progress);

        backView = findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // This action string is the one ConnectivityManager broadcasts when connectivity changes.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);

        // A paused video takes priority over loading; with no URL and no pause, nothing happens.
        if (mPaused && videoView != null) {
            mPaused = false;
            videoView.resume();
        } else if (!TextUtils.isEmpty(videoUrl) && videoView != null) {
            progressLayout.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();

            // Warnings come after start: one toast when connected but not on Wi-Fi, another when
            // there is no network at all.
            if (isMobileNetwork()) {
                toast(R.string.msg_video_play_no_wifi);
            } else if (!NetworkUtils.isNetworkAvailable(this)){
                toast(R.string.msg_video_play_no_network);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // If the view cannot pause, mPaused stays false and the next onResume reloads the URL from
        // the start.
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
            mPaused = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        exit();
    }

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        // Returning false hands the error to VideoView's own default handling.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through exit(), so playback is stopped before finishing; every
        // other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.view_back) {
            exit();
        }
    }

    private boolean isMobileNetwork() {
        return NetworkUtils.isNetworkAvailable(this) && !NetworkUtils.isWifi(this);
    }

    /**
     * Stops and releases playback before finishing, and finish applies BaseActivity's exit
     * animation.
     */
    private void exit() {
        videoView.pause();
        videoView.stopPlayback();
        finish();
    }

    public void onNetChanged() {
        // Warns only while a video is playing and a network other than Wi-Fi is connected; for
        // example, switching from Wi-Fi to cellular mid-playback shows the toast, while losing the
        // network entirely does not.
        if (videoView.isPlaying() && NetworkUtils.isNetworkAvailable(this) && !NetworkUtils.isWifi(this)) {
            toast(R.string.msg_video_play_no_wifi);
        }
    }

    /**
     * An inner class so it can call the enclosing activity's onNetChanged.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

        private NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ACTION.equals(intent.getAction())) {
                onNetChanged();
            }
        }
    }

    /**
     * An inner class so it can reach backView, keeping the back view visible exactly while the
     * playback controls are shown.
     */
    class PlaybackController extends MediaController {

        private PlaybackController(Context wrapper) {
            super(wrapper);
        }

        @Override
        public void hide() {
            super.hide();
            backView.setVisibility(View.GONE);
        }

        @Override
        public void show(int timeout) {
            super.show(timeout);
            backView.setVisibility(View.VISIBLE);
        }

    }
}
