package com.game.cache;

/**
 * 可以作为map键值的接口。
 * 子类扩展。
 * @param <V> 值类型。
 */
public interface Key<V> {

	/**
	 * 返回对象的值。
	 * @return 对象的值。
	 */
	public V value();
}
