/*
 * Implements all four ProgressListener callbacks as no-ops, so a subclass overrides only the
 * events it needs.
 */
package unnamed;

/**
 * Empty implementation of the progress listener.
 */
public class EmptyProgressListener implements ProgressListener {

    @Override
    public void onPause(String url, String resourceUri) {

    }

    @Override
    public void onRange(long current, long total) {

    }

    @Override
    public void onTransfer(String url, String resourceUri, long progress) {

    }

    @Override
    public void onResume(String url, String resourceUri) {

    }
}
