package app.filter;

import app.core.Connection;
import app.core.ServerContext;

import java.nio.channels.SelectableChannel;

/**
 * 回话连接过滤器,<br>
 * 可以利用此过滤器,在服务器监听的端口有连接请求时进行干预.<br>
 * 可以利用此过滤器开发流行的负载均衡应用.
 * 
 *
 */
public interface IAcceptorFilter extends IFilter{

	/**
	 * 创建完会话后，用来首先处理服务器接入的过滤器,<br>
	 * 该过滤器如果要干预负载均衡,应该将回话断开.<br>
	 * 此处的接入过滤器一般用来实现服务器端的负载均衡控制,<br>
	 * 之后再创建新的会话,则可以安全转接到其它的子服务器.<br>
	 * 在增强模式下,可以通过改变SelectableChannel来转接到其它子服务器.<br>
	 * 因为是由此处的过滤器来控制,所以所有的socket 请求都会流过该过滤器.<br>
	 * 
	 * @param cntx 服务器上下文
	 * @param sc 新连接句柄
	 * @param filterChain 服务器过滤器链
	 * @return 是否接受连接
	 * @throws Exception 是否出错
	 */
	Connection sessionAccept(ServerContext cntx,
			SelectableChannel sc,
			IFilterChain.FilterChain<IAcceptorFilter> filterChain) throws Exception;

	
	/**
	 * 创建完会话后，用来处理服务器接入的过滤器,<br>
	 * 该过滤器如果要干预负载均衡,应该将回话断开.<br>
	 * 此处的接入过滤器一般用来实现服务器端的负载均衡控制,<br>
	 * 之后再创建新的会话,则可以安全转接到其它的子服务器.<br>
	 * 当采用非增强方案时,需要利用该方法新建会话的连接过程.<br>
	 * 因为是由此处的过滤器来控制,所以所有的socket 请求都会流过该过滤器.<br>
	 * 
	 * @param cntx 服务器上下文
	 * @param client 新会话
	 * @param filterChain 服务器过滤器链
	 * @return 是否接受此会话
	 * @throws Exception 是否出错
	 */
	Connection sessionOpened(ServerContext cntx,
			Connection client,
			IFilterChain.FilterChain<IAcceptorFilter> filterChain) throws Exception;
}
