package com.brivezo.ui.account.orderDetail;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivezo.StubOrders;
import com.brivezo.cinephile.R;
import com.brivezo.model.order.Order;
import com.brivezo.ui.account.orderList.ActivityOrderList;
import com.brivezo.ui.account.orderList.ActivityOrderListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import unnamed.HttpResponse;
import unnamed.OrderApi;
import unnamed.SimpleCallback;

/** An order's detail: the codes the server holds, resending them by SMS, the service call, the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityOrderDetailTest {

    @Test
    public void detailShowsServerCodesAndResendsThem() {
        login("13800000001");
        String orderId = StubOrders.paidOrder();
        Application app = RuntimeEnvironment.getApplication();

        // The order list's row opens the detail.
        ActivityOrderList list = ActivityOrderListTest.open();
        ActivityOrderListTest.firstRow(list.findViewById(R.id.lv)).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityOrderDetail detail = Robolectric.buildActivity(ActivityOrderDetail.class, intent).setup().get();

        Order held = query(app, orderId);
        assertEquals(orderId, text(detail, R.id.tv_order_no));
        assertEquals("取票号：", text(detail, R.id.tv_ticket_no_hint));
        assertEquals(held.getFinalTicketNo(), text(detail, R.id.tv_ticket_no));
        assertEquals("验证码：", text(detail, R.id.tv_valid_code_hint));
        assertEquals(held.getFinalVerifyCode(), text(detail, R.id.tv_valid_code));
        assertEquals("星际旅程", text(detail, R.id.tv_movie_name));
        assertEquals("IMAX 3D | 英语", text(detail, R.id.tv_screen_type));
        assertEquals("1号IMAX厅", text(detail, R.id.tv_hall_name));
        assertTrue(text(detail, R.id.tv_seat_info).matches("\\d+排\\d+座\\s*"));
        assertEquals("138 0000 0001", text(detail, R.id.tv_mobile));
        assertEquals("朝阳区光影路1号", text(detail, R.id.tv_cinema_address));

        // Resend: the server sends the ticket SMS again and the screen says so.
        int sent = BackendServer.requestCount("order_Resend");
        detail.findViewById(R.id.btn_send_to_mobile).performClick();
        waitUntil(() -> "订单信息已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, BackendServer.requestCount("order_Resend"));
        assertEquals("取票号" + held.getFinalTicketNo() + " 验证码" + held.getFinalVerifyCode(),
                BackendServer.lastSms("13800000001"));

        // The service line is dialled; the cinema opens on a map.
        detail.findViewById(R.id.lay_contact_server).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        detail.findViewById(R.id.btn_cinema_location).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals("geo:39.92,116.46?q=39.92,116.46", map.getDataString());
    }

    /** The order as the server holds it (order_Query). */
    private static Order query(Application app, String orderId) {
        final Order[] order = new Order[1];
        OrderApi.loadOrderDetail(app, orderId, new SimpleCallback<Order>() {
            @Override
            public void onSuccess(Order result, HttpResponse meta) {
                order[0] = result;
            }
        });
        waitUntil(() -> order[0] != null);
        return order[0];
    }

    private static String text(ActivityOrderDetail detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
