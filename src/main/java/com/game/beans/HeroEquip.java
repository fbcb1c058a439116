/*
 * Represents one worn-equipment slot of a character: the slot number, the owning HeroCharacter and
 * the HeroItem it holds. Unlike the bag entry, it writes gid itself, ahead of the seat and the
 * item data. Stdmode, shape, name and looks are all read through the item's stditem, so these
 * accessors need a non-null item that has a stditem.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import com.game.common.ISeatItem;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 人物已佩带装备表
 */
public class HeroEquip implements INetSerializable, ISeatItem {
	private static final long serialVersionUID = 5229158451399286926L;
	/**
	 * Set from the item's id by setHeroItem and HeroCharacter.doCheck, but readData takes it from
	 * the stream, so it can differ from the item's id.
	 */
	private Integer gid;
	private HeroCharacter heroCharacter;
	private HeroItem heroItem;
	private byte seat;

	public HeroEquip() {
	}

	public HeroEquip(Integer gid, HeroCharacter heroCharacter, HeroItem heroItem, byte seat) {
		this.gid = gid;
		this.heroCharacter = heroCharacter;
		this.heroItem = heroItem;
		this.seat = seat;
	}

	public Integer getGid() {
		return gid;
	}

	public void setGid(Integer gid) {
		this.gid = gid;
	}

	@Override
	public HeroCharacter getHeroCharacter() {
		return heroCharacter;
	}

	public void setHeroCharacter(HeroCharacter heroCharacter) {
		this.heroCharacter = heroCharacter;
	}

	@Override
	public HeroItem getHeroItem() {
		return heroItem;
	}

	public void setHeroItem(HeroItem heroItem) {
		this.heroItem = heroItem;
		// The item must be non-null, because its id is read at once to refresh gid.
		this.gid = heroItem.getId();
	}

	@Override
	public byte getSeat() {
		return seat;
	}

	public void setSeat(byte seat) {
		this.seat = seat;
	}

	public byte getStdmode() {
		return this.heroItem.getStditem().getStdmode();
	}

	public short getShape() {
		return this.heroItem.getStditem().getShape();
	}

	public String getName() {
		return this.heroItem.getStditem().getName();
	}

	@Override
	public void readData(ObjectInput in) {
		try {
			// Reads in the order gid, seat, item, matching writeData. gid is kept exactly as it
			// was sent, not rebuilt from the item. An IOException is printed and leaves the fields
			// read so far.
			this.gid = in.readInt();
			this.seat = in.readByte();
			this.heroItem = new HeroItem();
			this.heroItem.readData(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeData(ObjectOutput out) {
		try {
			// gid is unboxed here, so it must be set before the entry is written.
			out.writeInt(this.gid);
			out.writeByte(this.seat);
			this.heroItem.writeData(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLooks() {
		return this.getHeroItem().getStditem().getLooks();
	}
}
