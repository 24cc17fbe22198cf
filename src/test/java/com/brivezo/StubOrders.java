package com.brivezo;

import static com.brivezo.TestSupport.waitUntil;

import android.content.Context;

import com.brivezo.model.OrderStub;
import com.brivezo.model.order.Order;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.HttpResponse;
import unnamed.OrderApi;
import unnamed.SimpleCallback;
import unnamed.StubApi;

/** Paid orders and stubs of the logged-in user, made through the app's own Api classes. */
public final class StubOrders {

    private StubOrders() {
    }

    /** Locks a free seat of plan p1 and pays it with the card; returns the order id. */
    public static String paidOrder() {
        Context context = RuntimeEnvironment.getApplication();
        for (int row = 1; row <= 5; row++) {
            for (int col = 1; col <= 8; col++) {
                final Order[] locked = new Order[1];
                final boolean[] done = new boolean[1];
                OrderApi.createOrder(context, "h1-" + row + "-" + col, row + "排" + col + "座", "p1", "",
                        new SimpleCallback<Order>() {
                            @Override
                            public void onSuccess(Order order, HttpResponse meta) {
                                locked[0] = order;
                                done[0] = true;
                            }

                            @Override
                            public void onFailure(int code, String message, HttpResponse meta) {
                                done[0] = true;
                            }
                        });
                waitUntil(() -> done[0]);
                if (locked[0] == null) {
                    continue;
                }
                done[0] = false;
                final boolean[] paid = new boolean[1];
                OrderApi.payOrder(context, locked[0].getOrderId(), "", new SimpleCallback<Order>() {
                    @Override
                    public void onSuccess(Order order, HttpResponse meta) {
                        paid[0] = true;
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(int code, String message, HttpResponse meta) {
                        done[0] = true;
                    }
                });
                waitUntil(() -> done[0]);
                if (paid[0]) {
                    return locked[0].getOrderId();
                }
            }
        }
        throw new AssertionError("no seat could be bought");
    }

    /** The user's stubs as the server lists them. */
    public static List<OrderStub> stubs() {
        final Object[] result = new Object[1];
        StubApi.loadStubs(RuntimeEnvironment.getApplication(), new SimpleCallback<List<OrderStub>>() {
            @Override
            public void onSuccess(List<OrderStub> data, HttpResponse meta) {
                result[0] = data;
            }
        });
        waitUntil(() -> result[0] != null);
        @SuppressWarnings("unchecked")
        List<OrderStub> list = (List<OrderStub>) result[0];
        return list;
    }

    /** Makes a stub for a new paid order (as the stub dialog would), unless the user has one. */
    public static List<OrderStub> ensureStub() {
        List<OrderStub> list = stubs();
        if (!list.isEmpty()) {
            return list;
        }
        final boolean[] done = new boolean[1];
        StubApi.createStub(RuntimeEnvironment.getApplication(), paidOrder(), "", 2, "一部值得一看的电影", null,
                new SimpleCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, HttpResponse meta) {
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);
        return stubs();
    }
}
