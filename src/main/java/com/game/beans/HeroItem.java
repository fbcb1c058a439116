/*
 * Holds one hero's instance of an item: an id, the shared Stditem template, per-item stat bonuses,
 * a source value, durability and a make time. The combined getters add each per-item bonus to the
 * matching Stditem value, so stditem must be set before any of them is called. readData and
 * writeData stream the fields in one fixed order, with the Stditem last. equals and hashCode rest
 * on id alone.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

public class HeroItem implements INetSerializable {
	private static final long serialVersionUID = 6764906084240145006L;
	private int id;
	// 标准数据
	private Stditem stditem;
	// 物品属性，使用者的属性加成，普通加成
	private short ac, ac2, mac, mac2, dc, mc, sc;
	// 物品来源
	private short source;
	// 物品耐久
	private int dura;
	// 制造时间
	private Date makeTime = new Date();

	public HeroItem() {
	}

	public HeroItem(int id, Stditem stditem, short ac, short ac2, short mac, short mac2, short dc, short mc, short sc,
			short source, int dura, Date makeTime) {
		// Runs the no-arg constructor first, so makeTime's default of the current time is then
		// replaced by the argument, which may be null.
		this();
		this.id = id;
		this.stditem = stditem;
		this.ac = ac;
		this.ac2 = ac2;
		this.mac = mac;
		this.mac2 = mac2;
		this.dc = dc;
		this.mc = mc;
		this.sc = sc;
		this.source = source;
		this.dura = dura;
		this.makeTime = makeTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Stditem getStditem() {
		return stditem;
	}

	public void setStditem(Stditem stditem) {
		this.stditem = stditem;
	}

	public short getAc() {
		return ac;
	}

	public void setAc(short ac) {
		this.ac = ac;
	}

	public short getAc2() {
		return ac2;
	}

	public void setAc2(short ac2) {
		this.ac2 = ac2;
	}

	public short getMac() {
		return mac;
	}

	public void setMac(short mac) {
		this.mac = mac;
	}

	public short getMac2() {
		return mac2;
	}

	public void setMac2(short mac2) {
		this.mac2 = mac2;
	}

	public short getDc() {
		return dc;
	}

	public void setDc(short dc) {
		this.dc = dc;
	}

	public short getMc() {
		return mc;
	}

	public void setMc(short mc) {
		this.mc = mc;
	}

	public short getSc() {
		return sc;
	}

	public void setSc(short sc) {
		this.sc = sc;
	}

	/**
	 * 设置原生和后天复合属性的来源
	 * 
	 * @param source 后天属性物品的来源
	 */
	public void setSource(short source) {
		this.source = source;
	}

	/**
	 * 获取后天物品的属性
	 * 
	 * @return 获取后天物品属性
	 */
	public short getSource() {
		return source;
	}

	/**
	 * 获取当前后天物品的属性整体
	 * 
	 * @return 返回后天物品的属性总合
	 */
	public int getSourceAll() {
		// Like the other stats, the Stditem base value plus this item's own, e.g. 3 and 4 give 7;
		// needs stditem set.
		return stditem.getSource() + source;
	}

	public Date getMakeTime() {
		return makeTime;
	}

	public void setMakeTime(Date makeTime) {
		this.makeTime = makeTime;
	}

	/**
	 * Stditem base plus the per-item bonus, returned as int; e.g. 5 and 2 give 7.
	 */
	public int getAcMin() {
		return stditem.getAc() + ac;
	}

	public int getAcMax() {
		return stditem.getAc2() + ac2;
	}

	public int getMacMin() {
		return stditem.getMac() + mac;
	}

	public int getMacMax() {
		return stditem.getMac2() + mac2;
	}

	/**
	 * The minimum takes the Stditem value alone and the per-item dc only feeds getDcMax; mc and sc
	 * below follow the same pattern.
	 */
	public int getDcMin() {
		return stditem.getDc();
	}

	public int getDcMax() {
		return stditem.getDc2() + dc;
	}

	public int getMcMin() {
		return stditem.getMc();
	}

	public int getMcMax() {
		return stditem.getMc2() + mc;
	}

	public int getScMin() {
		return stditem.getSc();
	}

	public int getScMax() {
		return stditem.getSc2() + sc;
	}

	public void setDura(int dura) {
		this.dura = dura;
	}

	public int getDura() {
		return dura;
	}

	@Override
	public int hashCode() {
		// Equal ids give equal hashes, which matches equals.
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (null != obj && obj instanceof HeroItem) {
			HeroItem item = (HeroItem) obj;
			return item.id == id;
		}
		// A null or non-HeroItem argument falls to Object.equals, which compares references, so
		// the result is false.
		return super.equals(obj);
	}

	@Override
	public void readData(ObjectInput br) {
		try {
			// Field order must match writeData exactly; a mismatch shifts every later value.
			id = br.readInt();
			ac = br.readShort();
			ac2 = br.readShort();
			mac = br.readShort();
			mac2 = br.readShort();
			dc = br.readShort();
			mc = br.readShort();
			sc = br.readShort();
			source = br.readShort();
			dura = br.readInt();
			makeTime = new Date(br.readLong());
			// A fresh Stditem is built on each read and fills itself from the same stream, so it
			// must be read last because it is written last.
			stditem = new Stditem();
			stditem.readData(br);
		} catch (IOException e) {
			// On failure the exception is only printed; fields read before it keep their new
			// values and the rest keep their old ones.
			e.printStackTrace();
		}

	}

	@Override
	public void writeData(ObjectOutput bw) {
		try {
			bw.writeInt(id);
			bw.writeShort(ac);
			bw.writeShort(ac2);
			bw.writeShort(mac);
			bw.writeShort(mac2);
			bw.writeShort(dc);
			bw.writeShort(mc);
			bw.writeShort(sc);
			bw.writeShort(source);
			bw.writeInt(dura);
			// makeTime goes out as epoch milliseconds and must be non-null.
			bw.writeLong(makeTime.getTime());
			stditem.writeData(bw);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
