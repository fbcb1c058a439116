package app.filter;

import app.core.Connection;
import app.core.MessageOutput;

import java.nio.ByteBuffer;

/**
 * 处理从底层接收到的数据.<br>
 * 用来处理收到的原始socket 数据,最后可以负责返回原始数据组成的完整消息.
 * 
 *
 */
public interface IProtocolDecodeFilter extends IFilter {

	/**
	 * 解码成完整的数据包
	 * 
	 * @param conn 收到数据包的所有者
	 * @param source 数据包
	 * @param messageOutput 一个解析成功的输出服务,当由解码出一条完整消息时，应调用该方法,通知应用层
	 * @param filterChain 服务器过滤器链
	 * @return 如果返回false表示数据部分不完整,保留source数据，等待进一步接收数据.
	 *   返回true表示业务处理过，这里业务代表可以是协议的返回、把对应的长连接的连接数作为返回值信息同步回服务器端。
	 * 	 可以实现一个动态调配的长连接服务器集群。
	 */
	boolean messageDecode(Connection conn, ByteBuffer source,
			MessageOutput messageOutput, IFilterChain.FilterChain<IProtocolDecodeFilter> filterChain);
}
