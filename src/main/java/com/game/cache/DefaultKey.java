/*
 * Wraps one value as a map key that equals only keys of the exact same class holding an equal
 * value. finalize clears the value and hands the key to KeyFactory for reuse.
 */
package com.game.cache;

public class DefaultKey<V> implements Key<V> {

	V t;

	public DefaultKey(V t) {
		this.t = t;
	}

	@Override
	public V value() {
		return t;
	}

	@Override
	public int hashCode() {
		return 267 + (t != null ? t.hashCode() : 0);
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null && this.getClass() == obj.getClass()) {
			@SuppressWarnings("unchecked")
			DefaultKey<V> other = (DefaultKey<V>) obj;
			if (t == other.t || (t != null && t.equals(other.t))) {
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void finalize() throws Throwable {
		t = null;
		KeyFactory.recycle(this);
	}

}
