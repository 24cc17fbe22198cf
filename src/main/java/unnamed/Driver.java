package unnamed;

/**
 * A base class for ``Driver``s that tick an {@link AnimatorEngine}.
 *
 */
@SuppressWarnings("unused")
abstract class Driver {

    /**
     * Must be set before start(), because the engine is what gets ticked.
     */
    protected AnimatorEngine engine;

    public void setEngine(AnimatorEngine engine) {
        this.engine = engine;
    }

    public abstract void start();

    public abstract void stop();
}
