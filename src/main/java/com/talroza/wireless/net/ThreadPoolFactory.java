/*
 * Thread factory for ThreadPool. It numbers threads from 0 with an atomic counter, so names stay
 * unique when several threads are made at once.
 */
package com.talroza.wireless.net;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the pool's worker threads: named "ThreadPool-N", at background priority.
 */
class ThreadPoolFactory implements ThreadFactory {
    private final AtomicInteger number = new AtomicInteger();
    final ThreadPool pool;

    ThreadPoolFactory(ThreadPool pool) {
        this.pool = pool;
    }

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread("ThreadPool-" + number.getAndIncrement()) {
            @Override
            public void run() {
                // The priority is set inside run, on the new thread itself, because this form of
                // setThreadPriority applies to the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        };
    }
}
