package com.brivezo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivezo.ptr.PRStickyRecyclerView;
import com.brivezo.widget.mask.MaskImageLayout;
import com.brivezo.widget.secret.PasswordGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.ViewHolderAdapter;

/** Rules of the shared widgets: the title's room, sticky lists, the image mask's fade, typed password bullets. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void layOut(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void titleLeavesNoRoomForHiddenOrOverflowItems() {
        TitleBar bar = new TitleBar(activity);
        bar.setTitle("影院");
        bar.getMenu().add("分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        bar.getMenu().add("帮助").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setVisible(false);
        bar.getMenu().add("切换").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        bar.getMenu().add("举报").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        layOut(bar, 1080, 144);
        // One action button and the overflow button: two squares on each side.
        assertEquals(1080 - 2 * 2 * 144, bar.getTitleView().getWidth());
    }

    @Test
    public void stickyListKeepsOneDecorationForANewAdapter() {
        PRStickyRecyclerView list = new PRStickyRecyclerView(activity);
        int decorations = list.getItemDecorationCount();
        list.setAdapter(new StickyAdapter());
        list.setAdapter(new StickyAdapter());
        assertEquals(decorations + 1, list.getItemDecorationCount());
    }

    @Test
    public void maskShownWithoutAnimationAfterFadingOutIsOpaque() {
        MaskImageLayout mask = new MaskImageLayout(activity);
        mask.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        mask.setVisibilityWithAnim(View.VISIBLE, false);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(1f, mask.getAlpha(), 0f);
    }

    @Test
    public void typedPasswordDigitIsDrawnAsItIsTyped() {
        PasswordGridView grid = new PasswordGridView(activity);
        layOut(grid, 600, 88);
        EditText input = (EditText) grid.getChildAt(0);
        input.getText().append("1");
        layOut(grid, 600, 88);
        assertEquals("1", grid.getPassword());
        assertEquals(1, input.getLayout().getText().length());
        assertTrue(input.getLayout().getLineWidth(0) > 0);
    }

    private static class StickyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements ViewHolderAdapter<RecyclerView.ViewHolder> {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }
}
