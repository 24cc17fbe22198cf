package com.brivezo.ui.account.orderList;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.waitUntil;
import static com.brivezo.ui.purchase.CinemaViews.click;
import static com.brivezo.ui.purchase.CinemaViews.find;
import static com.brivezo.ui.purchase.CinemaViews.settle;
import static com.brivezo.ui.purchase.CinemaViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivezo.StubOrders;
import com.brivezo.cinephile.R;
import com.brivezo.model.cinema.Cinema;
import com.brivezo.model.order.Order;
import com.brivezo.ui.account.orderDetail.ActivityOrderDetail;
import com.brivezo.ui.common.ActivityWebView;
import com.brivezo.ui.purchase.moviePlan.ActivityMoviePlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ActivityLauncher;
import unnamed.TimeUtils;

/** The user's orders: each row, its detail and its cinema's showtimes; the prompt when there are none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityOrderListTest {

    /** Opens the list as the account tab's orders entry does. */
    public static ActivityOrderList open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.startActivity(from, ActivityOrderList.class);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityOrderList.class, intent).setup().get();
    }

    /** The first (newest) order row shown. */
    public static View firstRow(View lv) {
        waitUntil(() -> {
            settle();
            return !find(lv, R.id.lay_cinema_name).isEmpty();
        });
        return (View) find(lv, R.id.lay_cinema_name).get(0).getParent();
    }

    @Test
    public void ordersListedOpenTheirDetailAndCinema() {
        login("13800000001");
        String orderId = StubOrders.paidOrder();
        ActivityOrderList list = open();

        // The order just paid comes first: one seat of 星际旅程 at 光影国际影城, today 23:50.
        View row = firstRow(list.findViewById(R.id.lv));
        assertEquals("星际旅程", text(row, R.id.tv_movie_name));
        assertEquals("光影国际影城", text(row, R.id.tv_cinema_name));
        assertEquals(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd") + " 23:50",
                text(row, R.id.tv_plan_time));
        assertEquals("总价：35.0元/1张", text(row, R.id.tv_order_money));
        // The showing has not ended, so it can still be graded.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_grade).getVisibility());

        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityOrderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderId, ((Order) detail.getParcelableExtra(ActivityOrderDetail.EXTRA_ORDER)).getOrderId());

        click(row, R.id.tv_cinema_name, "光影国际影城");
        Intent plans = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityMoviePlan.class.getName(), plans.getComponent().getClassName());
        assertEquals("101", ((Cinema) plans.getParcelableExtra(ActivityLauncher.EXTRA_CINEMA)).getCinemaId());
    }

    @Test
    public void userWithoutOrdersIsAskedToBuyACard() {
        // A new user: no card and no orders.
        login("13900000111");
        ActivityOrderList list = open();
        View lv = list.findViewById(R.id.lv);

        waitUntil(() -> {
            settle();
            return texts(lv, R.id.ptr_no_data_label_text).contains("拥有影迷卡才能选座购票喔～");
        });
        assertTrue(find(lv, R.id.lay_cinema_name).isEmpty());

        click(lv, R.id.ptr_no_data_link_text, "立即买卡");
        Intent mall = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), mall.getComponent().getClassName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
