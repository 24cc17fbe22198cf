package com.brivezo.ui.purchase.chooseSeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivezo.TestSupport;
import com.brivezo.cinephile.R;
import com.brivezo.model.Seat;
import com.brivezo.model.SeatResultData;
import com.brivezo.model.extras.ExtraDataHelper;
import com.brivezo.model.movie.MoviePlan;
import com.brivezo.model.order.Order;
import com.brivezo.model.user.UserCrazyCard;
import com.brivezo.ui.account.orderDetail.ActivityOrderDetail;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.widget.SeatView;
import com.brivezo.widget.secret.PasswordKeyboardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;

import unnamed.ActivityLauncher;
import unnamed.HttpResponse;
import unnamed.OkHttpProvider;
import unnamed.PayOrderDialog;
import unnamed.PlanApi;
import unnamed.SimpleCallback;
import unnamed.UserApi;
import unnamed.UserSession;

/** Choosing seats on the hall map and paying for them with the cinephile card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityChooseSeatTest {

    private static final String MOBILE = "13800000001";

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<ActivityChooseSeat> controller;
    private ActivityChooseSeat activity;
    private SeatView seatView;

    @After
    public void tearDown() {
        if (UserSession.isLoggedIn()) {
            setPayByPassword(false);
        }
    }

    @Test
    public void seatsSelectedAndLocked() {
        TestSupport.login(MOBILE);
        openPlan("p2");

        tapSeat(3, 1);
        tapSeat(3, 2);
        assertEquals(Arrays.asList("3排1座", "3排2座"), selectedStrip());
        assertSeatScreenFits();

        // Confirm opens the pay dialog for the two seats; paying there locks them.
        click(activity.findViewById(R.id.btn_commit));
        PayOrderDialog dialog = payDialog();
        assertTrue(dialog instanceof PayOrderDirectlyDialog);
        assertEquals("1号IMAX厅 3排1座、3排2座", text(dialog, R.id.tv_seat_info));
        click(dialog.findViewById(R.id.btn_commit));
        TestSupport.waitUntil(() -> BackendServerSeats.sold(context, "p2").containsAll(Arrays.asList("3排1座", "3排2座")));
    }

    @Test
    public void paidOrderReachesOrderDetail() {
        TestSupport.login(MOBILE);
        setPayByPassword(true);
        openPlan("p5");

        tapSeat(2, 6);
        tapSeat(2, 7);
        click(activity.findViewById(R.id.btn_commit));
        PayOrderDialog dialog = payDialog();
        assertTrue(dialog instanceof PayOrderPasswordDialog);
        typePassword(dialog, "123456");

        // Paid: home opens with the order detail of the paid order on top.
        Intent home = waitForStartedActivity();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        assertEquals(ActivityOrderDetail.class, home.getSerializableExtra(ActivityHome.EXTRA_FORWARD_ACTIVITY));
        Order order = home.getParcelableExtra("extra_order");
        assertEquals("4", order.getOrderStatus());
        assertFalse(order.getFinalVerifyCode().isEmpty());
        assertTrue(BackendServerSeats.sold(context, "p5").containsAll(Arrays.asList("2排5座", "2排6座")));

        // Home forwards to the order detail, which shows the order's code.
        ActivityHome homeActivity = Robolectric.buildActivity(ActivityHome.class, home).setup().get();
        Intent detail = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(ActivityOrderDetail.class.getName(), detail.getComponent().getClassName());
        ActivityOrderDetail detailActivity = Robolectric.buildActivity(ActivityOrderDetail.class, detail).setup().get();
        assertEquals(order.getFinalVerifyCode(),
                ((TextView) detailActivity.findViewById(R.id.tv_valid_code)).getText().toString());
    }

    @Test
    public void wrongPayPasswordRefused() {
        TestSupport.login(MOBILE);
        setPayByPassword(true);
        openPlan("p2");

        tapSeat(4, 3);
        tapSeat(4, 4);
        click(activity.findViewById(R.id.btn_commit));
        PayOrderDialog dialog = payDialog();
        typePassword(dialog, "000000");

        // The server's message is shown and the dialog asks for the password again.
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "支付密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast());
        });
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_password_content).getVisibility());
        assertFalse(BackendServerSeats.sold(context, "p2").contains("4排4座"));
    }

    @Test
    public void seatViewSelectionRules() {
        // Logged out, the server lets up to 4 seats be chosen.
        UserSession.clearUserData();
        TestSupport.startBackend();
        openPlan("p3");

        // A seat that would leave a single free seat beside it is refused.
        tapSeat(1, 2);
        assertEquals("亲，请不要留下单个座位哦～", ShadowToast.getTextOfLatestToast());
        assertTrue(selectedStrip().isEmpty());

        tapSeat(1, 1);
        tapSeat(1, 2);
        tapSeat(1, 3);
        tapSeat(1, 4);
        assertEquals(Arrays.asList("1排1座", "1排2座", "1排3座", "1排4座"), selectedStrip());
        assertSeatScreenFits();

        // The limit: a fifth seat is not taken.
        tapSeat(2, 1);
        assertEquals("一次最多选择4个座位", ShadowToast.getTextOfLatestToast());
        assertEquals(4, selectedStrip().size());

        // Removing a seat from the strip that would strand a single seat is refused; an end seat
        // can go.
        LinearLayout strip = activity.findViewById(R.id.lay_selected_seat);
        strip.getChildAt(1).performClick();
        assertEquals(4, selectedStrip().size());
        strip.getChildAt(3).performClick();
        assertEquals(Arrays.asList("1排1座", "1排2座", "1排3座"), selectedStrip());
    }

    @Test
    public void recommendAfterOwnPicksKeepsThem() {
        // Logged out, up to 4 seats may be chosen; the recommendation adds 2.
        UserSession.clearUserData();
        TestSupport.startBackend();
        openPlan("p4");
        // The local server may answer before the map's first layout; the map then never builds
        // the grid that recommending searches. Hand it its seats again now that it has a size.
        seatView.setData(seatView.getData());

        // Three own picks leave no room for 2 more: refused, the picks stay.
        tapSeat(1, 1);
        tapSeat(1, 2);
        tapSeat(1, 3);
        click(activity.findViewById(R.id.btn_recommend_seat));
        assertEquals("一次最多选择4个座位", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1排1座", "1排2座", "1排3座"), selectedStrip());

        // With two own picks the recommended pair joins them.
        tapSeat(1, 3);
        click(activity.findViewById(R.id.btn_recommend_seat));
        assertEquals(Arrays.asList("1排1座", "1排2座", "2排3座", "2排4座"), selectedStrip());
    }

    @Test
    public void payDialogKeptOverPauseBeforePaying() {
        TestSupport.login(MOBILE);
        setPayByPassword(true);
        openPlan("p4");

        tapSeat(2, 1);
        tapSeat(2, 2);
        click(activity.findViewById(R.id.btn_commit));
        PayOrderDialog dialog = payDialog();
        assertTrue(dialog instanceof PayOrderPasswordDialog);

        // Leaving the screen and coming back before typing the password: no order exists yet, so
        // the dialog still waits for the password and the seats stay chosen.
        controller.pause().resume();
        Dispatcher http = OkHttpProvider.getInstance().getClient().dispatcher();
        TestSupport.waitUntil(() -> http.runningCallsCount() == 0 && http.queuedCallsCount() == 0
                && seatView.getSeatState() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lay_password_content).getVisibility());
        assertEquals(Arrays.asList("2排1座", "2排2座"), selectedStrip());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the seat screen with the intent the program builds for a showtime. */
    private void openPlan(String planId) {
        final MoviePlan[] plan = new MoviePlan[1];
        PlanApi.loadPlanDetail(context, planId, new SimpleCallback<MoviePlan>() {
            @Override
            public void onSuccess(MoviePlan result, HttpResponse meta) {
                plan[0] = result;
            }
        });
        TestSupport.waitUntil(() -> plan[0] != null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openChooseSeat(from, ExtraDataHelper.createChooseSeatExtra(plan[0]));
        Intent intent = shadowOf(from).getNextStartedActivity();

        controller = Robolectric.buildActivity(ActivityChooseSeat.class, intent).setup();
        // Laid out, then the window gains focus (the map takes its size then).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.windowFocusChanged(true);
        activity = controller.get();
        seatView = findSeatView(activity.findViewById(R.id.lay_seat_view));
        TestSupport.waitUntil(() -> seatView.isInitialized() && seatView.getSeatState() == 2);
    }

    private static SeatView findSeatView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof SeatView) {
                return (SeatView) parent.getChildAt(i);
            }
        }
        throw new AssertionError("no seat map");
    }

    /** Draws the seat map as the screen does, then taps the seat drawn at (row, column). */
    private void tapSeat(int row, int column) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final List<RectF> cells = new ArrayList<>();
        seatView.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                cells.add(new RectF(dst));
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                cells.add(new RectF(dst));
            }
        });
        assertFalse("seat map not drawn", cells.isEmpty());
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        for (RectF cell : cells) {
            left = Math.min(left, cell.left);
            top = Math.min(top, cell.top);
        }
        float width = cells.get(0).width();
        float height = cells.get(0).height();
        float x = left + (column - 0.5f) * width;
        float y = top + (row - 0.5f) * height;
        long now = SystemClock.uptimeMillis();
        seatView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seatView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seats shown in the selected-seat strip. */
    private List<String> selectedStrip() {
        List<String> seats = new ArrayList<>();
        LinearLayout strip = activity.findViewById(R.id.lay_selected_seat);
        if (strip.getVisibility() != View.VISIBLE) {
            return seats;
        }
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView seat = strip.getChildAt(i).findViewById(R.id.tv_selected_seat);
            if (seat != null) {
                seats.add(seat.getText().toString());
            }
        }
        return seats;
    }

    /** With seats chosen, the map, every seat label and the commit button still show. */
    private void assertSeatScreenFits() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("seat map collapsed", seatView.getHeight() > 0);
        LinearLayout strip = activity.findViewById(R.id.lay_selected_seat);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView seat = strip.getChildAt(i).findViewById(R.id.tv_selected_seat);
            if (seat != null) {
                assertTrue("seat label squeezed", seat.getWidth() >= seat.getPaint().measureText(seat.getText().toString()));
            }
        }
        View commit = activity.findViewById(R.id.btn_commit);
        int[] at = new int[2];
        commit.getLocationInWindow(at);
        assertTrue("commit button off screen", at[1] + commit.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    private static PayOrderDialog payDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PayOrderDialog && dialog.isShowing()) {
                return (PayOrderDialog) dialog;
            }
        }
        throw new AssertionError("no pay dialog");
    }

    private static void typePassword(Dialog dialog, String password) {
        PasswordKeyboardView keyboard = dialog.findViewById(R.id.view_keyboard);
        for (char digit : password.toCharArray()) {
            key(keyboard, String.valueOf(digit)).performClick();
        }
    }

    private static Button key(ViewGroup keyboard, String label) {
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            View child = keyboard.getChildAt(i);
            if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = key((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks, then lets ButterKnife's debounce and the main looper settle. */
    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent waitForStartedActivity() {
        final Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** The settings' pay-by-card switch, as the account screens set it. */
    private void setPayByPassword(boolean on) {
        final boolean[] done = new boolean[1];
        UserApi.setPayPasswordEnabled(context, on, new SimpleCallback<UserCrazyCard>() {
            @Override
            public void onSuccess(UserCrazyCard result, HttpResponse meta) {
                done[0] = true;
            }
        });
        TestSupport.waitUntil(() -> done[0]);
    }

    /** What the server reports as sold for a showtime, as the seat screen reads it. */
    private static final class BackendServerSeats {
        static List<String> sold(Context context, String planId) {
            final List<String> seats = new ArrayList<>();
            final boolean[] done = new boolean[1];
            PlanApi.loadSoldSeats(context, planId, new SimpleCallback<SeatResultData>() {
                @Override
                public void onSuccess(SeatResultData result, HttpResponse meta) {
                    for (Seat seat : result.getSeats()) {
                        seats.add(seat.getSeatInfo());
                    }
                    done[0] = true;
                }
            });
            TestSupport.waitUntil(() -> done[0]);
            return seats;
        }
    }
}
