/*
 * Per-connection session contract: a keyed attribute store, the owning handler and an id.
 */
package app.core;

import app.net.AppHandler;

/**
 * 连接会话,保存会话属性
 */
public interface Session {

	Object getAttribute(Object key);

	/**
	 * 设置会话属性,值为null时删除该属性
	 */
	void setAttribute(Object key, Object value);

	/**
	 * 会话所属的处理器
	 */
	AppHandler getServerHandler();

	/**
	 * 会话编号,登录之前客户端的会话没有编号
	 */
	String getSessionId();
}
