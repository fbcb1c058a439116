/*
 * Represents one bag slot of a character: the slot number, the owning HeroCharacter and the
 * HeroItem in that slot. gid is set to the item's id whenever the item is set or read. On the wire
 * only the seat byte and the item's own data are sent, so the owner is not part of the stream. The
 * name and the looks value come through the item's stditem.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import com.game.common.ISeatItem;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 人物携带装备表
 * 
 */
public class HeroBagItem implements INetSerializable, ISeatItem {
	private static final long serialVersionUID = 6109385349703424641L;

	/**
	 * Tracks heroItem.getId() through setHeroItem and readData, but setGid and the four-argument
	 * constructor can set it to any value.
	 */
	private Integer gid;
	private HeroCharacter heroCharacter;
	private HeroItem heroItem;
	private byte seat;

	public HeroBagItem() {

	}

	public HeroBagItem(Integer gid, HeroCharacter heroCharacter, HeroItem heroItem, byte seat) {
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
		// The item must be non-null, because its id is read straight away.
		this.heroItem = heroItem;
		this.gid = heroItem.getId();
	}

	@Override
	public byte getSeat() {
		return seat;
	}

	public void setSeat(byte seat) {
		this.seat = seat;
	}

	public String getName() {
		return this.heroItem.getStditem().getName();
	}

	@Override
	public void readData(ObjectInput in) {
		try {
			this.seat = in.readByte();
			this.heroItem = new HeroItem();
			this.heroItem.readData(in);
			this.gid = this.heroItem.getId();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeData(ObjectOutput out) {
		try {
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
