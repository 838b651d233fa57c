package app.ad.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs tasks one after another on one background thread. Each task is handed the thread's name.
 */
public final class AsyncRunner {
    public static final AsyncRunner instance = new AsyncRunner();

    public final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "AsyncRunner");
        thread.setDaemon(true);
        return thread;
    });

    public final void submit(Consumer<String> task) {
        executor.execute(() -> task.accept(Thread.currentThread().getName()));
    }
}
