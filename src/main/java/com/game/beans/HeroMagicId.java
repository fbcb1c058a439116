/*
 * Composite key of a hero id and a skill id, with value equality over both and a stream form of
 * two ints, eight bytes, in that order.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class HeroMagicId implements INetSerializable, Serializable {
	private static final long serialVersionUID = 6840154885009470015L;
	private int heroId;
	private int magicId;

	public HeroMagicId() {
	}

	public HeroMagicId(int heroId, int magicId) {
		this.heroId = heroId;
		this.magicId = magicId;
	}

	public int getHeroId() {
		return this.heroId;
	}

	public void setHeroId(int heroId) {
		this.heroId = heroId;
	}

	public int getMagicId() {
		return this.magicId;
	}

	public void setMagicId(int magicId) {
		this.magicId = magicId;
	}

	@Override
	public boolean equals(Object other) {
		boolean bool = true;
		if (this == other) {
			bool = true;
		} else if (other == null) {
			bool = false;
		} else if (!(other instanceof HeroMagicId)) {
			bool = false;
		} else {
			HeroMagicId castOther = (HeroMagicId) other;
			// Both ids must match; a difference in either gives false.
			if (getHeroId() != castOther.getHeroId())
				bool = false;
			else if (getMagicId() != castOther.getMagicId())
				bool = false;
		}
		return bool;
	}

	@Override
	public int hashCode() {
		// Mixes both ids with 17 and 37; e.g. heroId 1 and magicId 2 give (17*37+1)*37+2 = 23312,
		// and int overflow simply wraps.
		int result = 17;
		result = result * 37 + getHeroId();
		result = result * 37 + getMagicId();
		return result;
	}

	@Override
	public void readData(ObjectInput in) {
		try {
			// Must read in the order writeData writes: heroId, then magicId.
			heroId = in.readInt();
			magicId = in.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeData(ObjectOutput bw) {
		try {
			bw.writeInt(heroId);
			bw.writeInt(magicId);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
