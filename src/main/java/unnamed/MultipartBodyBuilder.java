package unnamed;

import android.text.TextUtils;

import java.util.List;

/**
 * Builds multipart form bodies, with plain fields first and then files, each group in list order.
 */
public abstract class MultipartBodyBuilder {

    private static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream;";

    /**
     * Holds static helpers only; no instance can be created.
     */
    private MultipartBodyBuilder() {
    }

    public static yn buildMultipartBody(RequestParams params) {
        yi.a multipartBuilder = new yi.a()
                .a(yi.ahd);
        final List<RequestParams.KeyValue> modelList = params.getParams();
        // Null lists are skipped, so params with neither fields nor files yield a body with no
        // parts.
        if (modelList != null) {
            for (RequestParams.KeyValue item : modelList) {
                multipartBuilder.aa(item.key, item.value);
            }
        }
        List<RequestParams.FileEntry> fileList = params.getFileParams();
        if (fileList != null) {
            for (RequestParams.FileEntry item : fileList) {
                RequestParams.FileWrapper wrapper = item.fileWrapper;
                // Each file part gets its own form-data header carrying the entry key as name and
                // the wrapper's file name.
                multipartBuilder.a(
                        yd.d("Content-Disposition",
                                String.format("form-data; name=\"%1$s\"; filename=\"%2$s\"",
                                        item.key, wrapper.getFileName())),
                        yn.create(
                                TextUtils.isEmpty(item.fileWrapper.contentType)
                                        ? yh.cG(CONTENT_TYPE_OCTET_STREAM)
                                        : yh.cG(item.fileWrapper.contentType), wrapper.file));
            }
        }
        return multipartBuilder.qV();
    }

    /**
     * Builds the same body as buildMultipartBody, step for step.
     */
    public static yn buildMultipartRequestBody(RequestParams params) {
        yi.a multipartBuilder = new yi.a()
                .a(yi.ahd);
        // Add key-value to request body.
        final List<RequestParams.KeyValue> modelList = params.getParams();
        if (modelList != null) {
            for (RequestParams.KeyValue item : modelList) {
                multipartBuilder.aa(item.key, item.value);
            }
        }
        // Add key-file to request body.
        List<RequestParams.FileEntry> fileList = params.getFileParams();
        if (fileList != null) {
            for (RequestParams.FileEntry item : fileList) {
                RequestParams.FileWrapper wrapper = item.fileWrapper;
                multipartBuilder.a(
                        yd.d("Content-Disposition",
                                String.format("form-data; name=\"%1$s\"; filename=\"%2$s\"",
                                        item.key, wrapper.getFileName())),
                        yn.create(
                                TextUtils.isEmpty(item.fileWrapper.contentType)
                                        ? yh.cG(CONTENT_TYPE_OCTET_STREAM)
                                        : yh.cG(item.fileWrapper.contentType), wrapper.file));
            }
        }
        return multipartBuilder.qV();
    }
}
