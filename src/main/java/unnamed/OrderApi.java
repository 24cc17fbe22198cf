/*
 * Static order calls: lock seats into an order, pay or confirm it, delete unpaid orders, list
 * orders and card purchases, load one order's detail and resend its SMS. Each builds a
 * RequestParams, wraps it in a MovieRequest and executes it with a result key and callback. User
 * ID and mobile come from UserSession at call time. Pay passwords go through
 * UserSession.signString before sending. loadOrderDetail differs from the rest: it wraps the
 * caller's callback so that a list response is reduced to its first order.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.cinephile.R;
import com.brivezo.model.order.CardOrder;
import com.brivezo.model.order.Order;
import com.brivezo.net.exception.HttpResponseIllegalException;

import java.util.List;

/**
 * 订单一系列
 */
public final class OrderApi {

    /**
     * 生成订单
     * @param seatInfo 座位信息
     */
    public static void createOrder(@NonNull Context context, @NonNull String seatNo, @NonNull String seatInfo,
                            @NonNull String planId, @NonNull String payPassword, SimpleCallback<Order> callback) {
        // An empty or null password is sent as "" instead of being signed, so orders without a pay
        // password still carry the field.
        String pwd = TextUtils.isEmpty(payPassword) ? "" : UserSession.signString(payPassword);

        RequestParams params = new RequestParams();
        params.setDescription("生成订单");
        // pay_method is fixed at 5 here and in payOrder, while confirmOrder derives it from a
        // name.
        params.addParam("action", "seat_Lockseat")
                .addParam("serverVersion", "1.0.0")
                .addParam("seat_no", seatNo)
                .addParam("seat_info", seatInfo)
                .addParam("plan_id", planId)
                .addInt("pay_method", 5)
                .addParam("user_id", UserSession.getUserId())
                .addParam("mobile", UserSession.getUserName())
                .addParam("crazyPayforPassword", pwd);

        // Seat locking and payment use https, while the other order calls here use http.
        ApiRequest request = new MovieRequest(context, "https://api.cinema.example/movie/crzay", params);

        Requests.execute(request, "order", callback);
    }

    /**
     * 支付订单
     */
    public static void payOrder(@NonNull Context context, @NonNull String orderId,
                            @NonNull String payPassword, SimpleCallback<Order> callback) {
        // Same empty-password rule as createOrder: "" stays "", anything else is signed.
        String pwd = TextUtils.isEmpty(payPassword) ? "" : UserSession.signString(payPassword);

        RequestParams params = new RequestParams();
        params.setDescription("支付订单");
        params.addParam("action", "order_Confirm")
                .addParam("serverVersion", "1.0.0")
                .addParam("order_id", orderId)
                .addInt("pay_method", 5)
                .addParam("user_id", UserSession.getUserId())
                .addParam("crazyPayforPassword", pwd);

        ApiRequest request = new MovieRequest(context, "https://api.cinema.example/movie/crzay", params);

        Requests.execute(request, "order", callback);
    }

    /**
     * 删除未支付的订单
     */
    public static void deleteUnpaidOrder(@NonNull Context context, SimpleCallback<Void> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("删除未支付的订单");
        params.addParam("action", "order_Deleteorder")
                .addParam("user_id", UserSession.getUserId());

        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        // An empty key with a Void callback: success carries no payload.
        Requests.execute(request, "", callback);
    }

    /**
     * 订单列表
     */
    public static void loadOrderList(@NonNull Context context, int page, SimpleCallback<List<Order>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询订单列表");
        params.addParam("action", "order_Orderlist")
                .addParam("serverVersion", "1.0.0")
                .addParam("user_id", UserSession.getUserId())
                .addInt("page", page)
                .addInt("count", 10);

        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        Requests.execute(request, "orders", callback);
    }

    /**
     * 加载订单详情
     */
    public static void loadOrderDetail(@NonNull final Context context, @NonNull String orderId, final SimpleCallback<Order> callback) {

        RequestParams params = new RequestParams();
        params.setDescription("查询订单详情");
        params.addParam("action", "order_Query")
                .addParam("serverVersion", "1.0.0")
                .addParam("mobile", UserSession.getUserName())
                .addParam("order_id", orderId);

        // Sent by mobile and order_id, not user_id, and read with the "orders" key as a list.
        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        // 接口返回订单列表，取第一个作为详情
        Requests.execute(request, "orders", new SimpleCallback<List<Order>>() {

            @Override
            public void onSuccess(List<Order> result, HttpResponse meta) {
                // A null callback silently drops the result; the list is still fetched.
                if(callback != null) {
                    // An empty or null list gives null, so a missing order is reported as a
                    // failure rather than passed on as a null success.
                    Order order = ListUtils.isEmpty(result) ? null : result.get(0);
                    if(order != null) {
                        callback.onSuccess(order, meta);
                    } else {
                        String msg = StringUtils.getString(context, R.string.status_network_error);
                        // Code -203 with the network-error string, so callers see a not-found
                        // detail the same way as a bad response.
                        callback.onFailure(-203, msg, ResponseFactory.createError("", new HttpResponseIllegalException()));
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, HttpResponse meta) {
                // Failures pass through unchanged, code and meta included.
                if(callback != null)
                    callback.onFailure(code, message, meta);
            }
        });

    }

    /**
     * 重新发送订单的短信
     */
    public static void resendOrderSms(@NonNull Context context, @NonNull String mobile, @NonNull String orderId,
                               SimpleCallback<Void> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("重新发送订单短信");
        // The mobile is taken from the caller, not from UserSession, so the SMS can go to a number
        // other than the logged-in one.
        params.addParam("action", "order_Resend")
                .addParam("mobile", mobile)
                .addParam("order_id", orderId);

        ApiRequest request = new MovieRequest(context, "http://api.cinema.example/movie/crzay", params);
        Requests.execute(request, "", callback);
    }

    /** 确认订单 */
    public static void confirmOrder(Context context, String order_id, String pay_method, final SimpleCallback<JSONObject> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("确认订单");
        params.addParam("action", "order_Confirm")
                .addParam("order_id", order_id);

        // pay_method is sent only when the name maps to a positive ID; a null or unmapped name
        // leaves it out.
        if(pay_method != null && PayMethods.toPayMethodId(pay_method) > 0){
            params.addInt("pay_method", PayMethods.toPayMethodId(pay_method));
        }

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/movie/crzay", params), "", callback);
    }
    /** 查询购卡记录 */
    public static void loadCardOrders(Context context, SimpleCallback<List<CardOrder>> callback) {
        RequestParams params = new RequestParams();
        // No parameters at all; the request relies on whatever MovieRequest adds by itself.
        params.setDescription("查询购卡记录");

        Requests.execute(new MovieRequest(context, "http://api.cinema.example/crazyTicket_new/order/list", params), "result", callback);
    }

}
