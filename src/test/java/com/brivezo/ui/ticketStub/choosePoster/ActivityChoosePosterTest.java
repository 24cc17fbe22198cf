package com.brivezo.ui.ticketStub.choosePoster;

import static com.brivezo.TestSupport.login;
import static com.brivezo.TestSupport.titleShown;
import static com.brivezo.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brivezo.StubOrders;
import com.brivezo.cinephile.R;
import com.brivezo.model.OrderStub;
import com.brivezo.ui.homepager.ActivityHome;
import com.brivezo.widget.flingswipe.SwipeFlingLayout;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Choosing a gallery image as a stub's poster: list, crop, then the tab saves it (stub_Add). */
@RunWith(RobolectricTestRunner.class)
public class ActivityChoosePosterTest {

    @Test
    public void galleryImageCroppedBecomesStubPoster() throws Exception {
        login("13800000001");
        List<OrderStub> stubs = StubOrders.ensureStub();
        String oldPoster = stubs.get(0).getPosterPath();
        Application app = RuntimeEnvironment.getApplication();
        Intent homeIntent = new Intent(app, ActivityHome.class).putExtra(ActivityHome.EXTRA_SHOW_TAB, "ticket");
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class, homeIntent).setup().get();
        SwipeFlingLayout cards = home.getSupportFragmentManager().findFragmentByTag("ticket")
                .getView().findViewById(R.id.lay_fling);
        waitUntil(() -> cards.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the home opened by itself
        }
        cards.getSelectedView().findViewById(R.id.view_change_poster).performClick();

        ActivityChoosePoster choose = Robolectric.buildActivity(ActivityChoosePoster.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("更换海报", titleShown(choose));
        RecyclerView list = choose.findViewById(R.id.lv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.getChildAt(0).performClick();

        // The crop screen (UCrop) gets the image; its output comes back as the crop does.
        Intent crop = shadowOf(choose).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        File file = new File(out.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        assertTrue(choose.isFinishing());

        waitUntil(() -> out.toString().equals(((OrderStub) cards.getAdapter().getItem(0)).getPosterPath()));
        String newPoster = StubOrders.stubs().get(0).getPosterPath();
        assertNotEquals(oldPoster, newPoster);
        assertEquals(stubs.get(0).getId(), StubOrders.stubs().get(0).getId());
    }
}
