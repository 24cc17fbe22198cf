/*
 * Returning true from either method stops ResponseHandler from notifying later interceptors and
 * the callback.
 */
package unnamed;

public interface ResponseInterceptor {

    boolean interceptSuccess(HttpResponse response);

    boolean interceptFailure(HttpResponse response);

}
