/*
 * Wraps a hero's item for storage under the key gid, which setHeroItem keeps equal to the item's
 * id. The stream form is gid followed by the full HeroItem; the owning hero is not written.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class HeroStoreItem implements INetSerializable {
	private static final long serialVersionUID = 7271007566329289130L;
	private Integer gid;
	private HeroCharacter heroCharacter;
	//物品
	private HeroItem heroItem;

	public HeroStoreItem() {
	}

	public HeroStoreItem(Integer gid, HeroCharacter heroCharacter,
			HeroItem heroItem) {
		this.gid = gid;
		this.heroCharacter = heroCharacter;
		this.heroItem = heroItem;
	}

	public Integer getGid() {
		return this.gid;
	}

	public void setGid(Integer gid) {
		this.gid = gid;
	}

	public HeroCharacter getHeroCharacter() {
		return heroCharacter;
	}

	public void setHeroCharacter(HeroCharacter heroCharacter) {
		this.heroCharacter = heroCharacter;
	}

	public HeroItem getHeroItem() {
		return heroItem;
	}

	public void setHeroItem(HeroItem heroItem) {
		this.heroItem = heroItem;
		// Copies the id so that gid and the item stay in step; heroItem must not be null.
		this.gid = heroItem.getId();
	}

	@Override
	public void readData(ObjectInput in) {
		try {
			gid = in.readInt();
			heroItem = new HeroItem();
			heroItem.readData(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeData(ObjectOutput out) {
		try {
			// Unboxes gid, so gid must be set before writing.
			out.writeInt(gid);
			heroItem.writeData(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int getLooks() {
		// Needs heroItem and its Stditem both present.
		return getHeroItem().getStditem().getLooks();
	}
}
