/*
 * Creates PriorityThread instances, passing itself, the runnable and a name made of a fixed prefix
 * plus a counter.
 */
package com.talroza.wireless.actorframework;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义线程工厂，用于生成定制的优先级以及名字
 *
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger();
    private final String namePrefix;
    final int priority;

    public PriorityThreadFactory(String name, int priority) {
		this.namePrefix = name;
        this.priority = priority;
	}
    
	
	@Override
	public Thread newThread(Runnable r) {
		// getAndIncrement is atomic and starts at zero, so concurrent calls get distinct names
		// such as prefix-0 and prefix-1.
		return new PriorityThread(this, r, namePrefix + "-" + threadNumber.getAndIncrement());
	}

}
