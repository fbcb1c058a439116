/*
 * Holds a session's connection, id, handler and attributes. The fields are volatile and the
 * attributes sit in a concurrent map, so reader and worker threads can share one session. The
 * handler stays null until init is called.
 */
package app.net;

import app.core.Connection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认的应用会话: 连接、会话编号和会话属性
 */
public class DefaultAppSession implements AppSession {
	protected volatile Connection conn;
	private volatile String sessionId;
	private volatile AppHandler handler;
	private final Map<Object, Object> attributes = new ConcurrentHashMap<Object, Object>();

	public DefaultAppSession(Connection conn, String sessionId) {
		this.conn = conn;
		this.sessionId = sessionId;
	}

	/**
	 * 绑定会话所属的处理器
	 */
	public void init(AppHandler handler) {
		this.handler = handler;
	}

	/**
	 * 连接被接受;本类不做处理
	 */
	public void onAccpeted() {
	}

	/**
	 * 收到数据时调用;本类不记活动时间
	 */
	public void updateLastTime() {
	}

	@Override
	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	@Override
	public void setAttribute(Object key, Object value) {
		// ConcurrentHashMap rejects null values, so null is turned into a removal.
		if (value == null)
			attributes.remove(key);
		else
			attributes.put(key, value);
	}

	@Override
	public AppHandler getServerHandler() {
		return handler;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
