/*
 * Maps integer modes to AppServlet instances and routes each request to the servlet for its mode.
 * Servlets are added as instances or by class name, checked with hasServlet, removed by mode, and
 * released in destroy.
 */
package app.net;

/**
 * 服务分发器,管理各个mode和相应Servlet的映射. <br>
 * 在认证之后的每次外部请求,均调用此类进行分发.
 * AppServlet无状态,负责逻辑处理.
 * 
 *
 */
public interface AppRequestDispatcher {

	/**
	 * 通过servlet的类名创建一个AppServlet实例,并注册到指定的mode编号
	 */
	AppServlet addServlet(String mode, String servlet)
			throws ClassNotFoundException;
	
	/**
	 * 添加一个AppServlet
	 */
	void addServlet(int mode, AppServlet servlet);
	
	/**
	 * 所有servlet的资源释放
	 */
	void destroy();
	
	/**
	 * 接收到请求后，交由该方法进行解析
	 */
	void dispatch(AppRequest request, AppResponse response) throws Exception;
	
	/**
	 * 检测指定mode是否已经注册过Servlet.
	 */
	boolean hasServlet(int mode);
	
	/**
	 * Takes an AppHandler, the same type that AppServlet.init and AppFilter.init receive.
	 */
	void init(AppHandler serv);
	
	/**
	 * 移除一个AppServlet
	 */
	AppServlet removeServlet(int mode);
}
