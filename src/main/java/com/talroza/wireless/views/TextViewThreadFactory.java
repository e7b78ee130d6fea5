package com.talroza.wireless.views;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "AisenTextView #1", "#2" and so on. The atomic counter gives distinct numbers to
 * concurrent callers.
 */
final class TextViewThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    TextViewThreadFactory() {
    }

    public Thread newThread(Runnable runnable) {
        int count = this.threadCounter.getAndIncrement();
        return new Thread(runnable, "AisenTextView #" + count);
    }
}
