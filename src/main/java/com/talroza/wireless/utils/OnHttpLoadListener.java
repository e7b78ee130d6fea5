package com.talroza.wireless.utils;

/**
 * Only onSuccess and onFailure must be implemented. The other hooks default to no-ops.
 */
public abstract class OnHttpLoadListener{
	/**
	 * 数据加载完成时监听方法，成功与否都会回调改方法
	 */
	public void onFinished(){}
	/**
	 * 数据加载成功时监听方法
	 * @param result 返回的数据
	 */
	public abstract void onSuccess(String result) ;
	/**
	 * 数据加载失败时监听方法
	 * @param error 错误信息
	 */
	public abstract void onFailure(String error);
	/**
	 * 数据加载开始监听
	 */
	public void onStart(){};
	
	public void onCancelled(){}
}
