/*
 * Keeps animators by id and runs the active ones from a driver. activate() adds an animator to the
 * active set and starts the driver if the engine was idle. Each loop() advances the active
 * animators, drops those that should no longer advance, and stops the driver once the set is
 * empty.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@SuppressWarnings({"unused"})
public final class AnimatorEngine {

    private final Map<String, Animator2> animatorsById = new HashMap<>();
    // Copy-on-write, so advance() can remove entries while iterating; the loop walks a snapshot
    // taken when it began.
    private final Set<Animator2> activeAnimators = new CopyOnWriteArraySet<>();
    private boolean mIdle = true;
    private final Driver ticker;

    private AnimatorEngine() {
        ticker = TickerFactory.createDriver();
        ticker.setEngine(this);
    }

    // Each call builds a new engine and driver for the single animator it returns.
    public static Animator2 create() {
        final AnimatorEngine engine = new AnimatorEngine();
        Animator2 animator = new Animator2(engine);
        engine.register(animator);
        return animator;
    }

    public boolean getIsIdle() {
        return mIdle;
    }

    /**
     * Register a new ``Animator`` with the engine.
     */
    void register(Animator2 animator) {
        // Rejects null and any animator whose id is already registered.
        if (animator == null) {
            throw new IllegalArgumentException("animator is required");
        }
        if (animatorsById.containsKey(animator.getId())) {
            throw new IllegalArgumentException("animator is already registered");
        }
        animatorsById.put(animator.getId(), animator);
    }


    void unregister(Animator2 animator) {
        if (animator == null) {
            throw new IllegalArgumentException("animator is required");
        }
        activeAnimators.remove(animator);
        animatorsById.remove(animator.getId());
    }

    /**
     * Take a time step for each of the active animators.
     */
    void advance(double clock) {
        for (Animator2 animator : activeAnimators) {
            if (animator.systemShouldAdvance()) {
                // The clock is divided by 1000 first, so 1500 reaches the animator as 1.5.
                animator.advance(clock / 1000.0);
            }
            else {
                activeAnimators.remove(animator);
            }
        }
    }

    /**
     * A single frame of the Engine, or a "tick" of sorts; stops the driver once idle.
     */
    public void loop(double time) {
        advance(time);
        if (activeAnimators.isEmpty()) {
            mIdle = true;
        }
        if (mIdle) {
            ticker.stop();
        }
    }

    void activate(String animatorId) {
        Animator2 someAnimator = animatorsById.get(animatorId);
        if (someAnimator == null) {
            throw new IllegalArgumentException(
                    "animatorId " + animatorId +
                            " does not reference a registered animator"
            );
        }
        activeAnimators.add(someAnimator);
        // The driver starts only on the change from idle to active, so activating again while
        // running does not restart it.
        if (getIsIdle()) {
            mIdle = false;
            ticker.start();
        }
    }


}
