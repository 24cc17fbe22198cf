package com.brivezo.dialogs;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivezo.StubOrders;
import com.brivezo.cinephile.R;
import com.brivezo.model.OrderStub;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.ui.homepager.FragmentTabTicket;
import com.brivezo.widget.flingswipe.SwipeFlingLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HttpResponse;
import unnamed.SimpleCallback;
import unnamed.StubApi;

/** The stub dialog the home shows for a watched order: grade, tags, text, then the ticket tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderStubDialogTest {

    private static final String COMMENT = "配乐和画面都很震撼，推荐";

    private String orderId;

    @Before
    public void setUp() {
        login("13800000001");
        orderId = StubOrders.paidOrder();
    }

    /** Opens the home on the given tab and waits for the stub dialog of our order. */
    private OrderStubDialog openHomeAndDialog(ActivityHome[] home, String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHome.class)
                .putExtra(ActivityHome.EXTRA_SHOW_TAB, tab);
        home[0] = Robolectric.buildActivity(ActivityHome.class, intent).setup().get();
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof OrderStubDialog && d.isShowing()
                    && orderId.equals(((OrderStubDialog) d).getMovieHungry().getOrderId());
        });
        return (OrderStubDialog) ShadowDialog.getLatestDialog();
    }

    /** The first card of the ticket tab, once it shows one. */
    private static View firstCard(ActivityHome home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(ActivityHome.TabTagNames.TAB_TICKET);
        if (tab == null || tab.getView() == null) {
            return null;
        }
        SwipeFlingLayout cards = tab.getView().findViewById(R.id.lay_fling);
        return cards.getAdapter().getCount() == 0 ? null : cards.getAdapter().getView(0, null, cards);
    }

    /** Grades good, picks the first tag shown, writes the text and commits. */
    private void fillAndCommit(OrderStubDialog dialog) {
        // ButterKnife's clicks are taken one per main-loop turn.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.lay_grade_good).performClick();
        ViewGroup tags = dialog.findViewById(R.id.lay_tags);
        if (tags.getChildCount() > 1) {
            tags.getChildAt(1).performClick();
        }
        View commit = dialog.findViewById(R.id.btn_commit);
        assertFalse(commit.isEnabled());
        EditText content = dialog.findViewById(R.id.edt_content);
        content.setText(COMMENT);
        assertTrue(commit.isEnabled());
        // Cleared again, the text can't be sent.
        content.setText("");
        assertFalse(commit.isEnabled());
        content.setText(COMMENT);
        shadowOf(Looper.getMainLooper()).idle();
        commit.performClick();
    }

    @Test
    public void stubDialogSavesStubAndTicketTabShowsIt() {
        FragmentTabTicket.needReload = true; // static: as at the program's start
        ActivityHome[] home = new ActivityHome[1];
        OrderStubDialog dialog = openHomeAndDialog(home, ActivityHome.TabTagNames.TAB_TICKET);
        waitUntil(() -> !FragmentTabTicket.needReload);
        fillAndCommit(dialog);
        waitUntil(() -> !dialog.isShowing());

        boolean saved = false;
        for (OrderStub stub : StubOrders.stubs()) {
            saved |= COMMENT.equals(stub.getCommentContent());
        }
        assertTrue(saved);

        // Back on the ticket tab, it loads again and shows the new stub first.
        FragmentTabHost tabs = home[0].findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(ActivityHome.TabTagNames.TAB_HOMEPAGE);
        tabs.setCurrentTabByTag(ActivityHome.TabTagNames.TAB_TICKET);
        waitUntil(() -> firstCard(home[0]) != null && ((TextView) firstCard(home[0]).findViewById(R.id.tv_content))
                .getText().toString().contains(COMMENT));
    }

    @Test
    public void errorCode70001ClosesDialog() {
        ActivityHome[] home = new ActivityHome[1];
        OrderStubDialog dialog = openHomeAndDialog(home, ActivityHome.TabTagNames.TAB_HOMEPAGE);
        // Meanwhile the order got its stub elsewhere, so the server answers stub_Add with 70001.
        final boolean[] done = new boolean[1];
        StubApi.createStub(RuntimeEnvironment.getApplication(), orderId, "", 2, "在别处已经写过了", null,
                new SimpleCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, HttpResponse meta) {
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);

        fillAndCommit(dialog);
        waitUntil(() -> !dialog.isShowing());
        assertEquals(1, countStubsWith("在别处已经写过了"));
    }

    private int countStubsWith(String comment) {
        int n = 0;
        for (OrderStub stub : StubOrders.stubs()) {
            if (comment.equals(stub.getCommentContent())) {
                n++;
            }
        }
        return n;
    }
}
