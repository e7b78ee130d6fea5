package com.talroza.wireless.net;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs ThreadTask jobs on a ThreadPoolExecutor whose waiting tasks are ordered by
 * ThreadTask.compareTo. min and max are the core and maximum thread counts, keepTime is the idle
 * time in seconds, and threads come from ThreadPoolFactory.
 */
public class ThreadPool {
    private ThreadPoolExecutor executor = null;

    public ThreadPool(int min, int max, int keepTime) {
        executor = new ThreadPoolExecutor(min, max, keepTime, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(100),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        executor.setThreadFactory(new ThreadPoolFactory(this));
    }

    public void execute(ThreadTask command) {
        executor.execute(command);
    }

    public void shutdown() {
        executor.shutdown();
    }
}
