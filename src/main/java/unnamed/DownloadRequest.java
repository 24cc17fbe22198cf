/*
 * Downloads a URL's body into a local file instead of parsing it. The constructor fixes the target
 * path through createDownloader, which names the file after AppUtils.md5 of the URL plus the URL's
 * trailing extension and leaves an empty file there. onResponse streams the body into that file,
 * appending or overwriting according to append, and delivers a result with status 0 or -200;
 * nothing is parsed or cached. Progress is reported by wrapping the client with ProgressHelper,
 * and a failure also notifies the ProgressListener through onResume.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.brivezo.net.download.Downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DownloadRequest extends ApiRequest {

    private static final int BUFFER_SIZE = 8192;

    private Downloader downloader;

    /**
     * When true, onResponse keeps an existing file's bytes and writes after them instead of
     * emptying the file first.
     */
    private boolean append;

    private ProgressListener listener;

    public DownloadRequest(String url, String saveFolder) {
        this(url, saveFolder, false);
    }

    public DownloadRequest(String url, String saveFolder, boolean append) {
        super(url, null);
        downloader = createDownloader(url, saveFolder);
        this.append = append;
    }

    @SuppressWarnings("UnusedReturnValue")
    public DownloadRequest setListener(ProgressListener listener) {
        // Read in createClient, which the base class calls only when no client is held yet, so set
        // the listener before execute.
        this.listener = listener;
        return this;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    @Override
    protected OkHttpClient createClient() {
        OkHttpClient client = super.createClient();
        // The interceptor is bound to this url, the target path and the listener as it is at this
        // moment.
        return ProgressHelper.addProgressInterceptor(client, url, downloader.filePath, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        File tempFile = new File(downloader.filePath);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Makes sure the file exists before writing. In overwrite mode an existing file is
            // deleted and recreated empty.
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            } else if (!append && tempFile.isFile()) {
                tempFile.delete();
                tempFile.createNewFile();
            }
            // The file was already prepared above, so in overwrite mode a failed status leaves an
            // empty file in place.
            if (!response.isSuccessful()) {
                response.close();
                deliver(failureResult());
                return;
            }
            is = response.body().byteStream();
            fos = new FileOutputStream(tempFile, append);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // read returns -1 at end of stream and cannot return 0 for a non-empty buffer, so this
            // test stops only at end of stream.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            deliver(successResult());
        } catch (IOException e) {
            e.printStackTrace();
            deliver(failureResult());
        } finally {
            // Both streams are closed even after an IOException. Either may still be null if the
            // failure happened before it was opened.
            AppUtils.closeQuietly(fos);
            AppUtils.closeQuietly(is);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        log(Log.ERROR, "Download file failed.",
                "--> Exception: " + e.getMessage());
        deliver(failureResult());
        // Callback progress listener.
        if (listener != null) {
            listener.onResume(url, downloader.filePath);
        }
    }

    private Downloader createDownloader(String url, String saveFolder) {
        // Get file name.
        String ext = "";
        int k = url.lastIndexOf(".");
        if (k != -1) {
            ext = url.substring(k);
        }
        String localName = getFileName(url) + ext;
        if (TextUtils.isEmpty(saveFolder)) {
            throw new RuntimeException("You must set download directory.");
        }
        String localPath = AppUtils.joinPath(saveFolder, localName);

        // Create file.
        File tempFile = new File(localPath);
        // mkdirs on the full path creates the parent folders and, when nothing is there yet, the
        // last part as an empty folder. The exists branch then deletes that entry and recreates it
        // as an empty file.
        tempFile.mkdirs();
        if (tempFile.exists()) {
            tempFile.delete();
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return new Downloader(url, localPath, true);
    }

    private String getFileName(String key) {
        return AppUtils.md5(key);
    }

    private HttpResponse successResult() {
        HttpResponse result = new HttpResponse();
        result.status = 0;
        result.message = "下载完成";
        return result;
    }

    private HttpResponse failureResult() {
        HttpResponse result = new HttpResponse();
        result.status = -200;
        result.message = "下载失败";
        return result;
    }

}
