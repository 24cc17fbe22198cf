package com.brivezo.ui.bonus;

import static com.brivezo.TestSupport.titleShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.model.order.Order;
import com.brivezo.ui.cinephileCard.ActivityCinephileCard;
import com.brivezo.ui.inviteCode.ActivityICode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HttpResponse;
import unnamed.RechargeApi;
import unnamed.SimpleCallback;

/** Red packets, reached from the invite code: balance, invite figures and history from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRedPacketTest {

    @Before
    public void setUp() {
        TestSupport.login("13800000001");
    }

    @Test
    public void showsBalanceInviteFiguresAndHistory() {
        Context context = RuntimeEnvironment.getApplication();
        // 5 of the red packet go into a card order, which is then cancelled: two history entries.
        final Order[] made = new Order[1];
        RechargeApi.createRechargeOrder(context, "b90", 5, new SimpleCallback<Order>() {
            @Override
            public void onSuccess(Order order, HttpResponse meta) {
                made[0] = order;
            }
        });
        TestSupport.waitUntil(() -> made[0] != null);
        final boolean[] cancelled = new boolean[1];
        RechargeApi.cancelOrder(context, made[0].getOrderId(), new SimpleCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, HttpResponse meta) {
                cancelled[0] = true;
            }
        });
        TestSupport.waitUntil(() -> cancelled[0]);

        ActivityICode code = Robolectric.buildActivity(ActivityICode.class,
                new Intent(context, ActivityICode.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        code.findViewById(R.id.tv_money).performClick();
        Intent next = shadowOf(code).getNextStartedActivity();
        assertEquals(ActivityRedPacket.class.getName(), next.getComponent().getClassName());

        ActivityRedPacket activity = Robolectric.buildActivity(ActivityRedPacket.class, next).setup().get();
        assertEquals("我的红包", titleShown(activity));
        TestSupport.waitUntil(() -> activity.findViewById(R.id.lay_red_packet).getVisibility() == View.VISIBLE
                && text(activity, R.id.tv_money).equals("20.0")
                && !text(activity, R.id.tv_count).isEmpty());
        assertEquals("每邀请1位好友得5元红包", text(activity, R.id.tv_count));
        assertEquals("红包最高可抵50元", text(activity, R.id.tv_max_money));

        ListView lv = activity.findViewById(R.id.lv);
        BonusOrderAdapter adapter = (BonusOrderAdapter) lv.getAdapter();
        View newest = adapter.getView(0, null, lv);
        assertEquals("取消充值订单退回红包", ((TextView) newest.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("+5.00", ((TextView) newest.findViewById(R.id.tv_money)).getText().toString());
        View used = adapter.getView(1, null, lv);
        assertEquals("-5.00", ((TextView) used.findViewById(R.id.tv_money)).getText().toString());

        // Use it: the card screen (its recharge).
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_use).performClick();
        // ButterKnife's click debounce re-arms on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityCinephileCard.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(ActivityRedPacket activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
