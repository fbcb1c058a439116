package com.game.common;

/**
 * Monster animation table, the counterpart of HumanAction, indexed by the MonAction states. Each
 * monster takes a block of 340 images in its Mon file: every action's frames lie at start plus
 * dir*(frame+skip), e.g. WALK direction 2 starts at 80+2*10=100.
 */
public class MonsterAction {

	/** 340 images per monster (appr%10 picks the block in the file appr/10) */
	private static final int MONSTER_INDEX_SUM = 340;

	/**
	 * Each direction takes frame+skip images: STAND uses 4+6=10 per direction, and 8 directions
	 * end at 80, where WALK starts.
	 */
	public final static ActorInfo STAND = new ActorInfo(0, 4, 6, 200, 0);//站立:0-4帧
	public final static ActorInfo WALK = new ActorInfo(80, 6, 4, 160, 2);//走路:80-6帧
	public final static ActorInfo ATTACK = new ActorInfo(160, 6, 4, 120, 0);//攻击:160-6帧
	public final static ActorInfo HIT = new ActorInfo(240, 2, 0, 100, 0);//受击:240-2帧
	public final static ActorInfo DEATH = new ActorInfo(260, 10, 0, 120, 0);//死亡:260-10帧
	/** the last frame of DEATH */
	public final static ActorInfo BONE = new ActorInfo(269, 1, 9, 120, 0);//尸体
	/**
	 * Same numbers as ATTACK, so a critical plays the attack frames.
	 */
	public final static ActorInfo CRITICAL = new ActorInfo(160, 6, 4, 120, 0);//暴击,同攻击

	/**
	 * The array order must match the MonAction state numbers: 0 STAND through 6 CRITICAL.
	 */
	private static final MonsterAction DEFAULT = new MonsterAction(new ActorInfo[] { STAND, WALK, ATTACK, HIT, DEATH, BONE, CRITICAL });

	private final ActorInfo[] actions;

	private MonsterAction(ActorInfo[] actions) {
		this.actions = actions;
	}

	/**
	 * Every race image and appearance uses the same table.
	 */
	public static MonsterAction GetRaceByPM(int raceImg, int appr) {
		// Both arguments are ignored.
		return DEFAULT;
	}

	/**
	 * An unknown state falls back to STAND.
	 */
	public ActorInfo getMonAction(int action) {
		return action >= 0 && action < actions.length ? actions[action] : STAND;
	}

	public static int getOffset(int appr) {
		// appr 23 gives block 3, so the offset is 3*340 = 1020.
		return (appr % 10) * MONSTER_INDEX_SUM;
	}
}
