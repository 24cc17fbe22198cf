package com.brivezo.ui.cinephileCard;

import static com.brivezo.TestSupport.titleShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.model.order.Order;
import com.brivezo.ui.common.ActivityWebView;
import com.brivezo.ui.common.ReactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpResponse;
import unnamed.OpenUrlHandler;
import unnamed.RechargeApi;
import unnamed.SimpleCallback;
import unnamed.UserSession;

/** The card screen: the server's card and card orders; an unpaid order opens its pay page; help pages. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCinephileCardTest {

    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() {
        TestSupport.login(MOBILE);
    }

    @Test
    public void showsCardAndOrders() {
        Context context = RuntimeEnvironment.getApplication();
        // A card order left unpaid.
        final Order[] made = new Order[1];
        RechargeApi.createRechargeOrder(context, "b90", 0, new SimpleCallback<Order>() {
            @Override
            public void onSuccess(Order order, HttpResponse meta) {
                made[0] = order;
            }
        });
        TestSupport.waitUntil(() -> made[0] != null);

        ActivityCinephileCard activity = Robolectric.buildActivity(ActivityCinephileCard.class,
                new Intent(context, ActivityCinephileCard.class)).setup().get();
        assertEquals("我的影迷卡", titleShown(activity));
        ListView lv = activity.findViewById(R.id.lv);
        CinephileCardAdapter adapter = (CinephileCardAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        TestSupport.waitUntil(() -> adapter.getCount() > 1);

        assertEquals(MOBILE, text(activity, R.id.tv_phone));
        assertTrue(UserSession.getRemindCount2() > 0);
        assertEquals(String.valueOf(UserSession.getRemindCount2()), text(activity, R.id.tv_count));
        assertFalse(text(activity, R.id.tv_valid_to_date2).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_empty).getVisibility());

        // The newest order comes first, after the record row.
        View row = adapter.getView(1, null, lv);
        assertEquals("立即支付", ((TextView) row.findViewById(R.id.btn_commit)).getText().toString());
        row.findViewById(R.id.btn_commit).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://mall.cinema-app.example/m/pay?order_no=" + made[0].getOrderId(),
                pay.getStringExtra(ActivityWebView.EXTRA_URL));

        // Help and guide are React pages.
        shadowOf(activity).clickMenuItem(R.id.menu_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("Help", help.getStringExtra(ReactActivity.Extra_Name));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_use_card).performClick();
        assertEquals("CardGuide", shadowOf(activity).getNextStartedActivity().getStringExtra(ReactActivity.Extra_Name));

        // The native help page is reached by a deep link.
        assertTrue(OpenUrlHandler.openUrl(activity, "kkzcinephile://app/page?androidpage=ActivityCinephileCardHelp"));
        Intent deepLink = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCinephileCardHelp.class.getName(), deepLink.getComponent().getClassName());
        ActivityCinephileCardHelp helpPage = Robolectric.buildActivity(ActivityCinephileCardHelp.class, deepLink).setup().get();
        assertEquals("如何使用影迷卡", titleShown(helpPage));
        shadowOf(Looper.getMainLooper()).idle();
        helpPage.findViewById(R.id.btn_send).performClick();
        // ButterKnife's click debounce re-arms on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helpPage.isFinishing());
    }

    private static String text(ActivityCinephileCard activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
