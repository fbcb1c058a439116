/*
 * AppFilter with empty bodies, so subclasses override only the hooks they need.
 */
package app.net;

/**
 * APP过滤器的适配器,实现默认的空处理功能.<br>
 * 如果实现的类有状态，则可以继承该类。
 * 
 *
 */
public class AppFilterAdapter implements AppFilter {

	/**
	 * This body never calls filterChain.doFilter.
	 */
	@Override
	public void doFilter(AppRequest request, AppResponse response,
			AppFilterChain filterChain) throws Exception {
	}

	@Override
	public void init(AppHandler handler) {
	}

	@Override
	public void destroy() {
	}

}
