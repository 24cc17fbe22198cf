/*
 * Hands a file download to the Android system DownloadManager. It builds a request from a
 * Downloader's URL, title and install flag, picks a destination file, then enqueues it. The
 * destination is either the caller's path, with its parent folders created, or a timestamped temp
 * file in the app download folder.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.brivezo.net.download.Downloader;

import java.io.File;

public final class DownloadHelper {
    private static final String TEMP_FILE_PREFIX = "temp_";

    public static void download(@NonNull Context context, Downloader downloader) {
        Uri uri = Uri.parse(downloader.downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE |
                DownloadManager.Request.NETWORK_WIFI);

        // Notification visibility and media scanning are API 11 calls, so older devices skip both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 下载中及下载完成后通知栏均显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            request.allowScanningByMediaScanner();
        }
        // 在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(true);

        request.setTitle(downloader.notifyTitle); // 设置下载中通知栏提示的标题
        // The description field carries the install flag as the text "1" or "0" rather than words
        // for the user.
        request.setDescription(downloader.installDirectly ? "1" : "0"); // 下载过程中和下载完成后通知栏的 1是立即安装，0是不安装

        String filePath = resolveFilePath(context, downloader);
        request.setDestinationUri(Uri.fromFile(new File(filePath))); // 设置下载文件保存的路径

        DownloadManager manager = (DownloadManager) context.
                getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once and the transfer runs in the system service; the returned id is
        // not kept here.
        manager.enqueue(request);
    }

    private static String resolveFilePath(Context context, Downloader downloader) {
        String filePath = downloader.filePath;
        // A null, empty or whitespace-only path falls back to "temp_" followed by the current time
        // in milliseconds, inside the download folder.
        if (filePath == null || filePath.trim().length() == 0) {
            String fileName = TEMP_FILE_PREFIX + System.currentTimeMillis();
            filePath = AppUtils.joinPath(AppUtils.getDownloadPath(context), fileName);
        } else {
            File dir = new File(filePath).getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return filePath;
    }
}
