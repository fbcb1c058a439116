/*
 * Turns an outgoing object into its byte payload and message mode.
 */
package app.net;

import java.nio.ByteBuffer;

public interface IAppMessageConverter {

	/**
	 * 将对象转换为内部的字节流的消息
	 */
	ByteBuffer toByteBuffer(Object msg);

	/**
	 * 获得发送消息的类型编号
	 */
	int toMessageMode(Object msg);
}
