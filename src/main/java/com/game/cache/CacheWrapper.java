/*
 * Wraps another Cache and stores each value inside a CacheInfo together with an estimated byte
 * size, keeping a running total of those sizes in size. The typed setters work out the size as
 * primitive width times length, and every one of them goes through the synchronized set(key,
 * value, size), which replaces any earlier entry and adjusts the total. removeCacheInfo and
 * clearAll subtract from the total or reset it, and reads unwrap the CacheInfo to return only the
 * stored object.
 */
package com.game.cache;

public class CacheWrapper implements Cacheable, Cache {

	/**
	 * 所有缓存对象总的大小（字节）。算法：比如对于a对象为4字节，
	 * b对象为2字节，那么size = 4 + 2 = 6字节。
	 */
	int size;

	/**
	 * 一些缓存实现。
	 */
	Cache  cache;

	/**
	 * 默认使用 CacheImpl 实现。
	 */
	public CacheWrapper() {
		cache = new CacheImpl();
	}

	public CacheWrapper(Cache cache) {
		this.cache = cache;
	}

	/**
	 * Returns the running byte total. It also satisfies Cacheable, so one wrapper can be stored in
	 * another, which records this total as it stands at insertion and never updates it afterwards.
	 */
	public int size() {
		return size;
	}

	public void setByte(Object key, byte value) {
		this.set(key, Byte.valueOf(value), 1);
	}

	public void setBytes(Object key, byte[] value) {
		this.set(key, value, value.length);
	}

	public void setShort(Object key, short value) {
		this.set(key, Short.valueOf(value), 2);
	}

	/**
	 * Arrays count element width times length, so a short[] of 10 elements counts as 20 bytes. A
	 * null array throws NullPointerException at value.length before anything is stored.
	 */
	public void setShorts(Object key, short[] value) {
		this.set(key, value, value.length * 2);
	}

	public void setChar(Object key, char value) {
		this.set(key, Character.valueOf(value), 2);
	}

	public void setChars(Object key, char[] value) {
		this.set(key, value, value.length * 2);
	}

	public void setInt(Object key, int value) {
		set(key, Integer.valueOf(value), 4);
	}

	public void setInts(Object key, int[] value) {
		set(key, value, value.length * 4);
	}

	public void setLong(Object key, long value) {
		set(key, Long.valueOf(value), 8);
	}

	public void setLongs(Object key, long[] value) {
		set(key, value, value.length * 8);
	}

	public void setFloat(Object key, float value) {
		set(key, Float.valueOf(value), 4);
	}

	public void setFloats(Object key, float[] value) {
		set(key, value, value.length * 4);
	}

	public void setDouble(Object key, double value) {
		set(key, Double.valueOf(value), 8);
	}

	public void setDoubles(Object key, double[] value) {
		set(key, value, value.length * 8);
	}

	public void setCacheable(Object key, Cacheable value) {
		set(key, value, value.size());
	}

	/**
	 * Stores nothing and returns null when there is no inner cache, when the key or value is null,
	 * or when size is negative. Otherwise the previous entry returned by the inner cache must be a
	 * CacheInfo, and its size is subtracted before the new size is added; replacing a 4-byte
	 * Integer with an 8-element long[] changes the total by -4 + 64.
	 */
	public synchronized CacheInfo set(Object key, Object value, int size) {
		if (hasCache() && key != null && value != null && size >= 0) {
			CacheInfo info = new CacheInfo(value, size);
			CacheInfo oldInfo = (CacheInfo) cache.set(key, info);
			if (oldInfo != null) {
				this.size -= oldInfo.size;
			}
			this.size += size;
			return oldInfo;
		} else {
			return null;
		}
	}

	/**
	 * Dispatches on the value's runtime type to the matching typed setter. The value must be
	 * non-null, any unlisted type throws UnsupportedOperationException, and the result is null
	 * even when an entry was replaced.
	 */
	public Object set(Object key, Object value) {
		if (value.getClass() == Byte.TYPE || value.getClass() == Byte.class) {
			setByte(key, ((Byte) value).byteValue());
		} else if (value instanceof byte[]) {
			setBytes(key, (byte[]) value);
		} else if (value.getClass() == Short.TYPE
				|| value.getClass() == Short.class) {
			setShort(key, ((Short) value).shortValue());
		} else if (value instanceof short[]) {
			setShorts(key, (short[]) value);
		} else if (value.getClass() == Character.TYPE
				|| value.getClass() == Character.class) {
			setChar(key, ((Character) value).charValue());
		} else if (value instanceof char[]) {
			setChars(key, (char[]) value);
		} else if (value.getClass() == Integer.TYPE
				|| value.getClass() == Integer.class) {
			setInt(key, ((Integer) value).intValue());
		} else if (value instanceof int[]) {
			setInts(key, (int[]) value);
		} else if (value.getClass() == Long.TYPE
				|| value.getClass() == Long.class) {
			setLong(key, ((Long) value).longValue());
		} else if (value instanceof long[]) {
			setLongs(key, (long[]) value);
		} else if (value.getClass() == Float.TYPE
				|| value.getClass() == Float.class) {
			setFloat(key, ((Float) value).floatValue());
		} else if (value instanceof float[]) {
			setFloats(key, (float[]) value);
		} else if (value.getClass() == Double.TYPE
				|| value.getClass() == Double.class) {
			setDouble(key, ((Double) value).doubleValue());
		} else if (value instanceof double[]) {
			setDoubles(key, (double[]) value);
		} else if (value instanceof Cacheable) {
			setCacheable(key, (Cacheable) value);
		} else {
			throw new UnsupportedOperationException("现在还没有支持该类的缓存");
		}
		return null;
	}

	public CacheInfo getCacheInfo(Object key) {
		return hasCache() && key != null ? (CacheInfo) getCache().get(key)
				: null;
	}

	/**
	 * Not synchronized; it reads straight through the inner cache, so whether it sees a concurrent
	 * write depends on that cache.
	 */
	public Object get(Object key) {
		CacheInfo info = getCacheInfo(key);
		return info != null ? info.obj : null;
	}

	/**
	 * Synchronized together with set and clearAll, so size keeps step with concurrent changes.
	 */
	public synchronized CacheInfo removeCacheInfo(Object key) {
		if (hasCache() && key != null) {
			CacheInfo info = (CacheInfo) getCache().remove(key);
			if (info != null) {
				size -= info.size;
			}
			return info;
		} else {
			return null;
		}
	}

	public Object remove(Object key) {
		CacheInfo info = removeCacheInfo(key);
		return info != null ? info.obj : null;
	}

	public boolean contains(Object key) {
		return hasCache() ? getCache().contains(key) : false;
	}

	public Cache getCache() {
		return cache;
	}

	public boolean hasCache() {
		return getCache() != null;
	}

	public void setCache(Cache cache) {
		this.cache = cache;
	}

	@Override
	public synchronized void clearAll() {
		if (hasCache()) {
			getCache().clearAll();
			size = 0;
		}//end if
	}//end clearAll()

	public static class CacheInfo {
		public final Object obj;
		public final int    size;

		public CacheInfo(Object obj, int size) {
			this.obj = obj;
			this.size = size;
		}
	}//end CacheInfo
}//end CacheWrapper
