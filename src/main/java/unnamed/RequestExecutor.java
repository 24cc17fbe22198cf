package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class RequestExecutor {

    private static volatile RequestExecutor instance = null;

    private DelayedTask request;
    private ConcurrentLinkedQueue<DelayedTask> pendingQueue = null;
    private ConcurrentMap<Future, DelayedTask> runningTasks = null;
    private ExecutorService executor = null;
    private Object lock = new Object();
    private boolean idle = true;
    private boolean active = true;

    public static RequestExecutor getInstance() {
        if (instance == null) {
            synchronized (RequestExecutor.class) {
                if (instance == null) {
                    instance = new RequestExecutor();
                }
            }
        }

        return instance;
    }

    public void setRequest(ApiRequest apiRequest) {
        request = new DelayedTask(apiRequest);
    }

    public void enqueue() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            signalIdle();
        }

        if (pendingQueue == null) {
            pendingQueue = new ConcurrentLinkedQueue<>();
        }

        if (runningTasks == null) {
            runningTasks = new ConcurrentHashMap<>();
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                pendingQueue.offer(request);
                signalIdle(); // 通知任务执行
                active = true; // 这里是因为shutdown后状态是未激活，所以要重新激活
            }
        });
    }

    public void dispatchNext() {
        if (executor == null || pendingQueue == null || runningTasks == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!active) {
                    return;
                }
                DelayedTask request = null;
                synchronized (lock) {
                    request = pendingQueue.poll();// 获取队列中的第一个任务
                    if (request == null) {
                        idle = true; // 执行完毕
                    }
                }
                if (request != null) {
                    runningTasks.put(executor.submit(request), request); // 抽取请求并发送
                }
            }
        });
    }

    public void cancelAll() {
        if (runningTasks != null) {
            for (DelayedTask request : runningTasks.values()) {
                request.setSkip(true);
            }
        }
    }

    public void shutdown() {
        active = false;

        if (runningTasks != null) {
            for (DelayedTask request : runningTasks.values()) {
                request.setSkip(true);
            }
        }

        if (runningTasks != null) {
            for (Map.Entry<Future, DelayedTask> entry : runningTasks.entrySet()) {
                Future future = entry.getKey();
                if (future != null) {
                    future.cancel(true);
                    runningTasks.remove(future);
                }
            }
        }

        if (executor != null) {
            executor.shutdown();
        }

        executor = null;
        runningTasks = null;
        pendingQueue = null;
    }

    public void runNow() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(request);
    }

    private void signalIdle() {
        synchronized (lock) {
            if (idle) {
                lock.notifyAll(); // 通知任务执行
                idle = !idle;
            }
        }
    }
}
