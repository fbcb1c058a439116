package app.net;

/**
 * APP业务过滤器，用来处理接收到的请求消息数据。<br>
 * 可以实现类似业务流程的概念，如，会话安全等的业务处理。<br>
 * 实现类可以有状态变量。比如初始化计费变量， 计费实例管理等。<br>
 * 在APP的服务器端， 接收APP请求时会建立执行任务，这种任务即为计费的业务任务，在过滤器中可以建立业务流程。<br>
 * 任务跟随请求连接在一起。
 * 
 *
 */
public interface AppFilter {
	
	/**
	 * 释放初始化时获得的资源
	 */
	void destroy();

	/**
	 * 执行指定的业务逻辑的过程。
	 * 
	 * @param request 请求对象
	 * @param response 应答对象
	 * @param filterChain
	 * @throws Exception
	 */
	void doFilter(AppRequest request, AppResponse response, AppFilterChain filterChain)
			throws Exception;
	
	/**
	 * 初始化过滤器
	 */
	void init(AppHandler handler);
}
