package com.talroza.wireless.net;

/**
 * 网络解析接口
 * 
 * 
 */
public interface ConnectorHelper {
	/**
	 * 返回URL
	 * 
	 * @return
	 */
	public String getApiUrl();

	/**
	 * 解析器
	 * 
	 * @param result
	 * @return
	 */
	public Object syncPaser(byte[] result);
}
