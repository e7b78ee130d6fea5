/*
 * Keeps the actors started through it in a set and, on release or destroy, stops each one through
 * the shared DefaultActorManager.
 */
package com.talroza.wireless.actorframework;

import java.util.HashSet;
import java.util.Set;

/**
 * 用于绑定相关的多线程Actor，随着ActionBinder的生命周期的结束而停止各个Actor
 *
 */
public class ActorBinder {
	
	/*
	 * 用于保存同一个ActorBind绑定的所有Actor
	 */
	private Set<Actor> actors = new HashSet<Actor>();
	
	
	public void destroy() {
		for (Actor actor : actors) {
			DefaultActorManager.getInstance().stopActor(actor);
		}
		
		// Clearing after the loop, rather than inside it, avoids changing the set while it is
		// being iterated.
		actors.clear();
	}
	
	/**
	 * 释放对应的Actor
	 * @param actor
	 */
	public void releaseActor(Actor actor) {
		actors.remove(actor);
		DefaultActorManager.getInstance().stopActor(actor);
	}
	
	
	/**
	 * 开始一个Actor
	 * @param actor
	 */
    public void startActor(Actor actor) {
    	actors.add(actor);
    	DefaultActorManager.getInstance().startActor(actor);
	}

}
