/*
 * Declares instance creation by class, plus a no-argument creator callback.
 */
package com.game.resource;

public interface ResourceFactory {

	public <T> T create(Class<T> clz);

	public static interface ResourceCreator<T> {

		public T create();
	}
}
