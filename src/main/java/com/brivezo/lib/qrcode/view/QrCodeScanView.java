/*
 * Lays a full-size camera preview SurfaceView under a ViewfinderView overlay and runs a scan
 * session through lifecycle calls that the host activity forwards. onCreate has to come first,
 * because it initialises CameraManager and creates the inactivity timer that handleDecode and
 * onDestroy use. After that, onResume and onPause run in pairs, and onDestroy comes last. The
 * shared hasSurface flag, set by the surface callbacks, decides whether onResume opens the camera
 * at once or waits for surfaceCreated. Opening the camera builds the CaptureActivityHandler that
 * getHandler exposes. handleDecode signals a hit with a beep and a vibration, then passes the text
 * and bitmap to the listener.
 */
package com.brivezo.lib.qrcode.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.brivezo.lib.qrcode.R;
import com.brivezo.lib.qrcode.decoding.CaptureActivityHandler;

import java.io.IOException;
import java.util.Vector;

import unnamed.CameraManager;
import unnamed.InactivityTimer;

public class QrCodeScanView extends RelativeLayout{
	/**
	 * Passed as both the left and right channel volume on MediaPlayer's 0.0 to 1.0 scale, so the
	 * beep plays at one tenth of full stream volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Stays -1 when qrv_beepRawResource is not set, and initBeep then skips creating a player
	 * because it requires a value above zero.
	 */
	private int beepResourceId;

	/**
	 * True while a preview surface exists, so onResume can open the camera directly instead of
	 * waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private SurfaceView surfaceView;
	private ViewfinderView viewfinderView;

	private OnScanQrCodeListener scanListener;
	private CaptureActivityHandler captureHandler;
	private Vector<BarcodeFormat> decodeFormats;
	/**
	 * Kept as a field so that the same callback instance is the one registered from onResume.
	 */
	private final CameraSurfaceCallback cameraSurfaceCallback = new CameraSurfaceCallback();
	
	public QrCodeScanView(Context context) {
		this(context, null);
	}

	public QrCodeScanView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public QrCodeScanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs, defStyle);
	}

	private void initViews(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QrCodeScanView, defStyle, 0);
		beepResourceId = a.getResourceId(R.styleable.QrCodeScanView_qrv_beepRawResource, -1);
		a.recycle();
		// Clears any existing children so that the layout always holds exactly the two children
		// built below.
		removeAllViews();
		//add SurfaceView to show the Camera previewer
        surfaceView = new SurfaceView(context, attrs, defStyle);
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(surfaceParams);
        addView(surfaceView);
        //add ViewfinderView to draw ViewfinderView
        viewfinderView = new ViewfinderView(context, attrs);
        RelativeLayout.LayoutParams viewfinderParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //center in parent
        viewfinderParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        viewfinderView.setLayoutParams(viewfinderParams);
        // Added after the surface view, so it draws above the camera preview.
        addView(viewfinderView);
	}
	
	public void onCreate(Activity activity) {
		CameraManager.init(activity.getApplication());
		hasSurface = false;
		inactivityTimer = new InactivityTimer(activity);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // This callback only tracks hasSurface and never opens the camera.
        surfaceHolder.addCallback(new PreviewSurfaceCallback());
	}

	public void onResume(Activity activity) {
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists.
			// Therefore surfaceCreated() won't be called, so init the camera
			// here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(cameraSurfaceCallback);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		// In silent or vibrate ringer mode, playBeep is false, so initBeep creates no player and
		// only the vibration fires.
		AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep(activity);
		vibrate = true;
	}

	public void onPause() {
		if (captureHandler != null) {
			// The decode handler is stopped and cleared before the camera driver closes, so
			// getHandler returns null until initCamera runs again.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	public void onDestroy() {
		// Throws if onCreate never ran, because inactivityTimer is only created there.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Resets the inactivity timer and gives feedback before the listener is told. A result with no
	 * text is reported as hasResult false with a null string and a null bitmap.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String brokerUrl = rawResult.getText();
		if(brokerUrl.equals("")){
			if(scanListener != null) {
				scanListener.onScanResult(false, null, null);
			}
		} else {
			if(scanListener != null) {
				scanListener.onScanResult(true, brokerUrl, barcode);
			}
		}
	}
	
	/**
	 * Receives the result of a scan.
	 */
	public interface OnScanQrCodeListener {
		void onScanResult(boolean hasResult, String result, Bitmap barcode);
	}
	
	/**
	 * Holds a single listener, and each call replaces the previous one.
	 */
	public void setIOnScanQrCodeListener(OnScanQrCodeListener listener) {
		this.scanListener = listener;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If opening fails, the error is logged and no handler is created, so nothing is
			// decoded and getHandler keeps returning null.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {
			Log.e("QrCodeScanView", "Could not open camera", e);
			return;
		}
		captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null before the camera has opened and after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
	
	private void initBeep(Activity activity) {
		// The player is built only once, because mediaPlayer stays set across resumes until
		// onDestroy releases it.
		if (playBeep && mediaPlayer == null && beepResourceId > 0) {
			// Play the beep on the music stream.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(beepResourceId);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor is closed once setDataSource has it. If an IOException occurs
				// before this point, it is not closed here.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// With a null player, playBeepAndVibrate skips the sound and still vibrates.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			mp.seekTo(0);
		}
	};
	
	class CameraSurfaceCallback implements SurfaceHolder.Callback {
	    @Override
	    public void surfaceCreated(SurfaceHolder holder) {
	      hasSurface = true;
	      initCamera(holder);
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	      // The next onResume will then wait for a new surface before opening the camera.
	      hasSurface = false;
	    }

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		}
	  }
	
	class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	    @Override
	    public void surfaceCreated(SurfaceHolder holder) {
	      // Only sets the flag. Opening the camera is left to CameraSurfaceCallback or to
	      // onResume.
	      if (!hasSurface) {
	        hasSurface = true;
	      }
	    }

	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	      hasSurface = false;
	    }

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		}
	  }
}
