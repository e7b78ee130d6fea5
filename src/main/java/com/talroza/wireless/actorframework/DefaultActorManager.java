package com.talroza.wireless.actorframework;

import android.os.Process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 默认的ActorManager: runs actors on a fixed pool of background threads ("actor-N"). The pool
 * size is the "threadCount" parameter, 3 by default.
 */
public class DefaultActorManager implements ActorManager {
	private static final int DEFAULT_THREAD_COUNT = 3;
	private static DefaultActorManager instance;

	private ExecutorService executor;
	private final Map<Actor, Future<?>> running = new ConcurrentHashMap<Actor, Future<?>>();

	private DefaultActorManager() {
	}

	public static synchronized DefaultActorManager getInstance() {
		if (instance == null) {
			instance = new DefaultActorManager();
			instance.initialize();
		}
		return instance;
	}

	@Override
	public void initialize() {
		initialize(null);
	}

	@Override
	public void initialize(Map<String, Object> parameters) {
		int count = DEFAULT_THREAD_COUNT;
		if (parameters != null && parameters.get("threadCount") instanceof Integer) {
			count = (Integer) parameters.get("threadCount");
		}
		executor = Executors.newFixedThreadPool(count, new PriorityThreadFactory("actor", Process.THREAD_PRIORITY_BACKGROUND));
	}

	@Override
	public void startActor(Actor actor) {
		actor.activate();
		running.put(actor, executor.submit(actor));
	}

	/**
	 * A waiting actor never runs; a running one is interrupted and its later messages dropped.
	 * Actors stay known here until stopped (ActorBinder stops all of its actors when destroyed).
	 */
	@Override
	public void stopActor(Actor actor) {
		actor.shutdown();
		Future<?> future = running.remove(actor);
		if (future != null) {
			future.cancel(true);
		}
		actor.deactivate();
	}

	@Override
	public void terminate() {
		for (Actor actor : running.keySet()) {
			stopActor(actor);
		}
		executor.shutdownNow();
	}
}
