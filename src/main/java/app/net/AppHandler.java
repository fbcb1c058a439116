package app.net;

/**
 * 应用处理器,提供工作线程
 */
public interface AppHandler {

	/**
	 * 在工作线程中执行任务
	 */
	void execute(Runnable task);
}
