/*
 * Indexes the paired .wil/.wix resource files in the Data folder under a Mir2FileSystem's base
 * directory. The constructor runs loadDataPeerFile once per resource category. Each call scans for
 * .wil files of that base name, pairs each with its .wix file, and stores the pair in fileMapping
 * keyed by the .wil name. Its return value goes into the matching max*FileIndex field. Later
 * lookups go through getDataFilePeer, either with a ready key or with a base name plus index that
 * rebuilds the same key.
 */
package com.game.resource.mir2.old;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DataFileSystem {
	/**
	 * Owner whose base directory locates the Data folder.
	 */
	Mir2FileSystem system;
	File dir;
	/**
	 * Each max*FileIndex holds one past the highest index found for its category, or 0 if none was
	 * found; it is not a count of the files present.
	 */
	private int maxCharacterSelectFileIndex;
	private int maxDecoFileIndex;
	private int maxDownItemFileIndex;
	private int maxDragonFileIndex;
	private int maxEffectFileIndex;
	private int maxHairFileIndex;
	private int maxHumanEffectFileIndex;
	private int maxHumanFileIndex;
	private int maxItemFileIndex;
	private int maxMagicFileIndex;
	private int maxMagicIconFileIndex;
	private int maxMiniMapFileIndex;
	private int maxMonsterFileIndex;
	private int maxNpcFileIndex;
	private int maxObjectFileIndex;
	private int maxProgramUseFileIndex;
	private int maxSmallTileFileIndex;
	private int maxStateItemFileIndex;
	private int maxTileFileIndex;
	private int maxWeaponFileIndex;

	/**
	 * @return the maxCharacterSelectFileIndex
	 */
	public int getMaxCharacterSelectFileIndex() {
		return maxCharacterSelectFileIndex;
	}

	/**
	 * @return the maxDecoFileIndex
	 */
	public int getMaxDecoFileIndex() {
		return maxDecoFileIndex;
	}

	/**
	 * @return the maxDownItemFileIndex
	 */
	public int getMaxDownItemFileIndex() {
		return maxDownItemFileIndex;
	}

	/**
	 * @return the maxDragonFileIndex
	 */
	public int getMaxDragonFileIndex() {
		return maxDragonFileIndex;
	}

	/**
	 * @return the maxEffectFileIndex
	 */
	public int getMaxEffectFileIndex() {
		return maxEffectFileIndex;
	}

	/**
	 * @return the maxHairFileIndex
	 */
	public int getMaxHairFileIndex() {
		return maxHairFileIndex;
	}

	/**
	 * @return the maxHumanEffectFileIndex
	 */
	public int getMaxHumanEffectFileIndex() {
		return maxHumanEffectFileIndex;
	}

	/**
	 * @return the maxHumanFileIndex
	 */
	public int getMaxHumanFileIndex() {
		return maxHumanFileIndex;
	}

	/**
	 * @return the maxItemFileIndex
	 */
	public int getMaxItemFileIndex() {
		return maxItemFileIndex;
	}

	/**
	 * @return the maxMagicFileIndex
	 */
	public int getMaxMagicFileIndex() {
		return maxMagicFileIndex;
	}

	/**
	 * @return the maxMagicIconFileIndex
	 */
	public int getMaxMagicIconFileIndex() {
		return maxMagicIconFileIndex;
	}

	/**
	 * @return the maxMiniMapFileIndex
	 */
	public int getMaxMiniMapFileIndex() {
		return maxMiniMapFileIndex;
	}

	/**
	 * @return the maxMonsterFileIndex
	 */
	public int getMaxMonsterFileIndex() {
		return maxMonsterFileIndex;
	}

	/**
	 * @return the maxNpcFileIndex
	 */
	public int getMaxNpcFileIndex() {
		return maxNpcFileIndex;
	}

	/**
	 * @return the maxObjectFileIndex
	 */
	public int getMaxObjectFileIndex() {
		return maxObjectFileIndex;
	}

	/**
	 * @return the maxProgramUseFileIndex
	 */
	public int getMaxProgramUseFileIndex() {
		return maxProgramUseFileIndex;
	}

	/**
	 * @return the maxSmallTileFileIndex
	 */
	public int getMaxSmallTileFileIndex() {
		return maxSmallTileFileIndex;
	}

	/**
	 * @return the maxStateItemFileIndex
	 */
	public int getMaxStateItemFileIndex() {
		return maxStateItemFileIndex;
	}

	/**
	 * @return the maxTileFileIndex
	 */
	public int getMaxTileFileIndex() {
		return maxTileFileIndex;
	}

	/**
	 * @return the maxWeaponFileIndex
	 */
	public int getMaxWeaponFileIndex() {
		return maxWeaponFileIndex;
	}


	/**
	 * @return the dataFilePeer
	 */
	public DataFilePeer getDataFilePeer(String name, int idx) {
		// Builds the same key that loadDataPeerFile stored: ("Hum", 0) gives Hum.wil and ("Hum",
		// 2) gives Hum2.wil. Returns null when no such pair was found.
		return (DataFilePeer) get(DataUtils.toWilName(name, idx));
	}

	public DataFilePeer getDataFilePeer(String key) {
		return (DataFilePeer) get(key);
	}
	
	public File getBaseDir(){
		return dir;
	}
	

	/**
	 * One .wil file with its matching .wix file; the constructor takes wil first and wix second.
	 */
	public static class DataFilePeer {
		public final File wix;
		public final File wil;

		public DataFilePeer(File wil, File wix) {
			this.wix = wix;
			this.wil = wil;
		}
	}

	/**
	 * Keyed by .wil file name as produced by DataUtils.toWilName; the values stored by
	 * loadDataPeerFile are DataFilePeer.
	 */
	Map<String, Object> fileMapping;

	protected Object get(String key) {
		return fileMapping.get(key);
	}

	protected void put(String key, Object value) {
		fileMapping.put(key, value);
	}

	public DataFileSystem(Mir2FileSystem system) {
		this.system = system;
		// The map must exist before the loadDataPeerFile calls below, because each of them stores
		// into it.
		fileMapping = new HashMap<String, Object>();
		this.dir = new File(system.getBaseDir(), DataConstants.DATA_DIR);
		maxCharacterSelectFileIndex = loadDataPeerFile(dir,
				DataConstants.CHARACTER_SELECT, null);
		// Deco passes Deco. as the .wix base, so Deco3.wil pairs with Deco.3.wix rather than
		// Deco3.wix.
		maxDecoFileIndex = loadDataPeerFile(dir, DataConstants.DECO,
				DataConstants.DECO + ".");
		maxDownItemFileIndex = loadDataPeerFile(dir,
				DataConstants.DOWN_ITEM, null);
		maxDragonFileIndex = loadDataPeerFile(dir, DataConstants.DRAGON,
				null);
		maxEffectFileIndex = loadDataPeerFile(dir, DataConstants.EFFECT,
				null);
		maxHairFileIndex = loadDataPeerFile(dir, DataConstants.HAIR, null);
		maxHumanFileIndex = loadDataPeerFile(dir, DataConstants.HUMAN,
				null);
		maxHumanEffectFileIndex = loadDataPeerFile(dir,
				DataConstants.HUMAN_EFFECT, null);
		maxItemFileIndex = loadDataPeerFile(dir, DataConstants.ITEM, null);
		maxMagicFileIndex = loadDataPeerFile(dir, DataConstants.MAGIC,
				null);
		maxMagicIconFileIndex = loadDataPeerFile(dir,
				DataConstants.MAGIC_ICON, null);
		maxMiniMapFileIndex = loadDataPeerFile(dir, DataConstants.MINI_MAP,
				null);
		maxMonsterFileIndex = loadDataPeerFile(dir, DataConstants.MONSTER,
				null);
		maxNpcFileIndex = loadDataPeerFile(dir, DataConstants.NPC,
				null);
		maxObjectFileIndex = loadDataPeerFile(dir, DataConstants.OBJECT,
				null);
		maxProgramUseFileIndex = loadDataPeerFile(dir,
				DataConstants.PROGRAM_USE, null);
		maxSmallTileFileIndex = loadDataPeerFile(dir,
				DataConstants.SMALL_TILE, null);
		maxStateItemFileIndex = loadDataPeerFile(dir,
				DataConstants.STATE_ITEM, null);
		maxTileFileIndex = loadDataPeerFile(dir, DataConstants.TILE, null);
		maxWeaponFileIndex = loadDataPeerFile(dir, DataConstants.WEAPON,
				null);
	}

	public int loadDataPeerFile(final File dir, final String wilName,
			final String defaultWixName) {
		final FileNameFilter filter = new FileNameFilter(wilName,
				DataConstants.WIL_SUFFIX);
		// Candidates come from a FileNameFilter built on the base name and the .wil suffix.
		File[] wilFiles = dir.listFiles(filter);
		int size = 0;
		for (int i = 0; i < wilFiles.length; i++) {
			// The text between base name and suffix is the index: Hum.wil gives 0 and Hum2.wil
			// gives 2. A non-numeric middle, such as Effect in HumEffect.wil, gives -1, so that
			// file is skipped.
			final int idx = DataUtils.computeDataIndex(wilFiles[i].getName(),
					wilName, DataConstants.WIL_SUFFIX);
			if (idx >= 0) {
				String name = DataUtils.toWilName(wilName, idx);
				// Uses defaultWixName when one is given, otherwise the .wil base name; the index
				// and .wix are appended next.
				String wixName = DataUtils
						.toWixName(wilName, defaultWixName);
				wixName = DataUtils.toWixName(wixName, idx);
				File wix = new File(dir, wixName);
				// A .wil file without its .wix is neither stored nor counted.
				if (wix != null && wix.isFile()) {
					DataFilePeer peer = new DataFilePeer(wilFiles[i], wix);
					put(name, peer);
					// Tracks highest index + 1: finding only Hum.wil and Hum3.wil, each with a
					// .wix, returns 4.
					if (idx >= size) {
						size = idx + 1;
					}
				}
			}
		}
		return size;
	}
}
