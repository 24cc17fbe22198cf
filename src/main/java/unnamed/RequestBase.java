package unnamed;

import android.util.Log;

import com.brivezo.net.exception.HttpMethodNotSupportException;
import com.brivezo.net.exception.HttpResponseIllegalException;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Holds the url, params and handler of a request; prepares, builds and delivers it.
 * GET sends the params in the query string, POST as a multipart body.
 */
public class RequestBase {

    protected String url;
    protected RequestParams mParams;
    protected String mAction = "";
    protected String requestKey;
    protected String httpMethod = HttpMethod.METHOD_GET;
    protected ResponseHandler responseHandler;
    protected OkHttpClient mOkHttpClient;

    public RequestBase(String url, RequestParams params) {
        this.url = url;
        this.mParams = params;
    }

    public void setHandler(ResponseHandler handler) {
        this.responseHandler = handler;
    }

    public void setMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * The cache key is the url with the caller's own params, before the common params and the
     * signature (which change on every call) are added.
     */
    protected void prepare() {
        if (mParams != null) {
            mAction = mParams.getValue("action");
            requestKey = url + "?" + mParams.encode();
        } else {
            requestKey = url;
        }
    }

    /** Adds the common params and signs the request. */
    protected void initRequest() {
        Map<String, String> common = getParams();
        if (common != null) {
            if (mParams == null) {
                mParams = new RequestParams();
            }
            for (Map.Entry<String, String> e : common.entrySet()) {
                mParams.addParam(e.getKey(), e.getValue());
            }
        }
        signRequest();
        log(Log.INFO, "Request start.", "--> Url: " + url,
                "--> Params: " + (mParams == null ? "" : mParams.toString()));
    }

    /** Common params added to every request; none by default. */
    protected Map<String, String> getParams() {
        return null;
    }

    protected void signRequest() {
    }

    protected Request buildRequest() throws HttpMethodNotSupportException {
        Request.Builder builder = new Request.Builder();
        if (HttpMethod.METHOD_GET.equals(httpMethod)) {
            String query = mParams == null ? "" : mParams.encode();
            builder.url(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).get();
        } else if (HttpMethod.METHOD_POST.equals(httpMethod)) {
            builder.url(url).post(createRequestBody());
        } else {
            throw new HttpMethodNotSupportException();
        }
        return builder.build();
    }

    protected RequestBody createRequestBody() {
        return MultipartBodyBuilder.buildMultipartBody(mParams == null ? new RequestParams() : mParams);
    }

    /** Plain responses: the body is the data, with status success. */
    protected HttpResponse parseResponse(String data) throws HttpResponseIllegalException {
        HttpResponse response = ResponseFactory.createSuccess(mAction, data);
        response.status = HttpConstants.SUCCESS;
        return response;
    }

    @SuppressWarnings("unchecked")
    protected void deliver(HttpResponse response) {
        if (responseHandler != null) {
            responseHandler.onResponse(response);
        }
    }

    protected boolean isEnabled() {
        return NetLog.isEnabled();
    }

    protected void log(int level, String... lines) {
        if (!isEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder(toString());
        for (String line : lines) {
            sb.append('\n').append(line);
        }
        Log.println(level, NetLog.TAG, sb.toString());
    }
}
