/*
 * Runs terrain tasks one at a time on a single daemon thread and refuses work once closed.
 */
package dev.velnetro;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

final class TerrainWorker implements AutoCloseable {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "velnetro-vanilla-generator");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean closed;

    <T> CompletableFuture<T> submit(Supplier<T> task) {
        checkCancelled();
        return CompletableFuture.supplyAsync(() -> {
            // The check repeats when the task starts, so tasks queued before close fail with
            // CancellationException instead of running.
            checkCancelled();
            return task.get();
        }, executor);
    }

    void checkCancelled() {
        if (closed) throw new CancellationException("Terrain source closed");
    }

    @Override
    public void close() {
        closed = true;
        // shutdown lets a running task finish, and still-queued tasks fail at the cancel check.
        executor.shutdown();
    }
}
