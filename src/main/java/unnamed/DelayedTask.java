package unnamed;

/**
 * 執行請求的Runnable。
 */
class DelayedTask implements Runnable {

    private ApiRequest request;

    /**
     * Flag indicates the request should be skipped.
     */
    private boolean skip = false;

    private boolean finished = false;

    public DelayedTask(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // skip is read only when run starts, so setSkip(true) must be called before the task runs.
        // It cannot stop a request already underway.
        if (!skip) {
            execute();
        }
    }

    private void onIdle() {

    }

    /**
     * Called when should execute the request.
     */
    private void execute() {
        request.run();
    }

    private void onCancel() {

    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }
}
