/*
 * Pairs a hero with one learned skill: a HeroMagicId key, the Magic definition, a level and
 * training points. Training moves level from 0 up to 3 using the Magic's per-level thresholds. The
 * level then feeds damage, mana cost and the effect ids chosen from the Magic's effect code.
 * Cooldown is kept by beginCD stamping CommonKits.UPDATE_TIME and isOverCD comparing against that
 * stamp. Only id, level, train and magic go over the wire; the hero, flags and times stay local.
 */
package com.game.beans;

import app.rpc.remote.INetSerializable;

import com.game.utils.CommonKits;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

public class HeroMagic implements INetSerializable {
	private static final long serialVersionUID = 772503179237613058L;
	private HeroMagicId id;
	private HeroCharacter heroCharacter;
	private Magic magic;
	private byte level;
	private short train;
	private Date lastTime;
	/**
	 * Most points one training call can add; a call with max set to true adds exactly this.
	 */
	public static int MAX_NUM = 3;
	//标记
	private int flag;
	//使用
	private boolean open;
	//启用
	private boolean enable;
	//创建时间
	private Date createTime = new Date();

	/**
	 * Stamp set by beginCD; volatile, so a check on another thread sees the latest stamp. Starts
	 * at 0.
	 */
	private volatile long lastUseTime;

	public HeroMagic() {
	}

	public HeroMagic(HeroMagicId id, HeroCharacter heroCharacter, Magic magic, byte level, short train) {
		this();
		this.id = id;
		this.heroCharacter = heroCharacter;
		this.magic = magic;
		this.level = level;
		this.train = train;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof HeroMagic) {
			HeroMagic hMagic = (HeroMagic) obj;
			// Two entries are equal when their Magic ids match, whatever the hero; both must hold
			// a magic.
			return hMagic.getMagic().getMagId() == magic.getMagId();
		}
		return super.equals(obj);
	}

	public HeroMagicId getId() {
		return id;
	}

	public void setId(HeroMagicId id) {
		this.id = id;
	}

	public Magic getMagic() {
		return magic;
	}

	public void setMagic(Magic magic) {
		this.magic = magic;
	}

	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	public short getTrain() {
		return train;
	}

	public void setTrain(short train) {
		this.train = train;
	}

	public HeroCharacter getHeroCharacter() {
		return heroCharacter;
	}

	public void setHeroCharacter(HeroCharacter heroCharacter) {
		this.heroCharacter = heroCharacter;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public short getMaxExp() {
		// -1 marks level 3 or higher, where no further training is possible; train checks for it.
		short exp = -1;
		switch (level) {
		case 0:
			exp = magic.getL1Train();
			break;
		case 1:
			exp = magic.getL2Train();
			break;
		case 2:
			exp = magic.getL3Train();
			break;
		default:
			break;
		}
		return exp;
	}

	public String getName() {
		return magic.getMagName();
	}

	public int getMagicId() {
		return magic.getMagId();
	}

	public void setOpen(boolean bool) {
		this.open = bool;
	}

	public boolean isOpen() {
		return open;
	}

	public Date getLastTime() {
		return lastTime;
	}

	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * 判断是否是施放时间
	 */
	public boolean isOverCD() {
		int delay = magic.getDelay();
		if(magic.getEffect() == 24) {
			// Effect 24 ignores the stored delay and uses a random value from 800 upward on each
			// check.
			delay = CommonKits.random(200)+800;
		}
		// Cooldown passes once elapsed time exceeds delay*10+500; e.g. delay 100 needs more than
		// 1500. While lastUseTime is still 0, elapsed time is UPDATE_TIME itself.
		return CommonKits.UPDATE_TIME - lastUseTime > (delay * 10 + 500);
	}

	/**
	 * 开始计算当前的技能CD
	 */
	public void beginCD() {
		lastUseTime = CommonKits.UPDATE_TIME;
	}

	/**
	 * 技能造成的伤害 伤害公式 技能的基本伤害值+（技能等级*技能额外的附加伤害值）
	 * 
	 * @return 技能所造成的伤害
	 */
	public int hit() {
		//effect 24 的伤害只由技能等级决定
		if(magic.getEffect() == 24) {
			// e.g. level 2 gives 300, with no random part.
			return (level + 1) * 100;
		}
		// Base roll between power and maxPower, rounded up; e.g. 10 and 20 give 10 to 20.
		int power = (int) Math.ceil(magic.getPower() + Math.random() * (magic.getMaxPower() - magic.getPower()));
		// Adds level times a roll between defPower and defMaxPower, rounded up; e.g. level 2 with
		// 3 and 5 adds 6 to 10, and level 0 adds nothing.
		return (int) (power + Math.ceil(level * (magic.getDefPower() + Math.random()
				* (magic.getDefMaxPower() - magic.getDefPower()))));
	}

	/**
	 * 修炼武功
	 */
	public boolean train(int heroLevel, boolean max) {
		// The hero must meet the requirement of the current level; at level 3 or more no branch
		// matches and false is returned.
		if ((level == 0 && heroLevel >= magic.getNeedL1()) || (level == 1 && heroLevel >= magic.getNeedL2())
				|| (level == 2 && heroLevel >= magic.getNeedL3())) {
			int maxExp = getMaxExp();
			if (maxExp != -1 && train < maxExp) {
				// The compound assignment narrows the double back to short. A random gain is 1 to
				// 3, and 0 only if Math.random returns exactly 0.
				train += max ? MAX_NUM : Math.ceil(Math.random() * MAX_NUM);
				if (train >= maxExp) {
					// The excess carries over; e.g. train 48 with limit 50 plus 3 gives 51,
					// leaving train 1 at the next level. Only one level is gained per call.
					train -= maxExp;
					level++;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取技能的当前施法消耗。
	 */
	public int getNowSpell() {
		// Integer division halves the total; e.g. spell 10, level 2 and defSpell 4 give (10+8)/2 =
		// 9.
		return (magic.getSpell() + getLevel() * getMagic().getDefSpell()) / 2;
	}

	/**
	 * 获取由技能等级找到技能公布的effect
	 */
	public short getEffectId() {
		short eid = 0;
		switch (magic.getEffect()) {
		case 1:
		case 2:
		case 3:
		case 4:
			// Effects 1 to 4 give 0, 20, 40 and 60.
			eid = (short) ((magic.getEffect() - 1) * 20);
			break;
		case 5:
			// Each level steps the id by 9, e.g. level 1 gives 191; effects 13 and 23 do the same
			// from 219 and 256.
			eid = (short) (182 + 9 * getLevel());
			break;
		case 6:
			eid = 90;
			break;
		case 7:
			eid = 92;
			break;
		case 8:
			eid = 96;
			break;
		case 9:
			eid = 94;
			break;
		case 10:
		case 11:
		case 12:
		case 17:
			eid = 115;
			break;
		case 13:
			eid = (short) (219 + 9 * getLevel());
			break;
		case 14:
			eid = 138;
			break;
		case 15:
			eid = 150;
			break;
		case 16:
			eid = 152;
			break;
		case 18:
			eid = 156;
			break;
		case 19:
			eid = 159;
			break;
		case 20:
			eid = 162;
			break;
		case 21:
			eid = 165;
			break;
		case 22:
			eid = 168;
			break;
		case 23:
			eid = (short) (256 + 9 * getLevel());
			break;
		case 24:
			eid = 348;
			break;
		case 26:
			eid = 396;
			break;
		case 27:
			eid = 179;
			break;
		case 29:
			eid = 388;
			break;
		case 30:
			eid = 392;
			break;
		case 31:
			eid = 384;
			break;
		// Unlisted effects such as 25 and 28 give 0.
		default:
			break;
		}
		return eid;
	}

	/**
	 * 获取技能的变形影响
	 */
	public short getEffectId2() {
		short eid = 0;
		switch (magic.getEffect()) {
		case 2:
			// Builds on getEffectId; e.g. effect 2 gives 20+17 = 37.
			eid = (short) (getEffectId() + 17);
			break;
		case 4:
			eid = (short) (getEffectId() + 16);
			break;
		case 26:
			eid = 399;
			break;
		case 29:
			eid = 389;
			break;
		default:
			// Any other effect gets the primary id plus one, so an effect whose primary id is 0
			// returns 1.
			eid = (short) (getEffectId() + 1);
			break;
		}
		return eid;
	}

	/**
	 * 技能第三个效果
	 */
	public short getEffectId3() {
		short eid = 0;
		switch (magic.getEffect()) {
		case 1:
		case 3:
			// Effect 1 gives 17 and effect 3 gives 57; unlisted effects leave 0.
			eid = (short) (getEffectId() + 17);
			break;
		case 10:
			eid = 136;
			break;
		case 11:
			eid = 132;
			break;
		case 12:
			eid = 134;
			break;
		case 17:
			eid = 154;
			break;
		default:
			break;
		}
		return eid;
	}

	public byte getEffectArea() {
		// Every effect except 28 reports -128; effect 28 reports -127.
		byte eid = -128;
		switch (magic.getEffect()) {
		case 28:
			eid = -127;
			break;
		default:
			break;
		}
		return eid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public void readData(ObjectInput br) {
		// Read order is key, level, train, then magic, mirroring writeData; a new key and a new
		// Magic are built on each read.
		id = new HeroMagicId();
		id.readData(br);
		try {
			level = br.readByte();
			train = br.readShort();
		} catch (IOException e) {
			// This catch covers only the level and train reads; the key and magic handle their own
			// errors.
			e.printStackTrace();
		}
		magic = new Magic();
		magic.readData(br);
	}

	@Override
	public void writeData(ObjectOutput bw) {
		id.writeData(bw);
		try {
			bw.writeByte(level);
			bw.writeShort(train);
		} catch (IOException e) {
			e.printStackTrace();
		}
		magic.writeData(bw);
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
