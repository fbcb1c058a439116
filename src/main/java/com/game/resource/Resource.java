/*
 * Declares a typed resource with a prototype, size, teardown and id-based lookup.
 */
package com.game.resource;

public interface Resource<T> {

	public void destroy();

	public long resourceSize();

	public T prototype();

	public void prototype(T prototype);

	public <V> boolean isSupport(V obj);

	public <V> V get(V v, int id);
}
