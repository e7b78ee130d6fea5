/*
 * Declares an actor manager's initialization, with or without a parameter map, the starting and
 * stopping of single actors, and termination.
 */
package com.talroza.wireless.actorframework;

import java.util.Map;

/**
 * ActorManager接口
 */
public interface ActorManager {
	
	public void initialize();
	
	public void initialize(Map<String,Object> parameters);
	
	public void startActor(Actor actor);
	
	public void stopActor(Actor actor);
	
	public void terminate();
}
