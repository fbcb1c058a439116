/*
 * Base names and suffixes of the resource files under the Data directory, which DataUtils combines
 * into names such as Hum.wil or Hum2.wix.
 */
package com.game.resource.mir2.old;

/**
 * 资源文件常量
 * */
public class DataConstants {
	/**资源文件目录*/
	public static final String DATA_DIR = "Data";
	public static final String DECO = "Deco";
	public static final String DOWN_ITEM = "DnItems";
	public static final String DRAGON = "Dragon";
	public static final String EFFECT = "Effect";
	public static final String HAIR = "Hair";
	public static final String HUMAN = "Hum";
	public static final String HUMAN_EFFECT = "HumEffect";
	public static final String ITEM = "Items";
	public static final String LIGHT = "lig";
	/**
	 * DataUtils.toLightFileName builds light file names as prefix + encoded index + suffix, for
	 * example lig1b.dat for index 27.
	 */
	public static final String LIGHT_PREFIX = "lig";
	public static final String LIGHT_SUFFIX = ".dat";
	public static final String MAGIC = "Magic";
	public static final String MAGIC_ICON = "MagIcon";
	public static final String MINI_MAP = "mmap";
	public static final String MONSTER = "Mon";
	public static final String NPC = "npc";
	public static final String OBJECT = "Objects";
	public static final String PROGRAM_USE = "Prguse";
	public static final String SMALL_TILE = "SmTiles";
	public static final String STATE_ITEM = "stateitem";
	public static final String TILE = "Tiles";
	public static final String WEAPON = "Weapon";
	public static final String CHARACTER_SELECT = "ChrSel";
	
	public static final String WIL_SUFFIX = ".wil";
	public static final String WIX_SUFFIX = ".wix";
	/**
	 * Letters per digit in the light-index encoding, where index = digit*26 + (letter-'a').
	 */
	public static final int LETTER_LENGTH = 26;
}
