/*
 * Makes a detached copy of a hero character: bean properties go into a new HeroCharacter, each of
 * the four item collections becomes a new HashSet whose items point back at the copy, and the
 * creation time gets a new Timestamp.
 */
package com.game.common;

import com.game.beans.HeroBagItem;
import com.game.beans.HeroCharacter;
import com.game.beans.HeroEquip;
import com.game.beans.HeroMagic;
import com.game.beans.HeroStoreItem;

import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

public class HeroKit {

	public static HeroCharacter toRaw(HeroCharacter in) {
		HeroCharacter character = new HeroCharacter();
		try {
			// A copy failure is only printed, and the method goes on with whatever was copied.
			PropertyUtils.copyProperties(character, in);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// Items are the same objects as the input's, so resetting their back-references also
		// affects the input's items; a null collection throws NullPointerException here.
		Set<HeroBagItem> bag = new HashSet<HeroBagItem>(character.getHeroBagItems());
		for (HeroBagItem item : bag) {
			item.setHeroCharacter(character);
		}

		Set<HeroStoreItem> store = new HashSet<HeroStoreItem>(character.getHeroStoreItems());
		for (HeroStoreItem item : store) {
			item.setHeroCharacter(character);
		}

		Set<HeroEquip> equip = new HashSet<HeroEquip>(character.getHeroEquips());
		for (HeroEquip item : equip) {
			item.setHeroCharacter(character);
		}
		Set<HeroMagic> magic = new HashSet<HeroMagic>(character.getHeroMagics());
		for (HeroMagic item : magic) {
			item.setHeroCharacter(character);
		}
		character.setHeroBagItems(bag);
		character.setHeroStoreItems(store);
		character.setHeroEquips(equip);
		character.setHeroMagics(magic);
		character.setCreateTime(new Timestamp(character.getCreateTime().getTime()));
		return character;
	}

}
