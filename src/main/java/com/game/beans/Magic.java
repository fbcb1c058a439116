/*
 * Static definition of one skill: name, effect code, mana and damage figures, job, per-level
 * hero-level requirements and training thresholds, cast delay and description. HeroMagic reads
 * power, maxPower, defPower and defMaxPower for damage, spell and defSpell for cost, needL1 to
 * needL3 with l1Train to l3Train for training, delay for cooldown and effect for effect ids.
 * readData and writeData carry every field in declaration order.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Magic implements INetSerializable {
	private static final long serialVersionUID = -6747778774997021162L;
	private int magId;
	private String magName;
	private byte effectType;
	/**
	 * Code that selects special rules in HeroMagic, such as 24 for fixed level-based damage and a
	 * random cooldown.
	 */
	private byte effect;
	private byte spell;
	/**
	 * These are bytes, so each figure lies in -128 to 127; damage rolls go from power up to
	 * maxPower.
	 */
	private byte power;
	private byte maxPower;
	private byte defSpell;
	private byte defPower;
	private byte defMaxPower;
	private byte job;
	/**
	 * Fields come in pairs per level: needLn is the hero level required to train at level n-1, and
	 * lnTrain is the number of points needed to advance from it.
	 */
	private short needL1;
	private short l1Train;
	private short needL2;
	private short l2Train;
	private short needL3;
	private short l3Train;
	/**
	 * HeroMagic multiplies this by 10 and adds 500 to get the cooldown.
	 */
	private short delay;
	private String descr;

	public Magic() {
	}

	public Magic(int magId, String magName, byte effectType, byte effect,
			byte spell, byte power, byte maxPower, byte defSpell,
			byte defPower, byte defMaxPower, byte job, short needL1,
			short l1Train, short needL2, short l2Train, short needL3,
			short l3Train, short delay, String descr) {
		this.magId = magId;
		this.magName = magName;
		this.effectType = effectType;
		this.effect = effect;
		this.spell = spell;
		this.power = power;
		this.maxPower = maxPower;
		this.defSpell = defSpell;
		this.defPower = defPower;
		this.defMaxPower = defMaxPower;
		this.job = job;
		this.needL1 = needL1;
		this.l1Train = l1Train;
		this.needL2 = needL2;
		this.l2Train = l2Train;
		this.needL3 = needL3;
		this.l3Train = l3Train;
		this.delay = delay;
		this.descr = descr;
	}

	public int getMagId() {
		return this.magId;
	}

	public void setMagId(int magId) {
		this.magId = magId;
	}

	public String getMagName() {
		return this.magName;
	}

	public void setMagName(String magName) {
		this.magName = magName;
	}

	public byte getEffectType() {
		return this.effectType;
	}

	public void setEffectType(byte effectType) {
		this.effectType = effectType;
	}

	public byte getEffect() {
		return this.effect;
	}

	public void setEffect(byte effect) {
		this.effect = effect;
	}

	public byte getSpell() {
		return this.spell;
	}

	public void setSpell(byte spell) {
		this.spell = spell;
	}

	public byte getPower() {
		return this.power;
	}

	public void setPower(byte power) {
		this.power = power;
	}

	public byte getMaxPower() {
		return this.maxPower;
	}

	public void setMaxPower(byte maxPower) {
		this.maxPower = maxPower;
	}

	public byte getDefSpell() {
		return this.defSpell;
	}

	public void setDefSpell(byte defSpell) {
		this.defSpell = defSpell;
	}

	public byte getDefPower() {
		return this.defPower;
	}

	public void setDefPower(byte defPower) {
		this.defPower = defPower;
	}

	public byte getDefMaxPower() {
		return this.defMaxPower;
	}

	public void setDefMaxPower(byte defMaxPower) {
		this.defMaxPower = defMaxPower;
	}

	public byte getJob() {
		return this.job;
	}

	public void setJob(byte job) {
		this.job = job;
	}

	public short getNeedL1() {
		return this.needL1;
	}

	public void setNeedL1(short needL1) {
		this.needL1 = needL1;
	}

	public short getL1Train() {
		return this.l1Train;
	}

	public void setL1Train(short l1Train) {
		this.l1Train = l1Train;
	}

	public short getNeedL2() {
		return this.needL2;
	}

	public void setNeedL2(short needL2) {
		this.needL2 = needL2;
	}

	public short getL2Train() {
		return this.l2Train;
	}

	public void setL2Train(short l2Train) {
		this.l2Train = l2Train;
	}

	public short getNeedL3() {
		return this.needL3;
	}

	public void setNeedL3(short needL3) {
		this.needL3 = needL3;
	}

	public short getL3Train() {
		return this.l3Train;
	}

	public void setL3Train(short l3Train) {
		this.l3Train = l3Train;
	}

	public short getDelay() {
		return this.delay;
	}

	public void setDelay(short delay) {
		this.delay = delay;
	}

	public String getDescr() {
		return this.descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	@Override
	public void readData(ObjectInput br) {
		try {
			magId = br.readInt();
			// readUTF and writeUTF use a length-prefixed modified UTF-8 string, so magName and
			// descr must be non-null when written.
			magName = br.readUTF();
			effectType = br.readByte();
			effect = br.readByte();
			spell = br.readByte();
			power = br.readByte();
			maxPower = br.readByte();
			defSpell = br.readByte();
			defPower = br.readByte();
			defMaxPower = br.readByte();
			job = br.readByte();
			needL1 = br.readShort();
			l1Train = br.readShort();
			needL2 = br.readShort();
			l2Train = br.readShort();
			needL3 = br.readShort();
			l3Train = br.readShort();
			delay = br.readShort();
			// On an IOException the error is printed and any fields not yet read keep their prior
			// values.
			descr = br.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeData(ObjectOutput bw) {
		try {
			// The order here must stay identical to readData, field for field.
			bw.writeInt(magId);
			bw.writeUTF(magName);
			bw.writeByte(effectType);
			bw.writeByte(effect);
			bw.writeByte(spell);
			bw.writeByte(power);
			bw.writeByte(maxPower);
			bw.writeByte(defSpell);
			bw.writeByte(defPower);
			bw.writeByte(defMaxPower);
			bw.writeByte(job);
			bw.writeShort(needL1);
			bw.writeShort(l1Train);
			bw.writeShort(needL2);
			bw.writeShort(l2Train);
			bw.writeShort(needL3);
			bw.writeShort(l3Train);
			bw.writeShort(delay);
			bw.writeUTF(descr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
