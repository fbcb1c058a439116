package com.game.resource.mir2.old;

import com.game.resource.mir2.Mir2FileSystem.FileFilterImpl;

/**
 * Accepts names that start with prefix and end with suffix, case kept; a null part matches any
 * name. Only a FileFilter, so File.listFiles takes it without ambiguity.
 */
public class FileNameFilter extends FileFilterImpl {

	public FileNameFilter(String prefix, String suffix) {
		// Passing false keeps case when matching, as the class doc says.
		super(prefix, suffix, false);
	}
}
