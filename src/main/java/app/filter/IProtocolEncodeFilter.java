package app.filter;

import app.core.Connection;
import app.core.MessageOutput;

/**
 * 处理发送到底层的数据,如包头追加校验码等处理.
 * 
 *
 */
public interface IProtocolEncodeFilter extends IFilter {

	/**
	 * 封装成完整的过程数据包 
	 * 
	 * @param dest 指定发送数据包的所有者
	 * @param source　发送的数据包
	 * @param messageOutput　向底层发送一条完整消息的输出服务
	 * @param filterChain　服务器过滤器链
	 * @throws Exception 是否出错
	 */
	void messageEncode(Connection dest, Object source,
			MessageOutput messageOutput, IFilterChain.FilterChain<IProtocolEncodeFilter> filterChain) throws Exception;
}
