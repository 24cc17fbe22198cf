/*
 * Status codes and user-facing messages shared by the response classes; ResponseFactory maps
 * exceptions to them, and ResponseHandler and ToastHelper compare HttpResponse.status against
 * them.
 */
package unnamed;

public interface HttpConstants {

    int SUCCESS = 0;

    int ERROR_UNKNOWN = -200;

    int ERROR_NETWORK_UNAVAILABLE = -201;// UnknownHostException

    int ERROR_CONNECTION = -202;// HttpClientInitialException

    int ERROR_ILLEGAL_RESPONSE = -203;// HttpResponseIllegalException

    /**
     * Shares -203 with ERROR_ILLEGAL_RESPONSE, so status alone cannot tell these two cases apart.
     */
    int ERROR_ILLEGAL_RESPONSE_ALT = -203;// HttpMethodNotSupportException

    int ERROR_TIMEOUT = -204;// SocketTimeoutException

    String MSG_CONNECTION_ERROR = "网络连接错误，请稍后重试";

    String MSG_NETWORK_UNAVAILABLE = "当前网络不可用，请检查网络连接";

    String MSG_RESPONSE_ERROR = "请求结果返回异常";

    String MSG_TIMEOUT = "网络请求超时，请稍后重试";
}
