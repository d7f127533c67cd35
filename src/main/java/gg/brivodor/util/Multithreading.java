package gg.brivodor.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The mod's background threads, for work that must not hold up the game's main thread. */
public final class Multithreading {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(4, task -> {
        Thread thread = new Thread(task, "Brivodor Thread " + COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private Multithreading() {
    }

    public static void runAsync(Runnable task) {
        POOL.execute(task);
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return POOL.schedule(task, delay, unit);
    }
}
