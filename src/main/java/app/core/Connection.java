package app.core;

import java.nio.channels.SocketChannel;

/**
 * 一条网络连接,对应一个套接字通道和它的会话
 */
public interface Connection {

	/**
	 * 连接所属的会话
	 */
	Session getSession();

	/**
	 * 连接是否已经关闭
	 */
	boolean isClosed();

	/**
	 * 底层的套接字通道
	 */
	SocketChannel getSocketChannel();

	/**
	 * 关闭连接
	 */
	void close();
}
