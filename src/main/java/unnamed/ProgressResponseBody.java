/*
 * Wraps an OkHttp response body so each read from it reports the running byte total to a
 * ProgressNotifier; type and length come from the wrapped body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final ProgressNotifier progressNotifier;

    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody delegate, String url, String filePath, ProgressListener listener) {
        this.delegate = delegate;
        this.progressNotifier = new ProgressNotifier(url, filePath, listener);
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source() calls share one buffer and one running
        // total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(delegate.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {

            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                //加上本次读取的数据量
                totalRead += bytesRead == -1 ? 0 : bytesRead;
                progressNotifier.onProgress(totalRead, delegate.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

}
