package app.core;

import java.io.IOException;

/**
 * 连接器,负责建立连接(服务器端监听端口,客户端发起连接)
 *
 * @param <C> 连接类型
 * @param <S> 会话类型
 */
public interface Connector<C, S> {

	/**
	 * Binding or connecting can fail with IOException before the connector runs.
	 */
	void start() throws IOException;

	boolean isRuning();

	/**
	 * 停止监听并关闭所有连接
	 */
	void stop();
}
