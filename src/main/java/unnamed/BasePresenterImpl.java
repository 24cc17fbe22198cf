/*
 * Stores the attached view in a protected field that detaching sets back to null, so subclasses'
 * asynchronous callbacks must check it for null.
 */
package unnamed;

public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V view;

    @Override
    public void start() {
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
