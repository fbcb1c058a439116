package app.net;

/**
 * APP过滤器链,提供类似TOMCAT的管理模块.<br>
 * 处理软件相关的过程控制,由代理商自己调控的过程<br>
 * 比如,请求数据的预处理,记费系统,安全机制等
 * 
 *
 */
public interface AppFilterChain {
	
	/**
	 * 数据请求经过本方法进行转发,其后将送交给servlet请求处理
	 * 
	 * @param request 请求对象
	 * @param response 应答对象
	 */
	void doFilter(AppRequest request, AppResponse response) throws Exception;
}
