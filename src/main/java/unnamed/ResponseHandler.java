/*
 * Routes an HttpResponse to a SimpleCallback: onResponse parses successful bodies through the
 * subclass's parseResponse, wraps the outcome in a Message, and either posts it to a Handler on
 * the constructing thread's Looper or handles it inline when that thread has none. handleResult
 * then runs the interceptors in the order added, any of which can consume the result by returning
 * true, before onSuccess or onFailure is called. Construct it on the thread whose Looper should
 * receive the callbacks.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ResponseHandler<T> {

    /**
     * Tell handleResult what msg.obj holds: a ResponseMessage for success, an HttpResponse for
     * failure.
     */
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;

    private SimpleCallback<T> callback;
    private List<ResponseInterceptor> interceptors;
    private Handler handler;

    ResponseHandler(SimpleCallback<T> callback) {
        this.callback = callback;
        // myLooper() belongs to the constructing thread, so callbacks return to that thread;
        // without a Looper the handler stays null and results are delivered synchronously on the
        // caller's thread.
        if (Looper.myLooper() != null) {
            handler = new MainThreadHandler(this);
        }
    }

    public void onResponse(HttpResponse response) {
        if (null == callback) return;

        // Only status 0 is parsed; any other value, including the default Integer.MIN_VALUE, goes
        // straight to failure with that status as the error code.
        if (response.status == HttpConstants.SUCCESS) {
            T result = null;
            try {
                result = parseResponse(response);
                dispatchMessage(obtainMessage(MSG_SUCCESS, new ResponseMessage(result, response)));
            } catch (Exception e) {
                // An exception escaping parseResponse turns the response into a failure, but its
                // status is still 0, so onFailure receives errorCode 0.
                dispatchMessage(obtainMessage(MSG_FAILURE, response));
            }
        } else {
            dispatchMessage(obtainMessage(MSG_FAILURE, response));
        }
    }

    private void dispatchMessage(Message msg) {
        // With a handler, delivery happens after onResponse returns; without one, handleResult
        // finishes before onResponse returns.
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleResult(msg);
        }
    }

    private Message obtainMessage(int responseMessage, Object response) {
        Message msg;
        if (handler != null) {
            // handler.obtainMessage targets the message at MainThreadHandler, while the bare
            // Message.obtain path is only ever handled directly.
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    /**
     * The list is created lazily; interceptors run in insertion order and duplicates are kept.
     */
    public ResponseHandler addInterceptor(ResponseInterceptor interceptor) {
        if (null == interceptors) interceptors = new ArrayList<>();
        interceptors.add(interceptor);
        return this;
    }

    public ResponseHandler addInterceptors(ResponseInterceptor... interceptors) {
        if (null == this.interceptors) this.interceptors = new ArrayList<>();
        this.interceptors.addAll(Arrays.asList(interceptors));
        return this;
    }

    /**
     * The first interceptor returning true stops both later interceptors and the callback;
     * interceptors see only the HttpResponse, not the parsed result.
     */
    private void dispatchSuccess(@NonNull T result, HttpResponse response) {
        if (null == interceptors || interceptors.size() == 0) {
            notifySuccess(result, response);
        } else {
            for (ResponseInterceptor interceptor : interceptors) {
                if (interceptor.interceptSuccess(response)) {
                    return;
                }
            }
            notifySuccess(result, response);
        }
    }

    private void dispatchFailure(int errorCode, HttpResponse response) {
        if (null == interceptors || interceptors.size() == 0) {
            notifyFailure(errorCode, response);
        } else {
            for (ResponseInterceptor interceptor : interceptors) {
                if (interceptor.interceptFailure(response)) {
                    return;
                }
            }
            notifyFailure(errorCode, response);
        }
    }

    private void notifySuccess(@NonNull T result, HttpResponse response) {
        callback.onSuccess(result, response);
    }

    private void notifyFailure(int errorCode, HttpResponse response) {
        // An empty message is replaced by the same text as HttpConstants.MSG_NETWORK_UNAVAILABLE,
        // so a status-0 parse failure is reported with that text.
        String errorMessage = response.message;
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "当前网络不可用，请检查网络连接";
        }
        callback.onFailure(errorCode, errorMessage, response);
    }

    private void handleResult(Message msg) {
        if (null == callback) return;
        if (msg.what == MSG_SUCCESS) {
            ResponseMessage responseMessage = (ResponseMessage) msg.obj;
            dispatchSuccess(responseMessage.data, responseMessage.response);
        } else if (msg.what == MSG_FAILURE) {
            HttpResponse response = (HttpResponse) msg.obj;
            dispatchFailure(response.status, response);
        }
    }

    Type getType() throws Exception {
        // Reads the first type argument of the callback class's generic superclass, so a callback
        // whose class extends Base<User> yields User; a non-parameterized superclass makes the
        // cast throw ClassCastException.
        Type mySuperClass = callback.getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
        return type;
    }

    protected abstract T parseResponse(HttpResponse response);

    /**
     * Carries the parsed result together with the raw response through msg.obj on the success
     * path.
     */
    class ResponseMessage {
        T data;
        HttpResponse response;

        ResponseMessage(T data, HttpResponse response) {
            this.data = data;
            this.response = response;
        }
    }

    /**
     * Being static, it reaches the owner only through this field; it binds to the Looper current
     * at construction, the same one the owner checked.
     */
    static class MainThreadHandler extends Handler {

        private ResponseHandler owner;

        MainThreadHandler(ResponseHandler owner) {
            super(Looper.myLooper());
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != owner) {
                owner.handleResult(msg);
            }
        }
    }
}
