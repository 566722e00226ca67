/*
 * Stress-tests TerrainWorker cancellation while a game resource stream is open, 32 times in a row.
 * Each round submits a task that opens a texture stream and waits on a latch. The main thread then
 * closes the worker and releases the latch, and the task must read the stream, see cancellation
 * through checkCancelled and return true. After that, the closed worker must reject new work, and
 * seven entity textures must still decode and load through the client's texture manager.
 */
package dev.velnetro;

import java.io.InputStream;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1011;
import net.minecraft.class_1047;
import net.minecraft.class_2960;
import net.minecraft.class_310;

final class ResourceSafetySmoke {
    static void run(class_310 client) {
        for (int round = 0; round < 32; round++) {
            TerrainWorker worker = new TerrainWorker();
            // The two latches fix the order of events. The task counts down opened only while
            // holding its stream, and the main thread releases shutdown only after close, so the
            // close lands while the stream is open.
            CountDownLatch opened = new CountDownLatch(1);
            CountDownLatch shutdown = new CountDownLatch(1);
            CompletableFuture<Boolean> future = worker.submit(() -> {
                try (InputStream input = client.method_1478().getResourceOrThrow(
                        class_2960.method_60656("textures/entity/hoglin/hoglin.png")).method_14482()) {
                    opened.countDown();
                    // The five-second bound makes a missing release fail the round instead of
                    // hanging the client.
                    if (!shutdown.await(5L, TimeUnit.SECONDS)) {
                        throw new AssertionError("Resource worker gate timeout");
                    }
                    // Closing the worker must cancel without interrupting this thread, and this is
                    // checked before the stream is read.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new AssertionError("Cancellation interrupted the shared archive reader");
                    }
                    // Fewer than 100 bytes counts as an unreadable texture.
                    if (input.readAllBytes().length < 100) {
                        throw new AssertionError("Vanilla texture unreadable");
                    }
                    // After close, checkCancelled must throw. Returning true only from that
                    // CancellationException is the task's success signal.
                    try {
                        worker.checkCancelled();
                        throw new AssertionError("Closed terrain worker continued generation");
                    } catch (CancellationException expected) {
                        return true;
                    }
                } catch (Exception failure) {
                    // Checked exceptions from the stream or latch are wrapped so the lambda can
                    // throw them. AssertionError is an Error, so it passes through unwrapped.
                    throw new CompletionException(failure);
                }
            });
            try {
                if (!opened.await(5L, TimeUnit.SECONDS)) {
                    throw new AssertionError("Native resource never opened");
                }
                worker.close();
                shutdown.countDown();
                // Either a false result or a task failure, which get rethrows as an exception,
                // ends the round.
                if (!future.get(5L, TimeUnit.SECONDS)) {
                    throw new AssertionError("Worker did not finish safely");
                }
                // A submit that returns normally reaches the AssertionError. Only a
                // CancellationException leads into the texture checks.
                try {
                    worker.submit(() -> true);
                    throw new AssertionError("Closed worker accepted another batch");
                } catch (CancellationException expected) {
                    for (String path : new String[]{"hoglin/hoglin", "zombie/zombie", "sheep/sheep",
                            "ghast/ghast", "ghast/ghast_shooting", "warden/warden", "iron_golem/iron_golem"}) {
                        class_2960 texture = class_2960.method_60656("textures/entity/" + path + ".png");
                        try (InputStream input = client.method_1478().getResourceOrThrow(texture).method_14482();
                                class_1011 image = class_1011.method_4309(input)) {
                            // Each decoded image must be at least 16 pixels on both sides, which
                            // rules out empty or truncated data.
                            if (image.method_4307() < 16 || image.method_4323() < 16) {
                                throw new AssertionError("Invalid vanilla image " + texture);
                            }
                        }
                        // Comparing by identity with class_1047.method_4540 catches the texture
                        // manager handing back its shared fallback texture.
                        if (client.method_1531().method_4619(texture) == class_1047.method_4540()) {
                            throw new AssertionError("Texture manager returned pink/black fallback for " + texture);
                        }
                    }
                }
            } catch (Exception failure) {
                // Only Exceptions are wrapped with this message; AssertionErrors from the checks
                // above propagate unchanged.
                throw new AssertionError("Resource cancellation regression", failure);
            } finally {
                // Runs on every path, so a failed round cannot leave the task waiting on the
                // shutdown latch until its timeout. Counting down a latch that is already at zero
                // has no effect.
                worker.close();
                shutdown.countDown();
            }
        }
        VelneTroChallenge.LOG.info("RESOURCE SAFETY PASS: 32 terrain cancellations; shared archive remains readable; all seven gift textures decode and load; checkpoint cancellation and closed-worker rejection");
    }
}
