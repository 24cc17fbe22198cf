/*
 * Callbacks reporting bytes transferred, a current/total range, and pause or resume of a URL's
 * transfer.
 */
package unnamed;

/**
 * 进度侦听器。
 */
public interface ProgressListener {

    void onTransfer(String url, String resourceUri, long bytes);

    void onRange(long current, long total);

    void onPause(String url, String resourceUri);

    void onResume(String url, String resourceUri);
}
