package app.net;

/**
 * App系统的监听者接口,方便外界了解系统的运行状态，
 * 可以在此接口完成内存状态进行统计.
 * 
 *
 */
public interface AppListener {
	/**
	 * 收回之前注册的应用资源
	 */
	void destroyListener();

	/**
	 * 加载并初始化会话检测管理
	 */
	void initializeListener();
}
