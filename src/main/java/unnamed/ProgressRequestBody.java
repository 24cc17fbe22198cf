/*
 * Wraps an OkHttp request body so each chunk written to the network is counted and passed to a
 * ProgressNotifier. Content type and length come unchanged from the wrapped body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressNotifier progressNotifier;
    private BufferedSink bufferedSink;

    ProgressRequestBody(RequestBody delegate, String url, String filePath, ProgressListener listener) {
        this.delegate = delegate;
        this.progressNotifier = new ProgressNotifier(url, filePath, listener);
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The buffered sink wraps the sink passed in on each call, so a second write (a retry)
        // reaches its own request and counts from 0.
        bufferedSink = Okio.buffer(sink(sink));
        delegate.writeTo(bufferedSink);
        // Without this flush, bytes still held in the buffer would not reach the counting sink
        // before writeTo returns.
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0;
            long contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Zero means not yet known, so the length is read on the first write. A 3000-byte
                // body written as 2048 then 952 reports (2048, 3000, false), then (3000, 3000,
                // true); an unknown length of -1 never equals the count, so done stays false.
                if (contentLength == 0) {
                    //get content length
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                progressNotifier.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }
}
