package unnamed;

import android.support.annotation.NonNull;

/**
 * 集中各种不同请求方式。
 */
public final class Requests {

    /**
     * 执行网络请求，并在session无效时退出应用。
     *
     * @param request  请求
     * @param callback 请求回调
     */
    public static <T> void execute(@NonNull ApiRequest request, String dialog, SimpleCallback<T> callback) {
        // exitOnInvalidSession defaults to true here, and the next overload then defaults sync to
        // true.
        execute(request, dialog, true, callback);
    }

    /**
     * 执行网络请求。
     *
     * @param request              请求
     * @param exitOnInvalidSession 是否在session无效时退出应用
     * @param callback             请求回调
     */
    public static <T> void execute(@NonNull ApiRequest request, String dialog, boolean exitOnInvalidSession, SimpleCallback<T> callback) {
        execute(request, dialog, exitOnInvalidSession, true, callback);
    }

    /**
     * 执行网络请求。
     *
     * @param request              请求
     * @param exitOnInvalidSession 是否在session无效时退出应用
     * @param callback             请求回调
     */
    public static <T> void execute(@NonNull ApiRequest request, String dialog, boolean exitOnInvalidSession, boolean sync, SimpleCallback<T> callback) {
        // Only MovieRequest honours the flag; other ApiRequest types ignore it. The flag is stored
        // on the request, so it stays set if the same request is executed again.
        if (request instanceof MovieRequest) {
            ((MovieRequest) request).setExitOnInvalidSession(exitOnInvalidSession);
        }

        // The execute family always goes through get.
        RequestManager.getInstance().get(request, dialog, sync, callback);
    }

    /**
     * 通过{@link RequestManager#post}执行网络请求，并在session无效时退出应用。
     *
     * @param request  请求
     * @param callback 请求回调
     */
    public static <T> void executeCached(@NonNull ApiRequest request, String dialog, SimpleCallback<T> callback) {
        executeCached(request, dialog, true, callback);
    }

    /**
     * 通过{@link RequestManager#post}执行网络请求。
     *
     * @param request              请求
     * @param exitOnInvalidSession 是否在session无效时退出应用
     * @param callback             请求回调
     */
    public static <T> void executeCached(@NonNull ApiRequest request, String dialog, boolean exitOnInvalidSession, SimpleCallback<T> callback) {
        executeCached(request, dialog, exitOnInvalidSession, true, callback);
    }

    /**
     * 通过{@link RequestManager#post}执行网络请求。
     *
     * @param request              请求
     * @param exitOnInvalidSession 是否在session无效时退出应用
     * @param callback             请求回调
     */
    public static <T> void executeCached(@NonNull ApiRequest request, String dialog, boolean exitOnInvalidSession, boolean sync, SimpleCallback<T> callback) {
        if (request instanceof MovieRequest) {
            ((MovieRequest) request).setExitOnInvalidSession(exitOnInvalidSession);
        }

        // The executeCached family always goes through post, with the same flag handling as
        // execute.
        RequestManager.getInstance().post(request, dialog, sync, callback);
    }
}
