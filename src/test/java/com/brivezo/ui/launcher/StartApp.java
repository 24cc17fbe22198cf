package com.brivezo.ui.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * Starts the program as a user would (README: `mvn -q test -Dtest=StartApp`): the stand-in
 * backend, then ActivityLoading, the splash, and the screen the splash opens. Prints that screen's
 * class and writes its picture to target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend: " + BackendServer.start());
        Activity screen = Robolectric.buildActivity(ActivityLoading.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        screen = openNext(screen).get(); // the splash (not made visible: its shimmer never ends)
        screen = openNext(screen).visible().get(); // home or login
        settle(2000);

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Waits (up to 10 s) for the screen to open the next one, and opens it. */
    private ActivityController<? extends Activity> openNext(Activity screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, next).create().start().postCreate(null).resume();
            }
            settle(100);
        }
        throw new AssertionError(screen.getClass().getName() + " opened no screen");
    }

    /** Lets the clock and the main thread run, so the backend's replies arrive. */
    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
