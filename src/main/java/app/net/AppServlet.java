package app.net;

/**
 * 提供核心业务处理的基本接口
 * 
 *
 */
public interface AppServlet {
	/**
	 * 释放初始化时获得的资源
	 */
	void destroy();

	/**
	 * 初始化,请自行处理异常流程
	 */
	void init(AppHandler handler);
	
	/**
	 * 服务器处理请求的方法
	 * 
	 * @param request 请求对象
	 * @param response 应答对象
	 * @throws ServletException
	 */
	public void service(AppRequest request, AppResponse response)
			throws ServletException;

}
