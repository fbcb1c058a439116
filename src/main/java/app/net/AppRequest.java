package app.net;

import app.core.Context;

import java.nio.ByteBuffer;

/**
 * APP请求对象借口,在这里封装了所有的请求信息,<br>
 * 包括请求类型,请求参数等等信息.
 * 应声明为不可重用的对象.
 * 
 *
 */
public interface AppRequest extends Context {
	
	/**
	 * 获取请求参数的原始字节数据。
	 * @return
	 */
	ByteBuffer getByteBuffer();
	
	/**
	 * 
	 * 获得消息的类型编码
	 * @return
	 */
	int getMode();

	/**
	 * 获得远端应用的IP
	 * @return
	 */
	String getRemoteAddress();
	
	/**
	 * 获得远端应用的侦听端口
	 * @return
	 */
	int getRemotePort();
	
	/**
	 * 获取请求所属的会话
	 * @return
	 */
	AppSession getSession();
}
