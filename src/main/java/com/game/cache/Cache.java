package com.game.cache;

/**
 * Storage used behind CacheWrapper. Stored values may be wrapped by the caller.
 */
public interface Cache {

	/**
	 * 添加缓存。
	 * @param key 缓存key。
	 * @param obj 缓存对象。
	 */
	public Object set(Object key,Object obj);
	
	/**
	 * 返回指定缓存。
	 * @param key 缓存key。
	 * @return 返回对应key的缓存。
	 */
	public Object get(Object key);
	
	/**
	 * 删除指定缓存。
	 * @param key 缓存key。
	 */
	public Object remove(Object key);
	
	/**
	 * 清空所有缓存。
	 */
	public void clearAll();
	
	/**
	 * Checks whether a key is present, independent of the stored value.
	 */
	public boolean contains(Object key);
	
}
