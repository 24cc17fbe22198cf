/*
 * Turns the JSON text in HttpResponse.data into the callback's declared result type with fastjson,
 * for ResponseHandler to deliver. getType supplies the target type, and dataKey decides whether
 * the whole body or one top-level field is parsed. Any error is printed and yields null instead of
 * propagating, so onResponse still reports success with a null result.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

public class JsonResponseHandler<T> extends ResponseHandler<T> {

    /**
     * Name of the top-level JSON field holding the payload; null or empty means the whole body is
     * the model.
     */
    private String dataKey;

    public JsonResponseHandler(String dataKey, SimpleCallback<T> callback) {
        super(callback);
        this.dataKey = dataKey;
    }

    public String getDataKey() {
        return dataKey;
    }

    @Override
    protected T parseResponse(HttpResponse response) {
        T result = null;
        try {
            // getType can throw ClassCastException when the callback's generic superclass is not
            // parameterized; the catch below then leaves result null.
            Type type = getType();
            // 处理Void类型以及空数据的情况
            if(type == Void.class || TextUtils.isEmpty(response.data)){
                result = null;
            }
            // 处理根节点为模型的情况
            else if(TextUtils.isEmpty(dataKey)) {
                result = JSON.parseObject(response.data, type);
            }
            // 处理自定义根节点的情况
            else {
                JSONObject object = JSON.parseObject(response.data);
                if (null != object) {
                    // Example: with dataKey "list" and body {"list":[1,2]}, dataJson is "[1,2]"; a
                    // missing key makes dataJson null.
                    String dataJson = object.getString(dataKey);
                    result = JSON.parseObject(dataJson, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
