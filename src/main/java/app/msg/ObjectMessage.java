package app.msg;

import java.io.Serializable;

/**
 * 用来发送对象形式的消息,以Serializable 的形式进行封装后发送.
 * 
 */
public interface ObjectMessage extends Message{
	/**
	 * 获得消息的数据对象
	 * 
	 * @return ObjectMessage 数据对象
	 */
	Serializable getObject();

	/**
	 * 设置消息的数据对象
	 * 
	 * @param obj
	 *            消息的数据对象
	 */
	void setObject(Serializable obj);
}
