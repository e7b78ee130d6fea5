package com.talroza.wireless.actorframework;

/**
 * Actor的基本实现: keeps the name and the shutdown/suspended state; run() does the work of
 * runBody unless the actor was stopped before it got a thread.
 */
public abstract class AbstractActor implements Actor {
	private String name;
	private volatile boolean shutdown;
	private volatile boolean suspended;

	/**
	 * Actor的具体工作
	 */
	public abstract void runBody();

	@Override
	public void run() {
		if (!shutdown) {
			runBody();
		}
	}

	@Override
	public void activate() {
		shutdown = false;
	}

	@Override
	public void deactivate() {
		suspended = false;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean isShutdown() {
		return shutdown;
	}

	@Override
	public boolean isSuspended() {
		return suspended;
	}

	@Override
	public void shutdown() {
		shutdown = true;
	}

	@Override
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
}
