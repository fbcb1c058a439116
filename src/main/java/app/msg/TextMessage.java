package app.msg;

/**
 * 用来发送或接收字符串形式的消息
 * <p>
 * <B>接收时的数据</B><br>
 * 消息的destination 属性指向消息的来源<br>
 * <p>
 * 此消息类型主要包括一个 String 文本数据
 * 
 */
public interface TextMessage extends Message{
	/**
	 * 获得文本消息的具体数据
	 * 
	 * @return String 文本对象
	 */
	String getText();

	/**
	 * 设置文本消息的具体字符串对象，此方法初始消息清空
	 * 
	 * @param s
	 *            Java方法String 对象
	 */
	void setText(String s);

}
