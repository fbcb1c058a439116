/*
 * Keeps an INI-style configuration in memory as section name to key to string value, read from and
 * written to GBK text. Section and key names are matched case-insensitively through nameMapper,
 * which remembers the first spelling seen for each uppercased name and is never cleared.
 * load(File) remembers the file and its modification time so that each run call reloads it only
 * after the file changes. Each reload builds a fresh map and swaps it into dataMap in one
 * assignment.
 */
package com.game.utils;

import com.game.common.Pulsator;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public final class IniEditor extends Pulsator {

	private final static Logger log = Logger.getLogger(IniEditor.class);

	private long lastloadTime;
	private Map<String, Map<String, Object>> dataMap = new HashMap<String, Map<String, Object>>();
	/**
	 * One map serves both sections and keys, so after section "Main" is seen, a key "MAIN" is
	 * stored under the spelling "Main".
	 */
	private Map<String, String> nameMapper = new HashMap<String, String>();

	private File file;

	public IniEditor() {
		super(3000);// 3秒更新
		startDelay();
	}
	@Override
	public void run() {
		// Nothing to reload before a file has been loaded.
		if (file != null)
			load(file);
	}

	@Override
	public String toString() {
		return dataMap.toString();
	}

	/**
	 * Both names are first mapped to their remembered spelling, so setValue("GAME", "Level", v)
	 * after loading [Game] writes into Game. A null value removes the key; other values are stored
	 * as their toString, which keeps the String casts in getString valid.
	 */
	public final void setValue(String section, String key, Object value) {
		if (nameMapper.containsKey(section.toUpperCase()))
			section = nameMapper.get(section.toUpperCase());
		else
			nameMapper.put(section.toUpperCase(), section);
		if (nameMapper.containsKey(key.toUpperCase()))
			key = nameMapper.get(key.toUpperCase());
		else
			nameMapper.put(key.toUpperCase(), key);
		Map<String, Object> sectionMap = dataMap.get(section);
		if (sectionMap == null) {
			sectionMap = new HashMap<String, Object>();
			dataMap.put(section, sectionMap);
		}

		if (value == null) {
			if (sectionMap.containsKey(key)) {
				sectionMap.remove(key);
			}
		} else {
			final Object old = sectionMap.put(key, value != null ? value.toString() : null);
			if (old != null) {
				old.equals(value);
			}

		}
	}

	public final Object getValue(String section, String key) {
		return getValue(section, key, null);
	}

	public final Object getValue(String section, String key, Object def) {
		final Map<String, Object> item = getMap(section);
		if (item != null) {
			// A key never seen maps to null, which the section map does not contain, so def is
			// returned.
			key = nameMapper.get(key.toUpperCase());
			if (item.containsKey(key)) {
				return item.get(key);
			}
		}
		return def;
	}

	private Map<String, Object> getMap(String section) {
		section = nameMapper.get(section.toUpperCase());
		return dataMap.get(section);
	}

	public final String getString(String section, String key) {
		return (String) getValue(section, key);
	}

	public final String getString(String section, String key, String def) {
		return (String) getValue(section, key, def);
	}

	public final int getInt(String section, String key) {
		return getInt(section, key, 0);
	}

	/**
	 * def covers only a missing key; a present value that is not a number makes parseInt throw
	 * NumberFormatException.
	 */
	public final int getInt(String section, String key, final int def) {
		final Object obj = getValue(section, key);
		return obj != null ? Integer.parseInt(obj.toString()) : def;
	}

	public final long getLong(String section, String key) {
		return getLong(section, key, 0);
	}

	public final long getLong(String section, String key, final long def) {
		final Object obj = getValue(section, key);
		return obj != null ? Long.parseLong(obj.toString()) : def;
	}

	public float getFloat(String section, String key) {
		return getFloat(section, key, 0F);
	}

	public float getFloat(String section, String key, final float def) {
		final Object obj = getValue(section, key);
		return obj != null ? Float.parseFloat(obj.toString()) : def;
	}

	public boolean getBool(String section, String key) {
		return getBool(section, key, false);
	}

	public boolean getBool(String section, String key, final boolean def) {
		final Object obj = getValue(section, key);
		return obj != null ? Boolean.parseBoolean(obj.toString()) : def;
	}

	public final void load(final File file) {
		// File.lastModified is 0 for a missing file, so a missing file is retried on every call,
		// while an unchanged existing file is skipped.
		if (lastloadTime == 0 || lastloadTime != file.lastModified()) {
			try {
				// The not-found message prints only before any file has been remembered.
				if (this.file == null && !file.exists()) {
					System.err.println("load ini not found: " + file);
				}
				this.file = file;
				load(file, "GBK");
				lastloadTime = file.lastModified();
			} catch (final IOException e) {
				System.err.println(file + ": " + e);
			}
		}
	}

	public final void load(final File file, final String encoding) throws IOException {

		// A missing or empty file returns early and leaves the previous dataMap in place.
		if (!file.exists()) {
			return;
		}
		final List<String> lines = org.apache.commons.io.FileUtils.readLines(file, encoding);
		if (lines == null || lines.isEmpty()) {
			return;
		}
		String section = null;
		Map<String, Object> itemMap;

		final Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();
		for (String line : lines) {
			line = line.trim();
			// Comment lines begin with an ASCII or a full-width semicolon.
			if (line.startsWith(";") || line.startsWith("；")) {
				continue;
			}

			if (line.startsWith("[") && line.endsWith("]")) {
				itemMap = new HashMap<String, Object>();
				section = line.substring(1, line.length() - 1);
				if (!nameMapper.containsKey(section.toUpperCase()))
					nameMapper.put(section.toUpperCase(), section);
				else
					section = nameMapper.get(section.toUpperCase());
				// A repeated section header replaces the earlier entries for that section with a
				// fresh empty map.
				map.put(section, itemMap);
			} else {
				// A key=value line before any section header has no section and is skipped.
				itemMap = map.get(section);
				// Only the whole line is trimmed, so "a = b" stores key "a " and value " b". The
				// split is at the first "=", so values may contain "=", and a later duplicate key
				// wins.
				final int dindex = line.indexOf("=");
				if (dindex != -1 && itemMap != null) {
					String key = line.substring(0, dindex);
					String value = line.substring(dindex + 1);
					if (!nameMapper.containsKey(key.toUpperCase()))
						nameMapper.put(key.toUpperCase(), key);
					else
						key = nameMapper.get(key.toUpperCase());
					itemMap.put(key, value);
				}

			}
		}
		if (log.isDebugEnabled())
			log.debug("Load file: " + file + ",  " + map.size());
		dataMap = map;
	}

	public final void write(final File file) {
		try {
			write(file, "GBK");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	public final synchronized void write(final File file, final String encoding) throws IOException {
		final StringBuilder sb = new StringBuilder("");
		// Sections and keys are written in sorted order with CRLF line ends, so the output is
		// stable across writes.
		for (final String section : new TreeSet<String>(dataMap.keySet())) {
			sb.append("[").append(section).append("]").append("\r\n");
			final Map<String, Object> map = dataMap.get(section);
			final Set<String> keySet = new TreeSet<String>(map.keySet());
			for (final String key : keySet) {
				sb.append(key).append("=").append(map.get(key)).append("\r\n");
			}
		}
		// The text goes to file.tmp first; the original is then deleted and the temp file renamed,
		// and a failed delete or rename is only printed.
		final File tmpfile = new File(file.getAbsolutePath() + ".tmp");
		if (!tmpfile.exists())
			tmpfile.createNewFile();
		try {
			org.apache.commons.io.FileUtils.writeStringToFile(tmpfile, sb.toString(), encoding);
			if ((file.exists() && !file.delete()) || !tmpfile.renameTo(file)) {
				System.err.println("rename fail: " + tmpfile + " -> " + file);
			}
		} catch (final IOException e) {
			// A failed write reaches the caller, which then knows the file was not saved.
			throw e;
		}
	}

	/**
	 * Returns a copy of the key names in the section, or an empty set when the section is unknown.
	 */
	public Set<String> getSectionNames(String section) {
		final Map<String, Object> map = getMap(section);
		return map != null ? new HashSet<String>(map.keySet()) : Collections.<String> emptySet();
	}
}
