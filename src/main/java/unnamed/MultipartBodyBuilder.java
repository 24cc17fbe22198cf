/*
 * Turns RequestParams into a multipart/form-data RequestBody. Every key-value pair becomes a text
 * part, then every file entry becomes a file part with its own Content-Disposition header and
 * media type. The two public methods build identical bodies from the same params. The class offers
 * only static helpers, and its private constructor prevents instances and outside subclasses.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class MultipartBodyBuilder {

    /**
     * Fallback media type for file parts whose wrapper has no contentType.
     */
    private static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream;";

    private MultipartBodyBuilder() {
    }

    public static RequestBody buildMultipartBody(RequestParams params) {
        // params must not be null. A null value list or file list is skipped, and parts keep list
        // order, with all text parts ahead of all file parts.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        final List<RequestParams.KeyValue> modelList = params.getParams();
        if (modelList != null) {
            for (RequestParams.KeyValue item : modelList) {
                multipartBuilder.addFormDataPart(item.key, item.value);
            }
        }
        List<RequestParams.FileEntry> fileList = params.getFileParams();
        if (fileList != null) {
            for (RequestParams.FileEntry item : fileList) {
                RequestParams.FileWrapper wrapper = item.wrapper;
                multipartBuilder.addPart(
                        Headers.of("Content-Disposition",
                                String.format("form-data; name=\"%1$s\"; filename=\"%2$s\"",
                                        item.key, wrapper.getFileName())),
                        RequestBody.create(
                                TextUtils.isEmpty(wrapper.contentType)
                                        ? MediaType.parse(CONTENT_TYPE_OCTET_STREAM)
                                        : MediaType.parse(wrapper.contentType), wrapper.file));
            }
        }
        return multipartBuilder.build();
    }

    public static RequestBody buildMultipartRequestBody(RequestParams params) {
        // Same steps and same output as buildMultipartBody.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Add key-value to request body.
        final List<RequestParams.KeyValue> modelList = params.getParams();
        if (modelList != null) {
            for (RequestParams.KeyValue item : modelList) {
                multipartBuilder.addFormDataPart(item.key, item.value);
            }
        }
        // Add key-file to request body.
        List<RequestParams.FileEntry> fileList = params.getFileParams();
        if (fileList != null) {
            for (RequestParams.FileEntry item : fileList) {
                RequestParams.FileWrapper wrapper = item.wrapper;
                multipartBuilder.addPart(
                        Headers.of("Content-Disposition",
                                String.format("form-data; name=\"%1$s\"; filename=\"%2$s\"",
                                        item.key, wrapper.getFileName())),
                        RequestBody.create(
                                TextUtils.isEmpty(wrapper.contentType)
                                        ? MediaType.parse(CONTENT_TYPE_OCTET_STREAM)
                                        : MediaType.parse(wrapper.contentType), wrapper.file));
            }
        }
        return multipartBuilder.build();
    }
}
