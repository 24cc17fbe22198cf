/*
 * Uploads one file as a multipart form field and reports only success or failure. The constructor
 * puts the file into RequestParams under its own file name. createRequestBody wraps the base body
 * so ProgressHelper can report progress for that file, and onResponse looks only at the status
 * code. Results carry status 0 on success or -200 on failure, and the listener's onResume is
 * called on failure.
 */
package unnamed;

import android.util.Log;

import com.brivezo.net.exception.HttpResponseIllegalException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadRequest extends ApiRequest {

    private final String filePath;
    private ProgressListener listener;

    public UploadRequest(String url, String filePath) throws FileNotFoundException {
        this(url, new File(filePath));
    }

    public UploadRequest(String url, File file) throws FileNotFoundException {
        super(url, new RequestParams()
                .addFile(file.getName(), file));
        this.filePath = file.getAbsolutePath();
    }

    @SuppressWarnings("UnusedReturnValue")
    public UploadRequest setListener(ProgressListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected RequestBody createRequestBody() {
        RequestBody body = super.createRequestBody();
        // The listener is read when this method runs, so it must be set before execute to receive
        // progress.
        return ProgressHelper.wrapRequestBody(body, url, filePath, listener);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        log(Log.ERROR, "Upload file failed.",
                "--> File path: " + filePath,
                "--> Exception: " + e.getMessage());
        deliver(failureResult());
        // Callback progress listener.
        if (listener != null) {
            listener.onResume(url, filePath);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Closed straight away because the body is never read; the status code is still available
        // after closing.
        response.close();
        if (!response.isSuccessful()) {
            // A bad status goes through this class's onFailure, so it is logged, delivered as
            // failureResult and reported to the listener just like a network error.
            onFailure(call, new HttpResponseIllegalException("Response Illegal, code: " + response.code()));
            return;
        }
        log(Log.INFO, "Upload file succeed.",
                "--> File path: " + filePath);
        deliver(successResult());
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
        result.message = "上传失败";
        return result;
    }

}
