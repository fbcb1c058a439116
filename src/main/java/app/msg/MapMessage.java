package app.msg;

import java.util.Enumeration;

/**
 * 包含了可以读取Java基本类型、UTF-8字符串和Java对象成员的方法。<br>
 * <B>接收时的数据</B><br>
 * 消息的destination 属性指向消息的来源<br>
 * 读取各种类型数据的方法跟JMS相同。
 * 
 */
public interface MapMessage extends Message{
	/**
	 * 返回一个布尔值为指定的名称属性
	 * 
	 * @param name
	 *            属性
	 * @return boolean 
	 */
	boolean getBoolean(String name);

	/**
	 * 返回一个字节值为指定的名称属性
	 * 
	 * @param name
	 *            属性
	 * @return byte 
	 */
	byte getByte(String name);

	/**
	 * 返回一个字节数组为指定的名称属性
	 * 
	 * @param name
	 *            属性
	 * @return 字节数组
	 */
	byte[] getBytes(String name);

	/**
	 * 返回一个 Unicode 字符 的属性指定名称
	 * 
	 * @param name
	 *            属性
	 * @return char 
	 */
	char getChar(String name);

	/**
	 * 返回一个 double 值为具体属性名称
	 * 
	 * @param name
	 *            属性
	 * @return double 
	 */
	double getDouble(String name);

	/**
	 * 返回一个 float 值为具体属性名称
	 * 
	 * @param name
	 *            属性
	 * @return float 
	 */
	float getFloat(String name);

	/**
	 * 返回一个 int 值为具体属性名称
	 * 
	 * @param name
	 *            属性
	 * @return int 
	 */
	int getInt(String name);

	/**
	 * 返回一个 long 值为具体属性名称
	 * 
	 * @param name
	 *            属性
	 * @return long 
	 */
	long getLong(String name);

	/**
	 * 返回所有MapMessage 中属性名称的枚举。
	 * 
	 * @return 属性名称枚举
	 */
	Enumeration<String> getMapNames();

	/**
	 * 返回所有MapMessage中所包含的Java 对象
	 * 
	 * @return Java 对象
	 */
	Object getObject();

	/**
	 * 返回一个 short 值为具体属性名称
	 * 
	 * @param name
	 *            属性
	 * @return short
	 */
	short getShort(String name);

	/**
	 * 返回一个 String 值为具体属性名称
	 * 
	 * @param name
	 *            属性
	 * @return String
	 */
	String getString(String name);

	/**
	 * 如果此MapMessage 中包含一个具体名称的对象（任何类型），则返回true
	 * 
	 * @param name
	 * @return boolean
	 */
	boolean itemExists(String name);

	/**
	 * 设置Boolean 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setBoolean(String name, boolean value);

	/**
	 * 设置Byte 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setByte(String name, byte value);

	/**
	 * 设置字节数组值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setBytes(String name, byte[] value);

	/**
	 * 设置字节数组值一部分的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 * @param length
	 *            属性开始值的字节数
	 */
	void setBytes(String name, byte[] value, int length);

	/**
	 * 设置Unicode 字符 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setChar(String name, char value);

	/**
	 * 设置Double 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setDouble(String name, double value);

	/**
	 * 设置Float 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setFloat(String name, float value);

	/**
	 * 设置Int 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setInt(String name, int value);

	/**
	 * 设置Long 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setLong(String name, long value);

	/**
	 * 设置Object 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setObject(String name, Object value);

	/**
	 * 设置Short 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setShort(String name, short value);

	/**
	 * 设置String 值的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性的值
	 */
	void setString(String name, String value);
}
