package app.net;

import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledFuture;

/**
 * AppCall的数据包接收处理方案，包括<br>
 * 返回数据、错误列表、超时处理等等<br>
 * 
 * 
 */
public interface AppCallResponse {

	/**
	 * 获取异步的等待超时任务
	 */
	ScheduledFuture<?> getFuture();

	/**
	 * 获得该应答超时的最大值,
	 * 单位与调用{@link #onTimeout(AppSession, ByteBuffer, boolean, long)}方法时相同
	 * @return 超时时限,等同于调用{@link #onTimeout(AppSession, ByteBuffer, boolean, long)}方法
	 * 最大的timeout参数传递值, -1表示永不超时.
	 */
	int getTimeout();

	/**
	 * 获取等待超时任务.
	 * 
	 * @return 超时任务
	 */
	Object getTimeoutTask();

	/**
	 * 发生服务器端的错误,CALL被拒绝处理或放弃处理时触发.
	 * @param status 错误原因
	 * @param data
	 */
	void onFailed(int status, ByteBuffer data);

	/**
	 * 处理成功,收到正确的应答信息
	 * @param data 应答的数据
	 */
	void onSuccess(ByteBuffer data);

	/**
	 * 处理超时情况的检测回调
	 * @param session
	 * @param data 最后接收或发送的一条IO数据
	 * @param isSending 最后的IO数据是发送还是接收
	 * @param time 超时时长(单位与{@link #getTimeout()}一致)
	 * @return 如果已经超时,并完成该CALL的处理，则返回true, 否则返回false.
	 */
	boolean onTimeout(AppSession session, ByteBuffer data, boolean isSending, long time);

	/**
	 * 设置异步的等待超时任务
	 */
	void setFuture(ScheduledFuture<?> future);

	/**
	 * 设置超时任务动作.
	 * @param value
	 */
	void setTimeoutTask(Object value);
}
