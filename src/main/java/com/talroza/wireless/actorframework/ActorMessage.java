package com.talroza.wireless.actorframework;

/**
 * Actor的消息通讯接口
 *
 */
public interface ActorMessage {
	
	
	/**
	 * 获取消息的类型
	 * @return
	 */
	public String getSubject();
	
	
	/**
	 * 获取消息携带的数据
	 * @return
	 */
	public Object getData();
	
	
	/**
	 * 获取消息的发送源
	 * @return
	 */
	public Actor getSource();
	
}
