/*
 * Action codes 0 to 10 for a character; HumanAction.getAction maps each to its animation entry,
 * and other values fall back to standing.
 */
package com.game.common;

public interface HumAction {
	/**站立*/
	public final static byte ACTION_STAND = 0;
	/**走路*/
	public final static byte ACTION_WALk = 1;
	/**跑步*/
	public final static byte ACTION_RUN = 2;
	/**物理攻击*/
	public final static byte ACTION_HIT = 3;
	/**挥舞*/
	public final static byte ACTION_HEAVY_HIT = 4;
	/**暴击*/
	public final static byte ACTION_BIG_HIT = 5;
	/**施法*/
	public final static byte ACTION_SPELL = 6;
	/**打坐*/
	public final static byte ACTION_SITDOWN = 7;
	/**撞击*/
	public final static byte ACTION_STRUCK = 8;
	/**死亡*/
	public final static byte ACTION_DIE = 9;
	/**战斗状态*/
	public final static byte ACTION_WAR_MODE = 10;
}
