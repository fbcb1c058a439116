/*
 * Models a game character: identity, appearance, position, combat stats, currencies, bank-card
 * fields, time fields, and four sets for bag items, equipment, stored items and magic. writeData
 * and readData stream a fixed subset of these fields in the same order. After those fields come
 * byte-sized counts of bag, equip and magic entries, and each entry serializes itself. On read,
 * each entry is linked back to this character before it reads its own data. doCheck removes bag,
 * equip and store entries that hold no item and sets each remaining entry's gid to its item's id.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 游戏角色
 */
public class HeroCharacter implements INetSerializable {
	private static final long serialVersionUID = 8643323446269718357L;

	private Integer id;
	private int uid;
	private String username; // 用户帐号
	private byte sel;
	private String name;
	private byte job;
	private byte sex;
	private short level;
	private int gold;
	private int gamegold;
	private int gamegoldTotal;
	private int gamepoint;
	private int creditpoint;
	private int bonuspoint;
	private short murder;
	private byte skinArea;
	private short skinId;
	private boolean master;
	private byte hairArea;
	private byte hairId;
	private byte weaponArea;
	private short weaponId;
	private byte dir;
	private String map;
	private short posX;
	private short posY;
	private byte status;
	// 属性
	private int hp;
	private int maxHp;
	private int mp;
	private int maxMp;
	private int acMin;
	private int acMax;
	private int macMin;
	private int macMax;
	private int dcMin;
	private int dcMax;
	private int mcMin;
	private int mcMax;
	private int scMin;
	private int scMax;
	private int hit;
	private int curse;
	private int atkSpd;
	private int sacred;
	private int lucky;

	private int mcEscape;// 魔逃
	private int agile;// 敏捷
	private int hpRecovery;
	private int mpRecovery;
	/**
	 * The sets start empty, so readData, doCheck and toString can use them on a new instance.
	 * Setters and the second constructor replace them with the exact reference they are given.
	 * HeroBagItem and HeroEquip define no equals, so these sets keep every instance, even two with
	 * the same gid.
	 */
	private Set<HeroBagItem> heroBagItems = new HashSet<HeroBagItem>(0);
	private Set<HeroEquip> heroEquips = new HashSet<HeroEquip>(0);
	private Set<HeroStoreItem> heroStoreItems = new HashSet<HeroStoreItem>(0);
	private Set<HeroMagic> heroMagics = new HashSet<HeroMagic>(0);
	private String vars;

	// 银行卡标识
	private String bankcardName;
	private String bankcardCode;
	private String bankName;
	private boolean take2bank; //是否连接卡号到银行

	// 时间相关
	private java.sql.Timestamp createTime; // 创建时间
	private java.sql.Timestamp loginTime; // 登陆时间
	private java.sql.Timestamp loadTime; // 载入时间
	private java.sql.Timestamp offlineTime; // 下线时间

	private long exp; // 经验

	private String refugeArea; // 安全区标识

	public HeroCharacter() {
	}

	/**
	 * Leaves id, map and the secondary stats at their defaults and keeps the empty sets. skinId
	 * and weaponId arrive as byte and widen into short fields, so an argument of -1 is stored as
	 * short -1.
	 */
	public HeroCharacter(int uid, byte sel, String name, byte job, byte sex, 
			short level, int gold, byte skinArea, byte skinId, byte hairArea, 
			byte hairId, byte weaponArea, byte weaponId,  byte dir, short posX, 
			short posY, byte status, int hp, int maxHp, int mp, 
			int maxMp, int acMin, int acMax, int macMin, int macMax,
			int dcMin, int dcMax, int mcMin, int mcMax, int scMin, int scMax) {
		super();
		this.uid = uid;
		this.sel = sel;
		this.name = name;
		this.job = job;
		this.sex = sex;
		this.level = level;
		this.gold = gold;
		this.skinArea = skinArea;
		this.skinId = skinId;
		this.hairArea = hairArea;
		this.hairId = hairId;
		this.weaponArea = weaponArea;
		this.weaponId = weaponId;
		this.dir = dir;
		this.posX = posX;
		this.posY = posY;
		this.status = status;
		this.hp = hp;
		this.maxHp = maxHp;
		this.mp = mp;
		this.maxMp = maxMp;
		this.acMin = acMin;
		this.acMax = acMax;
		this.macMin = macMin;
		this.macMax = macMax;
		this.dcMin = dcMin;
		this.dcMax = dcMax;
		this.mcMin = mcMin;
		this.mcMax = mcMax;
		this.scMin = scMin;
		this.scMax = scMax;
	}

	/**
	 * The four sets are stored as given, not copied, so later changes by the caller show up here.
	 * They must be non-null, because writeData, doCheck and toString call size or iterator on
	 * them.
	 */
	public HeroCharacter(int uid, byte sel, String name, byte job, byte sex,
			short level, int gold, byte skinArea, byte skinId, byte hairArea,
			byte hairId, byte weaponArea, byte weaponId, byte dir, String map,
			short posX, short posY, byte status, int hp, int maxHp, int mp,
			int maxMp, int acMin, int acMax, int macMin, int macMax,
			int dcMin, int dcMax, int mcMin, int mcMax, int scMin, int scMax, 
			Set<HeroBagItem> heroBagItems, Set<HeroEquip> heroEquips,
			Set<HeroStoreItem> heroStoreItems, Set<HeroMagic> heroMagics) {
		super();
		this.uid = uid;
		this.sel = sel;
		this.name = name;
		this.job = job;
		this.sex = sex;
		this.level = level;
		this.gold = gold;
		this.skinArea = skinArea;
		this.skinId = skinId;
		this.hairArea = hairArea;
		this.hairId = hairId;
		this.weaponArea = weaponArea;
		this.weaponId = weaponId;
		this.dir = dir;
		this.map = map;
		this.posX = posX;
		this.posY = posY;
		this.status = status;
		this.hp = hp;
		this.maxHp = maxHp;
		this.mp = mp;
		this.maxMp = maxMp;
		this.acMin = acMin;
		this.acMax = acMax;
		this.macMin = macMin;
		this.macMax = macMax;
		this.dcMin = dcMin;
		this.dcMax = dcMax;
		this.mcMin = mcMin;
		this.mcMax = mcMax;
		this.scMin = scMin;
		this.scMax = scMax;
		this.heroBagItems = heroBagItems;
		this.heroEquips = heroEquips;
		this.heroStoreItems = heroStoreItems;
		this.heroMagics = heroMagics;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
	
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public byte getSel() {
		return sel;
	}

	public void setSel(byte sel) {
		this.sel = sel;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getJob() {
		return this.job;
	}

	public void setJob(byte job) {
		this.job = job;
	}

	public byte getSex() {
		return this.sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public short getLevel() {
		return this.level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getGold() {
		return this.gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
	
	public void setGamegold(int gameGold) {
		this.gamegold = gameGold;
	}

	public int getGamegold() {
		return gamegold;
	}

	public int getGamegoldTotal() {
		return gamegoldTotal;
	}

	public void setGamegoldTotal(int gamegoldTotal) {
		this.gamegoldTotal = gamegoldTotal;
	}

	public void setGamepoint(int gamepoint) {
		this.gamepoint = gamepoint;
	}

	public int getGamepoint() {
		return gamepoint;
	}
	
	public short getMurder() {
		return this.murder;
	}
	
	public void setMurder(short murder) {
		this.murder = murder;
	}

	public byte getSkinArea() {
		return this.skinArea;
	}

	public void setSkinArea(byte skinArea) {
		this.skinArea = skinArea;
	}

	public short getSkinId() {
		return skinId;
	}

	public void setSkinId(short skinId) {
		this.skinId = skinId;
	}

	public boolean isMaster() {
		return this.master;
	}

	public void setMaster(boolean master) {
		this.master = master;
	}

	public byte getHairArea() {
		return this.hairArea;
	}

	public void setHairArea(byte hairArea) {
		this.hairArea = hairArea;
	}

	public byte getHairId() {
		return hairId;
	}

	public void setHairId(byte hairId) {
		this.hairId = hairId;
	}

	public byte getWeaponArea() {
		return this.weaponArea;
	}

	public void setWeaponArea(byte weaponArea) {
		this.weaponArea = weaponArea;
	}

	public short getWeaponId() {
		return weaponId;
	}

	public void setWeaponId(short weaponId) {
		this.weaponId = weaponId;
	}

	public byte getDir() {
		return this.dir;
	}

	public void setDir(byte dir) {
		this.dir = dir;
	}

	public String getMap() {
		return this.map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public short getPosX() {
		return this.posX;
	}

	public void setPosX(short posX) {
		this.posX = posX;
	}

	public short getPosY() {
		return this.posY;
	}

	public void setPosY(short posY) {
		this.posY = posY;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getHp() {
		return this.hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getMaxHp() {
		return this.maxHp;
	}

	public void setMaxHp(int maxHp) {
		this.maxHp = maxHp;
	}

	public int getMp() {
		return this.mp;
	}

	public void setMp(int mp) {
		this.mp = mp;
	}

	public int getMaxMp() {
		return this.maxMp;
	}

	public void setMaxMp(int maxMp) {
		this.maxMp = maxMp;
	}

	public int getAcMin() {
		return this.acMin;
	}

	public void setAcMin(int acMin) {
		this.acMin = acMin;
	}

	public int getAcMax() {
		return this.acMax;
	}

	public void setAcMax(int acMax) {
		this.acMax = acMax;
	}

	public int getMacMin() {
		return this.macMin;
	}

	public void setMacMin(int macMin) {
		this.macMin = macMin;
	}

	public int getMacMax() {
		return this.macMax;
	}

	public void setMacMax(int macMax) {
		this.macMax = macMax;
	}

	public int getDcMin() {
		return this.dcMin;
	}

	public void setDcMin(int dcMin) {
		this.dcMin = dcMin;
	}

	public int getDcMax() {
		return this.dcMax;
	}

	public void setDcMax(int dcMax) {
		this.dcMax = dcMax;
	}

	public int getMcMin() {
		return this.mcMin;
	}

	public void setMcMin(int mcMin) {
		this.mcMin = mcMin;
	}

	public int getMcMax() {
		return this.mcMax;
	}

	public void setMcMax(int mcMax) {
		this.mcMax = mcMax;
	}

	public int getScMin() {
		return scMin;
	}

	public void setScMin(int scMin) {
		this.scMin = scMin;
	}

	public int getScMax() {
		return scMax;
	}

	public void setScMax(int scMax) {
		this.scMax = scMax;
	}

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getCurse() {
		return curse;
	}

	public void setCurse(int curse) {
		this.curse = curse;
	}

	public int getAtkSpd() {
		return atkSpd;
	}

	public void setAtkSpd(int atkSpd) {
		this.atkSpd = atkSpd;
	}

	public int getSacred() {
		return sacred;
	}

	public void setSacred(int sacred) {
		this.sacred = sacred;
	}

	public int getLucky() {
		return lucky;
	}

	public void setLucky(int lucky) {
		this.lucky = lucky;
	}

	public int getMcEscape() {
		return mcEscape;
	}

	public void setMcEscape(int mcEscape) {
		this.mcEscape = mcEscape;
	}
	
	public int getAgile() {
		return agile;
	}

	public void setAgile(int agile) {
		this.agile = agile;
	}

	public int getHpRecovery() {
		return hpRecovery;
	}

	public void setHpRecovery(int hpRecovery) {
		this.hpRecovery = hpRecovery;
	}

	public int getMpRecovery() {
		return mpRecovery;
	}

	public void setMpRecovery(int mpRecovery) {
		this.mpRecovery = mpRecovery;
	}

	public Set<HeroBagItem> getHeroBagItems() {
		return this.heroBagItems;
	}

	public void setHeroBagItems(Set<HeroBagItem> heroBagItems) {
		this.heroBagItems = heroBagItems;
	}

	public Set<HeroEquip> getHeroEquips() {
		return this.heroEquips;
	}

	public void setHeroEquips(Set<HeroEquip> heroEquips) {
		this.heroEquips = heroEquips;
	}

	public Set<HeroStoreItem> getHeroStoreItems() {
		return this.heroStoreItems;
	}

	public void setHeroStoreItems(Set<HeroStoreItem> heroStoreItems) {
		this.heroStoreItems = heroStoreItems;
	}

	public Set<HeroMagic> getHeroMagics() {
		return this.heroMagics;
	}

	public void setHeroMagics(Set<HeroMagic> heroMagics) {
		this.heroMagics = heroMagics;
	}

	public long getExp() {
		return exp;
	}

	public void setExp(long exp) {
		this.exp = exp;
	}
	
	public void setOfflineTime(java.sql.Timestamp offlineTime) {
		this.offlineTime = offlineTime;
	}

	public Timestamp getOfflineTime() {
		return offlineTime;
	}
	
	public void setRefugeArea(String refugeArea) {
		this.refugeArea = refugeArea;
	}

	public String getRefugeArea() {
		return this.refugeArea;
	}

	public int getCreditpoint() {
		return creditpoint;
	}

	public void setCreditpoint(int creditpoint) {
		this.creditpoint = creditpoint;
	}
	
	public void setVars(String vars) {
		this.vars = vars;
	}
	
	public String getVars() {
		return this.vars;
	}
	public int getBonuspoint() {
		return bonuspoint;
	}

	public void setBonuspoint(int bonusPoint) {
		this.bonuspoint = bonusPoint;
	}
	
	public void onSaved() {
	}
	
	/**
	 * 检查装备、行囊、仓库是否有为null的位置
	 */
	public void doCheck() {
		// Uses the iterator's own remove so entries can be dropped while walking the set. For
		// example, a bag with one entry whose item is null and one whose item has id 7 but gid 3
		// ends with a single entry whose gid is 7.
		Iterator<HeroBagItem> ite = getHeroBagItems().iterator();
		while (ite.hasNext()) {
			HeroBagItem item = ite.next();
			if (item.getHeroItem() == null) {
				ite.remove();
			} else {
				item.setGid(item.getHeroItem().getId());
			}
		}

		// Same pass over worn equipment: entries without an item are dropped and gid is set to the
		// item's id.
		Iterator<HeroEquip> ite1 = getHeroEquips().iterator();
		while (ite1.hasNext()) {
			HeroEquip item = ite1.next();
			if (item.getHeroItem() == null) {
				ite1.remove();
			} else {
				item.setGid(item.getHeroItem().getId());
			}
		}

		// Same pass over stored items, even though stored items are never streamed by writeData or
		// readData.
		Iterator<HeroStoreItem> ite2 = getHeroStoreItems().iterator();
		while (ite2.hasNext()) {
			HeroStoreItem item = ite2.next();
			if (item.getHeroItem() == null) {
				ite2.remove();
			} else {
				item.setGid(item.getHeroItem().getId());
			}
		}
	}

	/**
	 * Field order here must match readData exactly, because the stream has no tags. Currencies
	 * other than gold, the secondary stats from hit onward, the bank, time, vars and refuge-area
	 * fields, master and the store items are not written. A reader therefore keeps its own
	 * defaults for all of them.
	 */
	@Override
	public void writeData(ObjectOutput bw) {
		try {
			// id is an Integer that is unboxed here, so it must be set before writing. name and
			// map go through writeUTF, so both must be non-null.
			bw.writeInt(id);
			bw.writeInt(uid);
			bw.writeByte(sel);
			bw.writeUTF(name);
			bw.writeByte(job);
			bw.writeByte(sex);
			bw.writeShort(level);
			bw.writeInt(gold);
			bw.writeShort(murder);
			bw.writeByte(skinArea);
			bw.writeShort(skinId);
			bw.writeByte(hairArea);
			bw.writeByte(hairId);
			bw.writeByte(weaponArea);
			bw.writeShort(weaponId);
			bw.writeByte(dir);
			bw.writeUTF(map);
			bw.writeShort(posX);
			bw.writeShort(posY);
			bw.writeByte(status);
			bw.writeInt(hp);
			bw.writeInt(maxHp);
			bw.writeInt(mp);
			bw.writeInt(maxMp);
			bw.writeInt(acMin);
			bw.writeInt(acMax);
			bw.writeInt(macMin);
			bw.writeInt(macMax);
			bw.writeInt(dcMin);
			bw.writeInt(dcMax);
			bw.writeInt(mcMin);
			bw.writeInt(mcMax);
			bw.writeInt(scMin);
			bw.writeInt(scMax);
			bw.writeLong(exp);
			
			// Each count is cast to a signed byte, so a set must hold at most 127 entries for the
			// reader to get it back. For example, 130 entries would be written as -126 and read
			// back as no entries. The sections are written in the order bag, equip, magic, the
			// same order readData expects.
			bw.writeByte((byte)heroBagItems.size());
			for(HeroBagItem item : heroBagItems) {
				item.writeData(bw);
			}
			
			bw.writeByte((byte)heroEquips.size());
			for(HeroEquip item : heroEquips) {
				item.writeData(bw);
			}
			
			bw.writeByte((byte)heroMagics.size());
			for(HeroMagic item : heroMagics) {
				item.writeData(bw);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void readData(ObjectInput br) {
		try {
			// Expects a new instance. Entries read from the stream are added to whatever the sets
			// already hold, so reading into a populated character mixes old and new entries.
			id = br.readInt();
			uid = br.readInt();
			sel = br.readByte();
			name = br.readUTF();
			job = br.readByte();
			sex = br.readByte();
			level = br.readShort();
			gold = br.readInt();
			murder = br.readShort();
			skinArea = br.readByte();
			skinId = br.readShort();
			hairArea = br.readByte();
			hairId = br.readByte();
			weaponArea = br.readByte();
			weaponId = br.readShort();
			dir = br.readByte();
			map = br.readUTF();
			posX = br.readShort();
			posY = br.readShort();
			status = br.readByte();
			hp = br.readInt();
			maxHp = br.readInt();
			mp = br.readInt();
			maxMp = br.readInt();
			acMin = br.readInt();
			acMax = br.readInt();
			macMin = br.readInt();
			macMax = br.readInt();
			dcMin = br.readInt();
			dcMax = br.readInt();
			mcMin = br.readInt();
			mcMax = br.readInt();
			scMin = br.readInt();
			scMax = br.readInt();
			exp = br.readLong();
			
			// The count comes back as a signed byte and the loop runs only while it is positive,
			// so a count of 0 or less reads no entries.
			int i = br.readByte();
			
			for(;i > 0; i--) {
				HeroBagItem item = new HeroBagItem();
				// The owner is linked before the entry reads its data, because the owner is not in
				// the stream. Entries added this way are always tied to this instance.
				item.setHeroCharacter(this);
				item.readData(br);
				heroBagItems.add(item);
			}
			
			i = br.readByte();
			for(;i > 0; i--) {
				HeroEquip item = new HeroEquip();
				item.setHeroCharacter(this);
				item.readData(br);
				heroEquips.add(item);
			}
			
			i = br.readByte();
			for(;i > 0; i--) {
				HeroMagic item = new HeroMagic();
				item.setHeroCharacter(this);
				item.readData(br);
				heroMagics.add(item);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public java.sql.Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(java.sql.Timestamp createTime) {
		this.createTime = createTime;
	}

	public java.sql.Timestamp getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(java.sql.Timestamp loginTime) {
		this.loginTime = loginTime;
	}

	public java.sql.Timestamp getLoadTime() {
		return loadTime;
	}

	public void setLoadTime(java.sql.Timestamp loadTime) {
		this.loadTime = loadTime;
	}

	public String getBankcardName() {
		return bankcardName;
	}

	public void setBankcardName(String bankcardName) {
		this.bankcardName = bankcardName;
	}

	public String getBankcardCode() {
		return bankcardCode;
	}

	public void setBankcardCode(String bankcardCode) {
		this.bankcardCode = bankcardCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public boolean isTake2bank() {
		return take2bank;
	}

	public void setTake2bank(boolean take2bank) {
		this.take2bank = take2bank;
	}

	@Override
	public String toString() {
		// Builds a one-line summary. For a character named hero with job 1, level 10, exp 500,
		// gold 20, map M at 3,4, two magics, five bag items, three equips and no stored items, it
		// gives "(hero, job:1, lv:10, exp:500, gold:20, map:M[3,4], magic:2, bag:5, equip:3,
		// store:0, create_time:null)" when createTime is unset.
		StringBuilder sb = new StringBuilder("(");
		sb.append(this.name).append(", job:");
		sb.append(this.job).append(", lv:");
		sb.append(this.level).append(", exp:");
		sb.append(this.exp).append(", gold:");
		sb.append(this.gold).append(", map:");
		sb.append(this.map).append("[").append(posX).append(",").append(posY).append("], ");
		
		sb.append("magic:").append(this.heroMagics.size()).append(", ");
		sb.append("bag:").append(this.heroBagItems.size()).append(", ");
		sb.append("equip:").append(this.heroEquips.size()).append(", ");
		sb.append("store:").append(this.heroStoreItems.size()).append(", create_time:");
		sb.append(this.createTime);
		sb.append(")");
		return sb.toString();
	}
	
	
}
