/*
 * Declares resource lookup by class and key, and clearing them.
 */
package com.game.resource;

public interface ResourceManager {

	public <T extends Resource> T getResource(Class<T> clz, Object key);

	public <T extends Resource> void clear(Class<T> clz);

	public void clearAll();
}
