/*
 * Checks that the action table GetRaceByPM gives for race 23 stays inside that race's 340 images,
 * and that race 23's offset is 3 × 340.
 */
package com.game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MonsterActionTest {

	@Test
	public void everyMonsterActionHasFramesWithinTheMonstersBlock() {
		MonsterAction ma = MonsterAction.GetRaceByPM(0, 23);
		// Only actions from stand to critical, inclusive, are checked.
		for (int action = MonAction.STAT_STAND; action <= MonAction.STAT_CRITICAL; action++) {
			ActorInfo info = ma.getMonAction(action);
			assertTrue(info.frame > 0 && info.time > 0);
			// the last frame of direction 7 still belongs to this monster's 340 images
			assertTrue(info.start + (info.frame + info.skip) * 7 + info.frame - 1 < 340);
		}
		assertEquals(3 * 340, MonsterAction.getOffset(23));
	}
}
