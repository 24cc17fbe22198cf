/*
 * Turns progress calls from I/O threads into listener callbacks on the main thread. onProgress
 * posts a START message on its first call, an UPDATE with the byte counts on every call, and a
 * FINISH when done is true. One Handler on the main looper delivers them in posting order, so the
 * listener sees start, then updates, then finish.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class ProgressNotifier {
    private static final int UPDATE = 0x01;
    private static final int START = UPDATE + 1;
    private static final int MSG_FINISH = START + 1;
    private static final String KEY_WRITE_BYTES = "key_write_bytes";
    private static final String KEY_CONTENT_LENGTH = "key_content_length";
    private final ProgressListener listener;
    /**
     * Set without a lock by the thread calling onProgress; it limits START to the first call.
     */
    private boolean started;
    private final String filePath;
    private final String mUrl;

    /**
     * The handler holds only a weak link to its notifier, so queued messages for a collected
     * notifier are dropped.
     */
    private final Handler mHandler = new ProgressHandler(this);

    ProgressNotifier(String url, String filePath, ProgressListener listener) {
        this.mUrl = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    /**
     * The first progress event reaches the listener through onPause, with the url and file path.
     */
    private void start() {
        if (listener != null) {
            listener.onPause(mUrl, filePath);
        }
    }

    private void notifyProgress(long writedBytes, long totalBytes) {
        if (listener != null) {
            listener.onRange(writedBytes, totalBytes);
        }
    }

    /**
     * Only the length is passed: a 3000-byte transfer finishes with onTransfer(url, path, 3000),
     * and an unknown length arrives as -1.
     */
    private void notifyFinish(long totalBytes) {
        if (listener != null) {
            listener.onTransfer(mUrl, filePath, totalBytes);
        }
    }

    private Bundle buildProgressBundle(long writeBytes, long contentLength) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_WRITE_BYTES, writeBytes);
        bundle.putLong(KEY_CONTENT_LENGTH, contentLength);
        return bundle;
    }

    void onProgress(long bytesWritten, long contentLength, boolean done) {
        if (!started) {
            this.started = true;
            mHandler.sendEmptyMessage(START);
        }
        //进度变更通知
        Message updateMsg = Message.obtain();
        updateMsg.what = UPDATE;
        updateMsg.setData(buildProgressBundle(bytesWritten, contentLength));
        // The final UPDATE is posted before FINISH, so onRange receives the closing byte count
        // before onTransfer.
        mHandler.sendMessage(updateMsg);
        if (done) {
            Message finishMsg = Message.obtain();
            finishMsg.what = MSG_FINISH;
            finishMsg.setData(buildProgressBundle(bytesWritten, contentLength));
            mHandler.sendMessage(finishMsg);
        }
    }

    static class ProgressHandler extends Handler {
        private final WeakReference<ProgressNotifier> ownerRef;

        ProgressHandler(ProgressNotifier owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE) {  //进度更新
                ProgressNotifier owner = ownerRef.get();
                if (owner != null) {
                    Bundle bundle = msg.getData();
                    owner.notifyProgress(bundle.getLong(KEY_WRITE_BYTES),
                            bundle.getLong(KEY_CONTENT_LENGTH));
                }
            } else if (msg.what == START) {
                ProgressNotifier owner = ownerRef.get();
                if (owner != null) {
                    owner.start();
                }
            } else if (msg.what == MSG_FINISH) {
                ProgressNotifier owner = ownerRef.get();
                if (owner != null) {
                    Bundle bundle = msg.getData();
                    owner.notifyFinish(bundle.getLong(KEY_CONTENT_LENGTH));
                }
            }
        }
    }
}
