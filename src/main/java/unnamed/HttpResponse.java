/*
 * Plain result record that ResponseFactory fills and ResponseHandler, JsonResponseHandler and
 * ToastHelper read; status is compared against HttpConstants codes and data holds the raw body
 * text that gets parsed.
 */
package unnamed;

public class HttpResponse implements HttpConstants {
    /**
     * Starts at Integer.MIN_VALUE, which matches no HttpConstants code, so a response whose status
     * is never assigned is dispatched as a failure by ResponseHandler.
     */
    public int status = Integer.MIN_VALUE;
    public String request = "";
    public String message = "";
    public int total;
    public long timestamp;
    public String data = "";
    public int code;
    public int page;

    @Override
    public String toString() {
        return "HttpResponse{" +
                "status=" + status +
                ", request='" + request + '\'' +
                ", message='" + message + '\'' +
                ", total=" + total +
                ", timestamp=" + timestamp +
                ", data='" + data + '\'' +
                ", code=" + code +
                ", page=" + page +
                '}';
    }
}
