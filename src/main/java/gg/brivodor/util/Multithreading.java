/*
 * Shares one scheduled pool of four daemon threads named "Brivodor Thread" for background and
 * delayed tasks.
 */
package gg.brivodor.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Multithreading {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(4, task -> {
        Thread thread = new Thread(task, "Brivodor Thread");
        // Daemon threads do not keep the JVM running once the game exits.
        thread.setDaemon(true);
        return thread;
    });

    private Multithreading() {
    }

    public static void runAsync(Runnable task) {
        POOL.execute(task);
    }

    /**
     * The returned future can cancel the task before it runs.
     */
    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return POOL.schedule(task, delay, unit);
    }
}
