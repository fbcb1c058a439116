package app.msg;

/**
 * 包含了可以读写基本类型、UTF-8字符串和Java对象成员的方法.<br>
 * 方法风格较象DataInputStream(DataOutputStream). <br>
 * <B>接收时的数据</B><br>
 * 消息的destination 属性指向消息的来源<br>
 * 读取各种类型数据的方法跟JMS相同。
 * 
 */
public interface StreamMessage extends Message{
	/**
	 * 读取一个Java 的基本数据类型Boolean.
	 * 
	 * @return boolean 
	 */
	boolean readBoolean();

	/**
	 * 读取一个Java 的基本数据类型byte
	 * 
	 * @return byte 
	 */
	byte readByte();

	/**
	 * 从流中读取消息的字节直到值的长度为字节数组。<br>
	 * 返回从字符串中实际读的次数
	 * 
	 * @param value
	 *            接收消息的数组
	 * @return 从流的字节数
	 */
	int readBytes(byte[] value);

	/**
	 * 读取一个Java 的基本数据类型
	 * 使用Unicode 编码的字符char
	 * 
	 * @return char
	 */
	char readChar();

	/**
	 * 读取一个Java 的基本数据类型 double
	 * 
	 * @return double
	 */
	double readDouble();

	/**
	 * 读取一个Java 的基本数据类型 float
	 * 
	 * @return float
	 */
	float readFloat();

	/**
	 * 读取一个Java 的基本数据类型 int
	 * 
	 * @return int
	 */
	int readInt();

	/**
	 * 读取一个Java 的基本数据类型 long
	 * 
	 * @return long
	 */
	long readLong();

	/**
	 * 读取一个Java 的基本数据类型 short
	 * 
	 * @return short
	 */
	short readShort();

	/**
	 * 读取一个 unicode 字符串值中的流
	 * 
	 * @return String
	 */
	String readString();

	/**
	 * 重置流
	 */
	void reset();

	/**
	 * 写入一个 boolean 值
	 * 
	 * @param value
	 *            boolean
	 */
	void writeBoolean(boolean value);

	/**
	 * 写入一个 byte 值
	 * 
	 * @param value
	 *            byte
	 */
	void writeByte(byte value);

	/**
	 * 写入一个字节值的数组
	 * 
	 * @param value
	 *            字节数组
	 */
	void writeBytes(byte[] value);

	/**
	 * 写入字节值的数组
	 * 
	 * @param value
	 *            字节数组
	 * @param offset
	 *            开始的偏移量
	 * @param length
	 *            写入的字节数
	 */
	void writeBytes(byte[] value, int offset, int length);

	/**
	 * 写入一个char的值
	 * 
	 * @param value
	 *            char
	 */
	void writeChar(char value);

	/**
	 * 写入一个double 的值
	 * 
	 * @param value
	 *            double
	 */
	void writeDouble(double value);

	/**
	 * 写入一个float 的值
	 * 
	 * @param value
	 *            float
	 */
	void writeFloat(float value);

	/**
	 * 写入一个int 的值
	 * 
	 * @param value
	 *            int
	 */
	void writeInt(int value);

	/**
	 * 写入一个long 的值
	 * 
	 * @param value
	 *            long
	 */
	void writeLong(long value);

	/**
	 * 写入一个对象值的流
	 * 
	 * @param value
	 *            Java对象
	 */
	void writeObject(Object value);

	/**
	 * 写入一个short 的值
	 * 
	 * @param value
	 *            short
	 */
	void writeShort(short value);

	/**
	 * 写入一个字符串值
	 * 
	 * @param value 字符串
	 */
	void writeString(String value);
}
