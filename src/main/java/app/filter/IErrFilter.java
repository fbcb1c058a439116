package app.filter;

import app.core.Session;

/**
 * 数据包在服务器端被处理时发生异常时应该首先被调用.
 * 
 *
 */
public interface IErrFilter extends IFilter {

	/**
	 * 当前端抛出异常时，会来到本处
	 * 
	 * @param session 会话
	 * @param e 异常
	 * @param filterChain 服务器过滤器链
	 */
	void serverExcept(Session session, Throwable e, IFilterChain.FilterChain<IErrFilter> filterChain);
}
