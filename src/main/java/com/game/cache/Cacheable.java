package com.game.cache;

/**
 * Objects that report their own size for CacheWrapper accounting.
 */
public interface Cacheable {

	/**
	 * 缓存对象的大小（字节）。
	 * @return 类的大小。
	 */
	public int size();
	
}
