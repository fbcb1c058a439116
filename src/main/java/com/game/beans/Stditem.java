/*
 * Describes one item type and moves it to or from a binary stream through the INetSerializable
 * hooks readData and writeData. writeData sends the twenty-four fields in declaration order, each
 * at its own width, and readData has to consume them in the identical order and width, so both
 * ends of a connection must agree on this layout. Instances can also be filled by the full
 * constructor or by the setters, and neither of them validates anything.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Stditem implements INetSerializable{

	private static final long	serialVersionUID	= -6693882745931793262L;
	
	/**
	 * 定义物品的基本信息

	idx -- ID

	name -- 名字

	stdmode-- 物品是书还是衣服
	           0  - 药水
           	   1 - 武器
               2- 肉
               3- 盔甲类
               4- 钥匙
               8 - 矿物
               5- 项链
               6-首饰
		       7- 衣服
		       9-卷轴
              12 -面具
              31 -功能物品

	shape-- 特定显示，衣服和武器


	weight -- 重量
	               0- 10

	anicount -- 物品在地面上的帧数
	              0- 1帧
	              1-2帧

	source --

	reserved -- 持有者的性格是必须的
	          0-普通物品
	         >0-性格怪物楼层准备的最初增长

	Looks -- 动画
	       物品的，武器的爆炸动画

	DuraMax -- 最大耐久

	      AC---最小防御
	      AC2--最大防御

	      Mac--最小魔法防御
	      Mac2--最大魔法防御
	      dc--最小的攻击
	      dc2--最大攻击
	      mc--最小魔法攻击
		      mc2--最大魔法攻击

	Sc1- Sc2--魔法技能

	Need

	NeedLevel
	***/
	
	private int		    idx ;
	/**
	 * The declared type of each field fixes its width on the wire: byte fields take 1 byte, short
	 * fields 2 and int fields 4, while name goes out as a two-byte length followed by modified
	 * UTF-8.
	 */
	private String		name ;
	private byte		stdmode ;
	private short		shape ;
	private byte		weight ;
	private short		anicount ;
	private byte		source ;
	private short		reserved ;
	private short		looks ;
	private int		    duraMax ;
	private short		ac ;
	private short		ac2 ;
	private short		mac ;
	private short		mac2 ;
	private short		dc ;
	private short		dc2 ;
	private short		mc ;
	private short		mc2 ;
	private short		sc ;
	private short		sc2 ;
	private short		need ;
	private short		needLevel ;
	private int		    price ;
	private int		    stock ;

	/**
	 * Gives an instance with name null and every number 0, which readData can then fill in place.
	 */
	public Stditem() {
		super();
	}

	/**
	 * shape, anicount and reserved arrive as byte and duraMax as short, then widen into the wider
	 * fields, so this constructor can only set shape to -128..127 and duraMax to -32768..32767,
	 * while setShape and setDuraMax accept the full short and int ranges.
	 */
	public Stditem(int idx, String name, byte stdmode, byte shape, 
			byte weight, byte anicount, byte source, byte reserved, 
			short looks, short duraMax, short ac, short ac2, short mac,
			short mac2, short dc, short dc2, short mc, short mc2, 
			short sc, short sc2, short need, short needLevel, 
			int price, int stock) {
		super();
		this.idx = idx;
		this.name = name;
		this.stdmode = stdmode;
		this.shape = shape;
		this.weight = weight;
		this.anicount = anicount;
		this.source = source;
		this.reserved = reserved;
		this.looks = looks;
		this.duraMax = duraMax;
		this.ac = ac;
		this.ac2 = ac2;
		this.mac = mac;
		this.mac2 = mac2;
		this.dc = dc;
		this.dc2 = dc2;
		this.mc = mc;
		this.mc2 = mc2;
		this.sc = sc;
		this.sc2 = sc2;
		this.need = need;
		this.needLevel = needLevel;
		this.price = price;
		this.stock = stock;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getStdmode() {
		return stdmode;
	}

	public void setStdmode(byte stdmode) {
		this.stdmode = stdmode;
	}

	public short getShape() {
		return shape;
	}

	public void setShape(short shape) {
		this.shape = shape;
	}

	public byte getWeight() {
		return weight;
	}

	/**
	 * weight is a signed byte, so a caller casting 200 to byte stores -56.
	 */
	public void setWeight(byte weight) {
		this.weight = weight;
	}

	public short getAnicount() {
		return anicount;
	}

	public void setAnicount(short anicount) {
		this.anicount = anicount;
	}

	public byte getSource() {
		return source;
	}

	public void setSource(byte source) {
		this.source = source;
	}

	public short getReserved() {
		return reserved;
	}

	public void setReserved(short reserved) {
		this.reserved = reserved;
	}

	public short getLooks() {
		return looks;
	}

	public void setLooks(short looks) {
		this.looks = looks;
	}

	public int getDuraMax() {
		return duraMax;
	}

	public void setDuraMax(int duraMax) {
		this.duraMax = duraMax;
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

	public short getDc2() {
		return dc2;
	}

	public void setDc2(short dc2) {
		this.dc2 = dc2;
	}

	public short getMc() {
		return mc;
	}

	public void setMc(short mc) {
		this.mc = mc;
	}

	public short getMc2() {
		return mc2;
	}

	public void setMc2(short mc2) {
		this.mc2 = mc2;
	}

	public short getSc() {
		return sc;
	}

	public void setSc(short sc) {
		this.sc = sc;
	}

	public short getSc2() {
		return sc2;
	}

	public void setSc2(short sc2) {
		this.sc2 = sc2;
	}

	public short getNeed() {
		return need;
	}

	public void setNeed(short need) {
		this.need = need;
	}

	public short getNeedLevel() {
		return needLevel;
	}

	public void setNeedLevel(short needLevel) {
		this.needLevel = needLevel;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	/**
	 * Reads the fields in exactly writeData's order and widths. On an IOException, such as the
	 * stream ending early, it prints the stack trace and returns normally, so fields read before
	 * the failure keep their new values, later fields keep their old ones, and the caller is not
	 * told.
	 */
	@Override
	public void readData(ObjectInput br) {
		try {
			this.idx = br.readInt();
			this.name = br.readUTF();
			this.stdmode = br.readByte();
			this.shape = br.readShort();
			this.weight = br.readByte();
			this.anicount = br.readShort();
			this.source = br.readByte();
			this.reserved = br.readShort();
			this.looks = br.readShort();
			this.duraMax = br.readInt();
			this.ac = br.readShort();
			this.ac2 = br.readShort();
			this.mac = br.readShort();
			this.mac2 = br.readShort();
			this.dc = br.readShort();
			this.dc2 = br.readShort();
			this.mc = br.readShort();
			this.mc2 = br.readShort();
			this.sc = br.readShort();
			this.sc2 = br.readShort();
			this.need = br.readShort();
			this.needLevel = br.readShort();
			this.price = br.readInt();
			this.stock = br.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a record of 51 fixed bytes plus the name's two-byte length and its encoded bytes; for
	 * a five-letter ASCII name that is 51 + 2 + 5 = 58 bytes. An IOException is printed and not
	 * rethrown, so the caller cannot tell that the write stopped.
	 */
	@Override
	public void writeData(ObjectOutput bw) {
		try {
			bw.writeInt(this.idx);
			// Adding, removing or reordering a write here needs the same change at the matching
			// readData line, or every later field is read at the wrong offset.
			bw.writeUTF(this.name);
			bw.writeByte(this.stdmode);
			bw.writeShort(this.shape);
			bw.writeByte(this.weight);
			bw.writeShort(this.anicount);
			bw.writeByte(this.source);
			bw.writeShort(this.reserved);
			bw.writeShort(this.looks);
			bw.writeInt(this.duraMax);
			bw.writeShort(this.ac);
			bw.writeShort(this.ac2);
			bw.writeShort(this.mac);
			bw.writeShort(this.mac2);
			bw.writeShort(this.dc);
			bw.writeShort(this.dc2);
			bw.writeShort(this.mc);
			bw.writeShort(this.mc2);
			bw.writeShort(this.sc);
			bw.writeShort(this.sc2);
			bw.writeShort(this.need);
			bw.writeShort(this.needLevel);
			bw.writeInt(this.price);
			bw.writeInt(this.stock);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
			
	
}
