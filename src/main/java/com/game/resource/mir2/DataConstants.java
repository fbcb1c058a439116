/*
 * Names used to find Mir2 data files: file suffixes, the light file prefix and suffix, the data
 * directory and the base names of the resource groups.
 */
package com.game.resource.mir2;

/**
 * 数据常量定义，主要是数据目录
 *
 */
public class DataConstants {

	/** 后缀名 */
	public final static String WIL_SUFFIX = ".wil";
	
	/** 后缀名 */
	public final static String WIX_SUFFIX = ".wix";
	
	public static final int LETTER_LENGTH = 26;
	
	/** lig前缀名 */
	public final static String LIGHT_PREFIX = "lig";
	
	/**
	 * Together with LIGHT_PREFIX this forms the light file filter in Mir2AssetsFileSystem, which
	 * accepts names starting with "lig" and ending in ".dat", compared in lowercase.
	 */
	public final static String LIGHT_SUFFIX = ".dat";
	
	public final static String DATA_DIR = "Data";
	
	/** 登录和选择界面的资源 */
	public final static String CHARACTER_SELECT = "ChrSel";
	
	/**
	 * Group base names keep their mixed case; the asset file filters lowercase both the file name
	 * and the pattern before comparing.
	 */
	public final static String PROGRAM_USE = "Prguse";
	
	public final static String OBJECT = "Objects";
	
	public final static String TILE = "Tiles";
	
	public final static String SMALL_TILE = "SmTiles";
	
	public final static String DECO = "Deco";

	public final static String MAGIC = "Magic";
	
	public final static String EFFECT = "Effect";
	
	public final static String DRAGON = "Dragon";
	
	public final static String MONSTER = "Mon";
	
	/**
	 * Same value as LIGHT_PREFIX.
	 */
	public final static String LIGHT = "lig";
	
	public final static String NPC = "npc";
	
	public final static String ITEM = "Items";
	
	public final static String MINI_MAP = "mmap";
	
	public final static String MAGIC_ICON = "MagIcon";
	
	public final static String HUMAN_EFFECT = "HumEffect";
	
	public final static String WEAPON = "Weapon";
	
	public final static String HAIR = "Hair";
	
	/** 人形 */
	public final static String HUMAN = "Hum";
	
	public final static String STATE_ITEM = "stateitem";
	
	public final static String DOWN_ITEM = "DnItems";
	
}
