package com.game.cache;

import java.nio.ByteBuffer;

/**
 * 激活器。
 * 该接口用于直接将一个缓冲，转换为对应的对象。
 * @param <T> 返回对象类型。
 */
public interface Conversion<T> {

	/**
	 * 将缓冲转换为对象。
	 * @param bb 缓冲。
	 * @param size 长度。
	 * @return 转换后的对象。
	 * @throws ClassCastException 无法转换时。
	 */
	public T cast(ByteBuffer bb, int size) throws ClassCastException;
}
