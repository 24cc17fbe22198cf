/*
 * Lifecycle contract for presenters: start, attach a view, and later detach it.
 */
package unnamed;

public interface BasePresenter<V extends BaseView> {

    void start();

    void attachView(V view);

    void detachView();
}
