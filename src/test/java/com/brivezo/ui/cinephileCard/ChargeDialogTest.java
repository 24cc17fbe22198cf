package com.brivezo.ui.cinephileCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.dialogs.order.ChargeDialog;
import com.brivezo.model.order.CardOrder;
import com.brivezo.model.red.RedPacket;
import com.brivezo.widget.PaymentLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Supplier;

import unnamed.HttpResponse;
import unnamed.OrderApi;
import unnamed.RechargeApi;
import unnamed.RedPacketApi;
import unnamed.SimpleCallback;

/** Recharge from the card screen: packages, red-packet deduction, order, pay with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChargeDialogTest {

    private ActivityCinephileCard activity;

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(ActivityCinephileCard.class,
                new Intent(context, ActivityCinephileCard.class)).setup().get();
    }

    @Test
    public void rechargeWithWechatEndsUnpaidAndCanBeCancelled() {
        ChargeDialog dialog = openChargeDialog();
        // The server's packages: one button per package, the first selected.
        LinearLayout times = dialog.findViewById(R.id.lay_time);
        assertEquals(2, times.getChildCount());
        assertTrue(((TextView) times.getChildAt(0)).getText().toString().endsWith("个月"));
        assertEquals("10场电影", text(dialog, R.id.tv_info));
        times.getChildAt(1).performClick();
        assertEquals("20场电影", text(dialog, R.id.tv_info));
        assertEquals("¥359.00", text(dialog, R.id.tv_price));
        TestSupport.waitUntil(() -> dialog.findViewById(R.id.lay_redpacket).getVisibility() == View.VISIBLE);
        assertEquals("weixin", ((PaymentLayout) dialog.findViewById(R.id.lay_payment)).getCheckedPayment());

        int before = cardOrders().size();
        pay(dialog);
        List<CardOrder> orders = waitFor(() -> {
            List<CardOrder> list = cardOrders();
            return list.size() > before ? list : null;
        });
        // The WeChat stand-in does not pay (no WeChat here): the dialog says so and stays on its
        // purchase page, the order unpaid.
        TestSupport.waitUntil(() -> !loadingShown(dialog));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewFlipper) dialog.findViewById(R.id.view_flipper)).getDisplayedChild());
        CardOrder order = orders.get(0);
        assertEquals(1, order.getOrderStatus());

        // The unpaid order can be cancelled; its red packet comes back.
        final boolean[] cancelled = new boolean[1];
        RechargeApi.cancelOrder(activity, order.getOrderId(), new SimpleCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, HttpResponse meta) {
                cancelled[0] = true;
            }
        });
        TestSupport.waitUntil(() -> cancelled[0]);
        assertEquals(10, find(cardOrders(), order.getOrderId()).getOrderStatus());
        assertEquals(20.0, redBalance(), 0.001);
    }

    @Test
    public void redPacketDeductsMinOfBalanceLimitAndPrice() {
        ChargeDialog dialog = openChargeDialog();
        TestSupport.waitUntil(() -> dialog.findViewById(R.id.lay_redpacket).getVisibility() == View.VISIBLE);
        CheckBox red = dialog.findViewById(R.id.chk_red);
        assertTrue(red.isChecked());
        // Balance 20, limit 20, price 199: 20 off.
        assertEquals("红包抵现20.00元", text(dialog, R.id.tv_red_money));
        assertEquals("¥199.00", text(dialog, R.id.tv_price));
        assertEquals("¥179.00", text(dialog, R.id.tv_order_money));
        red.setChecked(false);
        assertEquals("红包抵现", text(dialog, R.id.tv_red_money));
        assertEquals("¥199.00", text(dialog, R.id.tv_order_money));
    }

    @Test
    public void unpaidAlipayPaymentLeavesOrderUnpaid() {
        ChargeDialog dialog = openChargeDialog();
        TestSupport.waitUntil(() -> dialog.findViewById(R.id.lay_redpacket).getVisibility() == View.VISIBLE);
        // No red packet this time: the whole price is paid through Alipay.
        ((CheckBox) dialog.findViewById(R.id.chk_red)).setChecked(false);
        ((PaymentLayout) dialog.findViewById(R.id.lay_payment)).checkIndex(1);
        assertEquals("alipay_plugin", ((PaymentLayout) dialog.findViewById(R.id.lay_payment)).getCheckedPayment());

        int before = cardOrders().size();
        pay(dialog);
        List<CardOrder> orders = waitFor(() -> {
            List<CardOrder> list = cardOrders();
            return list.size() > before ? list : null;
        });
        TestSupport.waitUntil(() -> !loadingShown(dialog));
        assertEquals(0, ((ViewFlipper) dialog.findViewById(R.id.view_flipper)).getDisplayedChild());
        assertEquals(1, orders.get(0).getOrderStatus());
        assertEquals(20.0, redBalance(), 0.001);
    }

    private ChargeDialog openChargeDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_card_buy).performClick();
        return waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ChargeDialog && d.isShowing()) return (ChargeDialog) d;
            }
            return null;
        });
    }

    private void pay(ChargeDialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_pay).performClick();
    }

    private static boolean loadingShown(ChargeDialog charge) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d != charge && d.isShowing()) return true;
        }
        return false;
    }

    private List<CardOrder> cardOrders() {
        final Object[] box = new Object[1];
        OrderApi.loadCardOrders(activity, new SimpleCallback<List<CardOrder>>() {
            @Override
            public void onSuccess(List<CardOrder> result, HttpResponse meta) {
                box[0] = result;
            }
        });
        TestSupport.waitUntil(() -> box[0] != null);
        @SuppressWarnings("unchecked") List<CardOrder> list = (List<CardOrder>) box[0];
        return list;
    }

    private double redBalance() {
        final RedPacket[] box = new RedPacket[1];
        RedPacketApi.loadMyRedPackets(activity, new SimpleCallback<RedPacket>() {
            @Override
            public void onSuccess(RedPacket result, HttpResponse meta) {
                box[0] = result;
            }
        });
        TestSupport.waitUntil(() -> box[0] != null);
        return box[0].getBalance();
    }

    private static CardOrder find(List<CardOrder> orders, String orderId) {
        for (CardOrder o : orders) {
            if (o.getOrderId().equals(orderId)) return o;
        }
        throw new AssertionError("no order " + orderId);
    }

    private static <T> T waitFor(Supplier<T> supplier) {
        final Object[] box = new Object[1];
        TestSupport.waitUntil(() -> (box[0] = supplier.get()) != null);
        @SuppressWarnings("unchecked") T value = (T) box[0];
        return value;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
