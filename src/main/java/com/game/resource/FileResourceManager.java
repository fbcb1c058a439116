/*
 * Loads file-backed resources: for a type, each file the file system lists is turned into a
 * resource by a supplied Convert and stored under the key that Convert builds.
 */
package com.game.resource;

public class FileResourceManager extends SampleResourceManager {

	protected FileSystem sys;

	public FileResourceManager(FileSystem sys) {
		this.sys = sys;
	}

	public <T extends FileChannelConvertResource> void mapping(Object type, Class<T> clz, Convert<T> cnvt) {
		// A null converter makes the call a no-op.
		if (cnvt == null) {
			return;
		}

		Object[] files = getFileSystem().getFiles(type);
		for (Object file : files) {
			T t = cnvt.convert(file);
			// A repeated key replaces the earlier resource.
			setResource(clz, cnvt.createKey(file), t);
		}
	}

	public FileSystem getFileSystem() {
		return sys;
	}

	public static interface Convert<T extends FileChannelConvertResource> {
		String getDir();

		Object getType();

		T convert(Object obj);

		Object createKey(Object obj);
	}
}
