/*
 * Constant tables shared through an interface, so implementing classes read them unqualified as
 * implicitly public static final fields. The string fields are keys for groups of graphics. The
 * byte and int fields are codes for character jobs, item standard modes, notice kinds and the
 * kinds of objects placed at a 2D point. Several groups use overlapping numeric ranges, so a value
 * is only meaningful together with the group it was read from.
 */
package com.game.common;

public interface Mir2Constants {
	/**
	 * Key string kept apart from the graphics keys below.
	 */
	public String PROGRAM_USE = "Prguse";

	public byte JOB_Warrior = 0;
	public byte JOB_Wizard = 1;
	public byte JOB_Taoist = 2;

	/** static constants */
	public String TILE = "Tiles";
	/**
	 * Graphics keys are compared as plain strings; note that HUM_EFFECT and HUMAN_EFFECT below
	 * hold the same value, so the two names are interchangeable.
	 */
	public String SMALL_TILE = "SmTiles";
	public String HUMAN = "Hum";
	public String HAIR = "Hair";
	public String EFFECT = "Effect";
	public String STATE_ITEM = "stateitem";
	public String CHARACTER_SELECT = "ChrSel";
	public String WEAPON = "Weapon";
	public String HUM_EFFECT = "HumEffect";
	public String MAGIC_ICON = "MagIcon";
	public String OBJECT = "Objects";
	public String MAGIC = "Magic";
	public String ITEM = "Items";
	public String MONSTER = "Mon";
	public String DECO = "Deco.";
	public String MINI_MAP = "mmap";
	public String LIGHT = "lig";
	public String NPC = "npc";
	public String DRAGON = "Dragon";
	public String DOWN_ITEM = "DnItems";
	public String STATE_EFFECT = "StateEffect";
	public String HUMAN_EFFECT = "HumEffect";
	public String WEAPON_EFFECT = "WeaponEffect";

	/**
	 * Standard-mode codes are not contiguous, for example BOOK is 4 and HELMET is 15, so they suit
	 * switch statements or lookups rather than array indexes.
	 */
	public byte STDMODE_HPMP = 0;
	public byte STDMODE_SKIN_MAN = 10;
	public byte STDMODE_SKIN_WOMAN = 11;
	public byte STDMODE_NECK_19 = 19;
	public byte STDMODE_NECK_20 = 20;
	public byte STDMODE_NECK_21 = 21;
	public byte STDMODE_FINGER_22 = 22;
	public byte STDMODE_FINGER_23 = 23;
	public byte STDMODE_BANGLE_24 = 24;
	public byte STDMODE_BANGLE_25 = 25;
	public byte STDMODE_BANGLE_26 = 26;
	public byte STDMODE_BOOK = 4;
	public byte STDMODE_WEAPON_5 = 5;
	public byte STDMODE_WEAPON_6 = 6;
	public byte STDMODE_BUNDLE = 31;
	public byte STDMODE_MEDAL = 30;
	public byte STDMODE_FOOD = 40;
	public byte STDMODE_MINE = 43;
	public byte STDMODE_STUFF = 42;
	public byte STDMODE_HELMET = 15;

	/**
	 * Notice codes start at 1, not 0.
	 */
	public byte NOTICE_HERO = 1;// 主角
	public byte NOTICE_LEFT = 2;// 左边

	/**
	 * Point type codes run from 1 to 6, one per kind of object shown on the map.
	 */
	public int POINT2D_TYPE_HERO = 1;// 主角
	public int POINT2D_TYPE_NPC = 2;// npc
	public int POINT2D_TYPE_MONSTER = 3;// 怪物
	public int POINT2D_TYPE_DNITEM = 4;// 下落物品
	public int POINT2D_TYPE_MAGIC = 5;// 魔法
	public int POINT2D_TYPE_DECO = 6;// 装饰
}
