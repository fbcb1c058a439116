/*
 * Declares a file store that lists types, loads an index, and returns files by type, directory and
 * name.
 */
package com.game.resource;

public interface FileSystem {

	public Object[] types();

	public boolean isLoaded();

	public Object getFile(Object type, String dir, String name);

	public Object[] getFiles(Object type);

	public Object getBaseDirectory();

	public void load();
}
