/*
 * Joins the decode and encode filter contracts in one type, backed by a replaceable
 * AppMessageFactory whose create and encode cover both directions.
 */
package app.net;

import app.filter.IProtocolDecodeFilter;
import app.filter.IProtocolEncodeFilter;

/**
 * App请求系统内部的协议过滤器.<br>
 * 将接收到的数据按指定协议解析成AppRequest,
 * 将AppResponse按指定协议转换成字节信息
 * 
 *
 */
public interface AppProtocFilter extends IProtocolDecodeFilter, IProtocolEncodeFilter{

	AppMessageFactory getMessageFactory();
	
	void setMessageFactory(AppMessageFactory msgFactory);

}
