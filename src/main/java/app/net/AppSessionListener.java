package app.net;

import app.core.Session;

/**
 * 会话创建与销毁的侦听器,会话状态变化时回调上报。
 * 
 *
 */
public interface AppSessionListener extends AppListener{
	
	/**
	 * 新建立CONNECT后会收到此回报,方便服务器统计.<br>
	 * 注意不要用耗时操作进行处理，它可以阻塞之后的其他服务。
	 * 
	 * @return 是否允许当前session的请求生效.
	 */
	public boolean onSessionCreate(Session session);
	
	/**
	 * 会话销毁可能有几种情况,最多调用一次.<br>
	 * 可能是客户端主动GOODBYE,<br>
	 * 或者是逻辑超时被SESSION自动修复线程检测到<br>
	 * 也可以是网络超时<br>
	 * @param session
	 */
	public boolean onSessionDestroy(Session session);
	
	/**
	 * 服务器定期会处理一次管理工作，会调用该方法上报会话状态。
	 * 该方法除出现异常之外会像超时一样顺序执行。所以该方法应该仅做只读处理,
	 * 相关的修复工作应有APP的Servlet另行处理或通过服务器间发送消息(名将来成立的消息服务可实现)
	 * 
	 * @param session 连接会话
	 * @param cur 当前服务器启动以来已经执行过的时间毫秒数
	 */
	public boolean onSessionScan(Session session, long cur);
}
