package unnamed;

import android.view.Choreographer;

/**
 * Makes the Driver that ticks an AnimatorEngine once per display frame.
 */
final class TickerFactory {

    private TickerFactory() {
    }

    static Driver createDriver() {
        return new ChoreographerDriver();
    }

    /** Passes the milliseconds since the previous frame to AnimatorEngine.loop. */
    private static class ChoreographerDriver extends Driver implements Choreographer.FrameCallback {
        private boolean running;
        private long lastFrameNanos;

        @Override
        public void start() {
            if (running) {
                return;
            }
            running = true;
            lastFrameNanos = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }

        @Override
        public void stop() {
            running = false;
            Choreographer.getInstance().removeFrameCallback(this);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) {
                return;
            }
            double elapsedMillis = lastFrameNanos == 0 ? 0 : (frameTimeNanos - lastFrameNanos) / 1e6;
            lastFrameNanos = frameTimeNanos;
            engine.loop(elapsedMillis);
            if (running) {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    }
}
