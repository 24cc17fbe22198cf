/*
 * Builds HttpResponse objects for the two outcomes of a request: a body string, or an IOException
 * translated into an HttpConstants code and message. The exception is tested against types in
 * order and the first match decides, so a class fitting several branches takes the earliest one.
 */
package unnamed;

import com.brivezo.net.exception.HttpClientInitialException;
import com.brivezo.net.exception.HttpMethodNotSupportException;
import com.brivezo.net.exception.HttpResponseIllegalException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ResponseFactory {

    /**
     * Sets only request and data; status keeps HttpResponse's default Integer.MIN_VALUE, not
     * HttpConstants.SUCCESS, and message stays empty.
     */
    public static HttpResponse createSuccess(String request, String data) {
        HttpResponse response = new HttpResponse();
        response.request = request;
        response.data = data;
        return response;
    }

    public static HttpResponse createError(String request, IOException e) {
        // This initial value is kept only by the HttpMethodNotSupportException branch; every other
        // branch overwrites it.
        int errorCode = HttpConstants.ERROR_ILLEGAL_RESPONSE;
        String errorMessage;

        if (e instanceof UnknownHostException) {
            errorCode = HttpConstants.ERROR_NETWORK_UNAVAILABLE;
            errorMessage = HttpConstants.MSG_NETWORK_UNAVAILABLE;
        } else if (e instanceof HttpClientInitialException) {
            errorCode = HttpConstants.ERROR_CONNECTION;
            errorMessage = HttpConstants.MSG_CONNECTION_ERROR;
        } else if (e instanceof HttpMethodNotSupportException) {
            // keeps the default error code
            errorMessage = HttpConstants.MSG_CONNECTION_ERROR;
        } else if (e instanceof HttpResponseIllegalException) {
            errorCode = HttpConstants.ERROR_ILLEGAL_RESPONSE;
            errorMessage = HttpConstants.MSG_RESPONSE_ERROR;
        } else if (e instanceof SocketTimeoutException) {
            errorCode = HttpConstants.ERROR_TIMEOUT;
            errorMessage = HttpConstants.MSG_TIMEOUT;
        } else {
            // Any other IOException, such as a plain ConnectException, and also a null exception
            // land here with ERROR_UNKNOWN and the generic connection message.
            errorCode = HttpConstants.ERROR_UNKNOWN;
            errorMessage = HttpConstants.MSG_CONNECTION_ERROR;
        }

        HttpResponse response = new HttpResponse();
        response.request = request;
        response.status = errorCode;
        response.message = errorMessage;
        return response;
    }
}
