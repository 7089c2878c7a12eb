/*
 * Wraps the Executors factories so that every thread they start comes from namedFactory, which
 * names it and marks it as a daemon.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Executors whose threads carry a name (for logs and thread dumps).
 */
public final class ThreadPools {

    private ThreadPools() {
    }

    private static ThreadFactory namedFactory(final String name) {
        // Each factory has its own counter, so each executor numbers its threads from 1: "io-1",
        // "io-2".
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            // Daemon threads don't keep the JVM from exiting once the other threads end.
            thread.setDaemon(true);
            return thread;
        };
    }

    public static ExecutorService newSingleThreadExecutor(String name) {
        return Executors.newSingleThreadExecutor(namedFactory(name));
    }

    public static ExecutorService newFixedThreadExecutor(String name, int threads) {
        return Executors.newFixedThreadPool(threads, namedFactory(name));
    }

    public static ExecutorService newCachedThreadPool(String name) {
        return Executors.newCachedThreadPool(namedFactory(name));
    }
}
