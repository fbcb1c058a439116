package app.filter;

import app.core.ServerContext;

/**
 * 服务器端的回话连接过滤器,<br>
 * 可以利用此过滤器,在服务器监听的端口有连接请求时进行干预.<br>
 * 可以利用此过滤器开发流行的负载均衡应用.
 * 
 *
 */
public interface IAcceptFilter extends IFilter {

	/**
	 * 此函数一般用来实现服务器端的负载均衡控制.
	 * 
	 * @param cntx 服务器上下文
	 * @param chain 服务器过滤器链
	 * @throws Exception 如果出现错误
	 */
	void serverAccept(ServerContext cntx,
			IFilterChain.FilterChain<IAcceptFilter> chain) throws Exception;
}
