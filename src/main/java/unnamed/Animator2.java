package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring moving a value towards its end value, stepped by its AnimatorEngine. Tension
 * and friction are given in Origami's units, as rebound takes them.
 */
public class Animator2 {

    private static final double REST_THRESHOLD = 0.005;
    private static final double SOLVER_STEP = 0.001;
    private static final double MAX_DELTA = 0.064;
    private static int idCounter = 0;

    private final AnimatorEngine engine;
    private final String id;
    private final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();
    private double tension = 230.2;
    private double friction = 22;
    private double currentValue;
    private double endValue;
    private double velocity;
    private boolean wasAtRest = true;

    Animator2(AnimatorEngine engine) {
        this.engine = engine;
        this.id = "animator:" + idCounter++;
    }

    public String getId() {
        return id;
    }

    public Animator2 addListener(SpringListener listener) {
        listeners.add(listener);
        return this;
    }

    public Animator2 setTensionAndFriction(int tension, int friction) {
        this.tension = (tension - 30) * 3.62 + 194;
        this.friction = (friction - 8) * 3 + 25;
        return this;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    /** Jumps to value and stops there. */
    public Animator2 setCurrentValue(double value) {
        currentValue = value;
        endValue = value;
        velocity = 0;
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    public Animator2 setEndValue(double value) {
        if (endValue == value && isAtRest()) {
            return this;
        }
        endValue = value;
        engine.activate(id);
        return this;
    }

    public boolean isAtRest() {
        return Math.abs(velocity) <= REST_THRESHOLD && Math.abs(endValue - currentValue) <= REST_THRESHOLD;
    }

    boolean systemShouldAdvance() {
        return !isAtRest() || !wasAtRest;
    }

    /** Moves the spring on by deltaSeconds of real time. */
    void advance(double deltaSeconds) {
        if (isAtRest() && wasAtRest) {
            return;
        }
        double remaining = Math.min(deltaSeconds, MAX_DELTA);
        while (remaining > 0 && !isAtRest()) {
            double step = Math.min(SOLVER_STEP, remaining);
            velocity += (tension * (endValue - currentValue) - friction * velocity) * step;
            currentValue += velocity * step;
            remaining -= step;
        }
        boolean atRest = isAtRest();
        if (atRest) {
            currentValue = endValue;
            velocity = 0;
        }
        for (SpringListener listener : listeners) {
            if (wasAtRest && !atRest) {
                listener.onSpringActivate(this);
            }
            listener.onSpringUpdate(this);
            if (atRest) {
                listener.onSpringAtRest(this);
            }
        }
        wasAtRest = atRest;
    }

    public void destroy() {
        listeners.clear();
        engine.unregister(this);
    }

    public interface SpringListener {
        void onSpringActivate(Animator2 spring);

        void onSpringUpdate(Animator2 spring);

        void onSpringAtRest(Animator2 spring);
    }
}
