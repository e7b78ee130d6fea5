package com.talroza.wireless.actorframework;

/**
 * Actor接口
 *
 */
public interface Actor extends Runnable {
	
	
	/**
	 * Actor启动之后，可以用于进行一些预操作
	 */
	public void activate();
	
	/**
	 * Actor在线程池中移除之后的回调函数
	 */
	public void deactivate();
	
	
	/**
	 * 获取Actor的名字
	 * @return
	 */
	String getName();
	
	
	/**
	 * 设置Actor的名字
	 * @param name
	 */
	void setName(String name);
	
	
	/**
	 * 判断Actor当前状态是否为停止状态
	 * @return
	 */
	boolean isShutdown();
	
	/**
	 * 判断Actor当前状态是否为挂起状态
	 * @return
	 */
	boolean isSuspended();
	
	
	/**
	 * 停止Actor
	 */
	public void shutdown();
	
	
	/**
	 * 挂起Actor
	 * @param suspended
	 */
	public void setSuspended(boolean suspended);
	
}
