/*
 * Exposes an item with its owning character, a seat byte and a looks value.
 */
package com.game.common;

import com.game.beans.HeroCharacter;
import com.game.beans.HeroItem;

public interface ISeatItem {

	public HeroItem getHeroItem();

	public HeroCharacter getHeroCharacter();

	public byte getSeat();

	public int getLooks();

}
