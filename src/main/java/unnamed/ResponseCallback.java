package unnamed;

import android.support.annotation.Nullable;

/**
 * Callback for asynchronous interfaces.
 *
 * @param <T> the response result type
 */
interface ResponseCallback<T> {

    /**
     * 请求成功时触发。
     *
     * @param result 请求成功结果。
     * @param meta   元数据
     */
    void onSuccess(@Nullable T result, @Nullable HttpResponse meta);

    /**
     * 请求失败时触发。
     *
     * @param errorCode 错误代码。
     * @param errorMsg  错误消息描述。
     * @param meta      元数据
     */
    void onFailure(int errorCode, String errorMsg, @Nullable HttpResponse meta);
}
