package app.filter;

import app.core.Connection;

/**
 * 当前连接关闭时，应该首先处理的过滤器.<br>
 * 这种过滤器一般用来进行内存管理工作，避免内存泄露。
 * 
 *
 */
public interface IClosedFilter extends IFilter {

	/**
	 * 释放(相关)的内存资源等工作
	 * 
	 * @param client 当前连接
	 * @param filterChain 过滤器链
	 */
	void sessionClosed(Connection client, IFilterChain.FilterChain<IClosedFilter> filterChain);
}
