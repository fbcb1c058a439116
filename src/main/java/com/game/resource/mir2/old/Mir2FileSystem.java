/*
 * Root of the resource folder. Its constructor sets baseDir first because the DataFileSystem it
 * builds reads getBaseDir immediately.
 */
package com.game.resource.mir2.old;

import java.io.File;

public class Mir2FileSystem {
	File baseDir;
	DataFileSystem dataFileSystem;
	public Mir2FileSystem(File baseDir){
		this.baseDir = baseDir;
		dataFileSystem = new DataFileSystem(this);
	}

	public File getBaseDir() {
		return baseDir;
	}

	public DataFileSystem getDataFileSystem() {
		return dataFileSystem;
	}
	
}
