package app.msg;

/**
 * 用来发送和接收字节流数据类型的消息<br>
 * 包含了可以读写基本类型的方法。<br>
 * <B>接收时的数据</B><br>
 * 消息的destination 属性指向消息的来源<br>
 * <p>
 * 此消息类型主要包括一个byte[] bytes 数据
 * 
 */
public interface BytesMessage extends Message{
	/**
	 * 获得重新设置属性前的消息长度
	 * 
	 * @return 消息长度
	 */
	long getBodyLength();

	/**
	 * 读取一个 boolean 值
	 * 
	 * @return boolean
	 */
	boolean readBoolean();

	/**
	 * 读取一个 byte 值
	 * 
	 * @return byte
	 */
	byte readByte();

	/**
	 * 读取一个字节数组
	 * 
	 * @param value
	 *            存储字节数据的数组
	 * @return 读取到数组中的字节数。如果是结束字节，则返回 -1 
	 */
	int readBytes(byte[] value);

	/**
	 * 读取一个指定长度的字节数组
	 * 
	 * @param value
	 *            存储字节数据的数组
	 * @param length
	 *            读取字节数据的长度
	 * @return 读取到数组中的字节数。如果是结束字节，则返回 -1 
	 */
	int readBytes(byte[] value, int length);

	/**
	 * 读取一个unicode 字符 值
	 * 
	 * @return Unicode 字符
	 */
	char readChar();

	/**
	 * 读取一个 double 值
	 * 
	 * @return double值
	 */
	double readDouble();

	/**
	 * 读取一个 float 值
	 * 
	 * @return float值
	 */
	float readFloat();

	/**
	 * 读取一个 int 值
	 * 
	 * @return int值
	 */
	int readInt();

	/**
	 * 读取一个 long 值
	 * 
	 * @return long值
	 */
	long readLong();

	/**
	 * 读取一个short 值
	 * 
	 * @return short值
	 */
	short readShort();

	/**
	 * 读取一个以UTF 格式存储的字符串
	 * 
	 * @return String
	 */
	String readUTF();

	/**
	 * 读取一个无符号的8位整数
	 * 
	 * @return 无符号的8位整数
	 */
	int readUnsignedByte();

	/**
	 * 读取一个无符号的16位整数
	 * 
	 * @return 无符号的16位整数
	 */
	int readUnsignedShort();

	/**
	 * 重置流的读取位置
	 */
	void reset();

	/**
	 * 写入一个 boolean 值
	 * 
	 * @param value
	 *            boolean值
	 */
	void writeBoolean(boolean value);

	/**
	 * 写入一个字节的数据
	 * 
	 * @param value
	 *            byte值
	 */
	void writeByte(byte value);

	/**
	 * 写入一个字节数组的全部
	 * 
	 * @param value
	 *            字节数组
	 */
	void writeBytes(byte[] value);

	/**
	 * 写入一个字节数组的部分
	 * 
	 * @param value
	 *            字节数组
	 * @param length
	 *            写入的总数（以字节为单位）
	 */
	void writeBytes(byte[] value, int length);

	/**
	 * 写入一个字节数组的部分
	 * 
	 * @param value
	 *            字节数组
	 * @param offset
	 *            开始处理的偏移量（以字节为单位）
	 * @param length
	 *            写入的总数（以字节为单位）
	 */
	void writeBytes(byte[] value, int offset, int length);

	/**
	 * 将一个 char 写入字节流（作为两个字节写入）
	 * 
	 * @param value
	 *            char值
	 */
	void writeChar(char value);

	/**
	 * 写入一个 double 值
	 * 
	 * @param value
	 *            double值
	 */
	void writeDouble(double value);

	/**
	 * 写入一个 float 值
	 * 
	 * @param value
	 *            float值
	 */
	void writeFloat(float value);

	/**
	 * 写入一个 int 值
	 * 
	 * @param value
	 *            int值
	 */
	void writeInt(int value);

	/**
	 * 写入一个 long 值
	 * 
	 * @param value
	 *            long值
	 */
	void writeLong(long value);

	/**
	 * 将对象简单写入字节流
	 * 
	 * @param value
	 *            Java对象
	 */
	void writeObject(Object value);

	/**
	 * 写入一个 short 值
	 * 
	 * @param value
	 *            short值
	 */
	void writeShort(short value);

	/**
	 * 写入一个字符串值
	 * 
	 * @param value 字符串
	 */
	void writeUTF(String value);
}
