/*
 * Runs ApiRequest tasks on a shared cached thread pool, which creates threads as needed with no
 * fixed limit.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static volatile ExecutorService executor;

    private TaskExecutor() {
        // The static pool is assigned once, when the holder creates the single instance.
        executor = Executors.newCachedThreadPool();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void execute(ApiRequest request) {
        executor.submit(request);
    }

    static class InstanceHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();

        private InstanceHolder() {}
    }
}
