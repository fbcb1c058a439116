/*
 * Indexes file names by registered type and directory so files can be fetched later without
 * rescanning. registerType stores a filter and an empty per-type map; load walks the base
 * directory, recursing into subdirectories when asked, and records each plain entry's name under
 * its directory for every type whose filter accepts it. getFiles and getFile then read that index,
 * while subclasses supply directory listing and file lookup through the abstract methods. Types
 * must be registered before loading, because load only consults filters present at that time.
 */
package com.game.resource;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class SampleFileSystem implements FileSystem {

	protected Object baseDirectory;

	/**
	 * Maps each type to directory objects, and each directory to the file names found in it.
	 */
	protected Map<Object, Map<Object, Set<String>>> mapping = new HashMap<>();

	protected Map<Object, FileFilter> typeFilters = new HashMap<>();

	protected boolean isLoaded;

	/**
	 * Gates load() and makes getFile check the index; when false, getFile goes straight to the
	 * subclass lookup.
	 */
	protected boolean validate;

	public SampleFileSystem(Object baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public Object[] types() {
		return typeFilters.keySet().toArray();
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public Object getBaseDirectory() {
		return baseDirectory;
	}

	public Object getFile(Object type, String dir, String name) {
		if (validate) {
			Set<String> files = getTypeFiles(type, dir);
			if (files == null || files.size() == 0 || !files.contains(name)) {
				return null;
			}
		}
		return getFile(dir, name);
	}

	public Object[] getFiles(Object type) {
		Map<Object, Set<String>> map = getTypeFiles(type);
		if (map == null || map.size() == 0) {
			return new Object[0];
		}

		ArrayList<Object> list = new ArrayList<Object>();
		// Result order follows HashMap iteration, so it is not stable between runs.
		for (Object file : map.keySet()) {
			Set<String> set = map.get(file);
			if (set != null && set.size() > 0) {
				for (String name : set) {
					list.add(getFile(file, name));
				}
			}
		}

		return list.toArray();
	}

	public Map<Object, Set<String>> getTypeFiles(Object type) {
		return mapping.get(type);
	}

	public Set<String> getTypeFiles(Object type, String dir) {
		Map<Object, Set<String>> map = getTypeFiles(type);
		if (map == null) {
			return null;
		}

		// The index is keyed by the directory objects that listFiles produced, so getDirectory
		// must return an equal object or the lookup finds nothing.
		Object dirObj = getDirectory(dir);
		return map.get(dirObj);
	}

	public void registerType(Object type, FileFilter filter) {
		typeFilters.put(type, filter);
		// Registering a type again discards every name already indexed for it.
		mapping.put(type, new HashMap<Object, Set<String>>());
	}

	public void load() {
		if (validate) {
			// Without validate this does nothing and isLoaded stays false, so load(boolean) must
			// be called directly.
			load(true);
		}
	}

	public void load(boolean isSearchDir) {
		load(baseDirectory, isSearchDir);
		isLoaded = true;
	}

	public void load(Object dirObj, boolean isSearchDir) {
		if (dirObj == null || !isDirectory(dirObj)) {
			return;
		}

		Object[] files = listFiles(dirObj);
		if (files == null) {
			return;
		}

		Set<Object> types = typeFilters.keySet();
		for (Object f : files) {
			if (isDirectory(f)) {
				if (isSearchDir) {
					load(f, isSearchDir);
				}
				continue;
			}

			// The filter sees a File built from the name alone, so name-based tests such as an
			// extension check are what it can rely on.
			File file = new File(getName(f));
			for (Object type : types) {
				FileFilter filter = typeFilters.get(type);
				if (!filter.accept(file)) {
					continue;
				}

				Map<Object, Set<String>> map = getTypeFiles(type);
				Set<String> names = map.get(dirObj);
				if (names == null) {
					names = new HashSet<String>();
					map.put(dirObj, names);
				}
				// A name accepted by several filters is recorded under each of those types.
				names.add(getName(f));
			}
		}
	}

	protected abstract boolean isDirectory(Object dirObj);

	protected abstract String getName(Object file);

	protected abstract Object getFile(String dir, String name);

	protected abstract Object getDirectory(String dir);

	protected abstract Object getFile(Object dirObj, String name);

	protected abstract Object[] listFiles(Object dirObj);
}
