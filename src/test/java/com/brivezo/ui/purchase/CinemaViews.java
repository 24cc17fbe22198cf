package com.brivezo.ui.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reading and tapping the shown views of the cinema and showtime screens in their tests. */
public final class CinemaViews {

    private CinemaViews() {
    }

    /** Lets a layout pass run, so lists show their rows. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the shown views with this id under root, in order. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : find(root, id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Taps the shown text (its nearest clickable view, as a finger would). */
    public static void click(View root, int id, String text) {
        for (View view : find(root, id)) {
            if (((TextView) view).getText().toString().equals(text)) {
                View target = view;
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    public static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
