/*
 * Records request timings as comma-separated rows and appends them to a log file in the app cache
 * folder for later export. log builds a row, queues it on logQueue and submits a write task to one
 * background thread. That task moves a batch of 50 rows into pendingQueue once more than 50 wait,
 * then appends the pending rows to the file. exportLog first writes whatever remains in logQueue,
 * then zips the log file into a new timestamped file.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络状况监测, 写入日志文件用作问题排查
 *
 */
public final class NetworkMonitor {
    private static final String TAG = "kkz.NetworkMonitor";
    /**
     * The file name is the decimal text of a String hash code, which is the same on every run.
     */
    private static final String LOG_FILE_NAME = "logger".hashCode() + "";
    private static final String LOCK_KEY = "lock_logger";
    private static final int MAX_BATCH_SIZE = 50;
    private static final AtomicBoolean flushing = new AtomicBoolean(false);
    private static final LinkedBlockingQueue<String> pendingQueue = new LinkedBlockingQueue<>();

    private static final ConcurrentLinkedQueue<String> logQueue = new ConcurrentLinkedQueue<>();
    /**
     * A single thread runs write tasks one after another, in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private boolean enabled;

    private NetworkMonitor() {}

    public static NetworkMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Synchronized, so the size check, delete and recreate run as one step per instance. The limit
     * is 1024 * 1024 * 5 = 5,242,880 bytes; a 6,000,000-byte file is deleted and recreated empty,
     * dropping its earlier rows.
     */
    public synchronized void init(@NonNull Context context) {
        File logFile = getLogFile(context);
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            } else {
                if (logFile.length() > 1024 * 1024 * 5) {
                    Log.w(TAG, "log file bigger than 5MB, need create new file.");
                    logFile.delete();
                    logFile.createNewFile();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File getLogFile(Context context) {
        return AppUtils.createFile(AppUtils.getCachePath(context), LOG_FILE_NAME);
    }

    public void log(Context context, MonitorRecord monitorRecord) {
        if (!enabled || monitorRecord == null) {
            return;
        }

        // Example: a record whose end minus start is 250 with description "login" gives
        // android,<formatted start>,login,250ms,<url>,<result>.
        String row = "android,"
                + AppUtils.formatTime(monitorRecord.startTime) + ","
                + monitorRecord.description + ","
                + (monitorRecord.endTime - monitorRecord.startTime) + "ms,"
                + monitorRecord.url + ","
                + monitorRecord.result;
        Log.d(TAG, "log: " + row);
        logQueue.offer(row);

        executor.submit(new LogWriteTask(context));
    }

    /**
     * @return 压缩文件输出路径
     * @throws Exception 如果有错误
     */
    public String exportLog(Context context) throws Exception {
        // Rows still below the batch threshold are written first, so the zip includes every queued
        // row.
        flushQueue(context);

        String logFilePath = getLogFile(context).getAbsolutePath();
        String zipFilePath = AppUtils.createFile(AppUtils.getCachePath(context),
                String.valueOf(System.currentTimeMillis())).getAbsolutePath();
        // zipFile signals failure with false, which is turned into a RuntimeException here.
        if (!AppUtils.zipFile(logFilePath, zipFilePath)) {
            throw new RuntimeException("文件生成失败");
        }

        return zipFilePath;
    }

    class LogWriteTask implements Runnable {
        /**
         * Weak, so a queued task does not keep a Context alive; if it has been collected, the task
         * does nothing and its rows stay in logQueue.
         */
        private WeakReference<Context> mContext;

        LogWriteTask(Context context) {
            mContext = new WeakReference<>(context);
        }

        @Override
        public void run() {
            if (mContext != null && mContext.get() != null) {
                flushPending(mContext.get());
            }
        }
    }

    private void flushPending(@NonNull Context context) {
        synchronized (LOCK_KEY) {
            // A batch is taken only when the previous one has drained and more than 50 rows wait:
            // with 51 queued, 50 move and 1 stays.
            if (pendingQueue.isEmpty() && logQueue.size() > MAX_BATCH_SIZE) {
                for (int i = 0; i < MAX_BATCH_SIZE; i++) {
                    String log = logQueue.poll();
                    if (log == null) {
                        break;
                    }
                    try {
                        pendingQueue.put(log);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                flushing.set(true);
            }
        }

        // The file write happens after the LOCK_KEY block is released, so other tasks can enter it
        // meanwhile.
        if (flushing.get()) {
            init(context);
            writeLogs(context, pendingQueue);
        }
    }

    private void writeLogs(Context context, Queue<String> queue) {
        PrintWriter printWriter = null;
        try {
            init(context);
            File logFile = getLogFile(context);
            printWriter = new PrintWriter(new FileWriter(logFile, true));
            // The size is sampled first, so rows added during the write wait for a later call
            // instead of extending this loop.
            int loop = queue.size();
            for (int i = 0; i < loop; i++) {
                String log = queue.poll();
                if (log != null) {
                    printWriter.println(log);
                }
            }
            printWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(printWriter);
        }
    }

    private void flushQueue(@NonNull Context context) {
        if (logQueue.size() > 0) {
            writeLogs(context, logQueue);
        }
    }

    static class InstanceHolder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();

        private InstanceHolder() {}
    }

    public static class MonitorRecord {
        public long startTime;          //开始时间 (2位)
        public long endTime;            //结束时间
        public String description;      //操作描述 (3位)
        public String url;              //访问URL (5位)
        public String result;           //结果 (6位)
    }

}
