package app.net;

import java.nio.ByteBuffer;

/**
 * 由消息工厂解出的一条消息: 帧头的类型和状态,以及消息内容
 */
public interface AppMessage extends AppRequest {

	/**
	 * 填入解出的消息
	 */
	void init(AppSession session, int mode, int status, ByteBuffer data);

	/**
	 * 消息状态: 0为请求,应答为{@link AppResponse#STATUS_SUCCESS}等
	 */
	int getStatus();
}
