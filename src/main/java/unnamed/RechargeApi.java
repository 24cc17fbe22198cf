package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.model.charge.ChargeActivity;
import com.brivezo.model.order.Order;

import java.util.List;

public final class RechargeApi {

    /**
     * 充值下单
     *
     * @param ctx                 Context
     * @param activitySessionId 充值活动ID
     * @param redMoney          红包金额
     */
    public static void createRechargeOrder(Context ctx, String activitySessionId, double redMoney, SimpleCallback<Order> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("充值下单");

        params.addParam("activity_session_id", activitySessionId);

        if (redMoney > 0) {
            params.addDouble("red_money", redMoney);
        }
        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/crazyTicket_new/order/addRechargeOrder", params), "result", callback);
    }

    /**
     * 查询充值活动
     */
    public static void queryRechargeActivities(Context ctx, SimpleCallback<List<ChargeActivity>> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("查询充值活动");

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/crazyTicket_new/activity/recharge", params), "result", callback);
    }

    public static void cancelOrder(Context ctx, String orderId,  SimpleCallback<JSONObject> callback) {
        RequestParams params = new RequestParams();
        params.setDescription("取消订单");

        params.addParam("order_id", orderId);

        Requests.execute(new MovieRequest(ctx, "http://api.movie-app.example/crazyTicket_new/order/cancel", params), "",callback);

    }

}
