package app.net;

import java.nio.ByteBuffer;

/**
 * APP的编码解码工厂
 *
 */
public interface AppMessageFactory{

	/**
	 * 将数据解析成AppRequest的请求实例,如果数据不够,返回空.
	 * @param session
	 * @param data
	 * @return AppRequest 返回后data属性为标记为0字节的ByteBuffer.
	 */
	AppRequest create(AppSession session, ByteBuffer data);

	/**
	 * 将数据打包编码成ByteBuffer
	 * @param session
	 * @param mode 发送消息类型
	 * @param status　错误码
	 * @param data　消息内容
	 * @return ByteBuffer　返回后data属性为标记为0字节的ByteBuffer
	 */
	ByteBuffer encode(AppSession session, int mode, int status, ByteBuffer data);
	
	/**
	 * 回收AppMessage的资源.<br>
	 * 如果没有AppRequest,AppResponse回收工作<br>
	 * 请实现一个空方法，用AppResponse代替
	 */
	void recycle(AppMessage msg);
}
