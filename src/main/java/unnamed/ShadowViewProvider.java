package unnamed;

/**
 * An adapter that names the view of its items that carries the shadow.
 */
public interface ShadowViewProvider {

    int getShadowViewId();
}
