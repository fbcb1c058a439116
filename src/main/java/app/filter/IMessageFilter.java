package app.filter;

import app.core.Session;

/**
 * 用来处理服务器接收到的完整数据包,一般为协议解码之后.
 * 
 *
 */
public interface IMessageFilter extends IFilter {

	/**
	 * 处理收到的消息
	 * 
	 * @param session 会话
	 * @param data 消息数据
	 * @param filterChain 过滤器链
	 */
	void messageReceived(Session session, Object data,
			IFilterChain.FilterChain<IMessageFilter> filterChain);
}
