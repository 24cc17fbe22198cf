/*
 * Reacts to the system download-complete broadcast: it reads the download id from the intent,
 * looks that download up through DownloadManager, and hands the local file to AppUtils.installApk
 * only when the stored description marks it for install. Broadcasts with other actions and intents
 * lacking an id are ignored.
 */
package com.brivezo.net.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import unnamed.AppUtils;
import unnamed.NetLog;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = "kkz.download.DownloadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 is returned when the extra is absent, so it doubles as the no-id marker checked
            // below.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            NetLog.info(TAG, "Download completed! id: " + downloadId);
            if (downloadId != -1) {
                // 下载完成后，根据描述信息决定是否安装
                installDownloadedFile(context, downloadId);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void installDownloadedFile(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = null;
        try {
            c = dm.query(query);
            if (c != null && c.moveToFirst()) {
                String description = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
                String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                // Closed early and set to null so the finally block does not close it twice, while
                // the finally block still closes it if reading a column throws.
                c.close();
                c = null;

                // The description column carries the install flag: "true" in any letter case or
                // "1" triggers install, so "TRUE" installs while "yes" or null does not; an empty
                // file name also skips it.
                if ((String.valueOf(true).equalsIgnoreCase(description) || "1".equals(description))
                        && !TextUtils.isEmpty(localUri)) {
                    AppUtils.installApk(context, localUri);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
