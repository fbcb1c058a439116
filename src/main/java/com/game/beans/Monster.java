/*
 * Holds one monster's stats as plain Java-serializable data: a name and twenty-one int fields, set
 * either all at once through the full constructor or one by one through the setters, and read back
 * through the getters. The class does no checking or computing of its own, so any int, negatives
 * included, is stored as given and no field depends on another.
 */
package com.game.beans;

import java.io.Serializable;

public class Monster implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes Monster data serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long  serialVersionUID    = 4178788269291804775L;

	/**
	 * 名称
	 */
	private String name ;
	/**
	 * 种族
	 */
	private int race ;
	/**
	 * 种族图像
	 */
	private int raceImg ;
	private int appr ;
	/**
	 * 怪物级别
	 */
	private int level ;
	private int undead ;
	private int coolEye ;
	private int exp ;
	private int hp ;
	private int mp ;
	private int ac ;
	private int mac ;
	private int dc ;
	private int dcmax ;
	private int mc ;
	private int sc ;
	private int speed ;
	private int hit ;
	private int walkSpd ;
	private int walkStep ;
	private int walkWait ;
	private int attackSpd ;
	
	/**
	 * Leaves name null and every int field 0, so a caller using this constructor has to fill each
	 * field it needs through the setters.
	 */
	public Monster(){
		
	}
	
	/**
	 * Takes all twenty-two values by position in field declaration order; twenty-one of them are
	 * plain ints, so swapping two arguments still compiles and quietly stores them in the wrong
	 * fields.
	 */
	public Monster(String name, int race, int raceImg, int appr, int level, 
			int undead, int coolEye, int exp, int hp, int mp, int ac, int mac, 
			int dc, int dcmax, int mc, int sc, int speed, int hit, 
			int walkSpd, int walkStep, int walkWait, int attackSpd) {
		this.name = name;
		this.race = race;
		this.raceImg = raceImg;
		this.appr = appr ;
		this.level = level;
		this.undead = undead;
		this.coolEye = coolEye;
		this.exp = exp;
		this.hp = hp;
		this.mp = mp;
		this.ac = ac;
		this.mac = mac;
		this.dc = dc;
		this.dcmax = dcmax;
		this.mc = mc;
		this.sc = sc;
		this.speed = speed;
		this.hit = hit;
		this.walkSpd = walkSpd;
		this.walkStep = walkStep;
		this.walkWait = walkWait;
		this.attackSpd = attackSpd;
	}

	/**
	 * Each getter returns its field unchanged, and each setter overwrites its field with no range
	 * check.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRace() {
		return race;
	}

	public void setRace(int race) {
		this.race = race;
	}

	public int getRaceImg() {
		return raceImg;
	}

	public void setRaceImg(int raceImg) {
		this.raceImg = raceImg;
	}

	public int getAppr() {
		return appr;
	}

	public void setAppr(int appr) {
		this.appr = appr;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getUndead() {
		return undead;
	}

	public void setUndead(int undead) {
		this.undead = undead;
	}

	public int getCoolEye() {
		return coolEye;
	}

	public void setCoolEye(int coolEye) {
		this.coolEye = coolEye;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getMp() {
		return mp;
	}

	public void setMp(int mp) {
		this.mp = mp;
	}

	public int getAc() {
		return ac;
	}

	public void setAc(int ac) {
		this.ac = ac;
	}

	public int getMac() {
		return mac;
	}

	public void setMac(int mac) {
		this.mac = mac;
	}

	public int getDc() {
		return dc;
	}

	public void setDc(int dc) {
		this.dc = dc;
	}

	public int getDcmax() {
		return dcmax;
	}

	public void setDcmax(int dcmax) {
		this.dcmax = dcmax;
	}

	public int getMc() {
		return mc;
	}

	public void setMc(int mc) {
		this.mc = mc;
	}

	public int getSc() {
		return sc;
	}

	public void setSc(int sc) {
		this.sc = sc;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getWalkSpd() {
		return walkSpd;
	}

	public void setWalkSpd(int walkSpd) {
		this.walkSpd = walkSpd;
	}

	public int getWalkStep() {
		return walkStep;
	}

	public void setWalkStep(int walkStep) {
		this.walkStep = walkStep;
	}

	public int getWalkWait() {
		return walkWait;
	}

	public void setWalkWait(int walkWait) {
		this.walkWait = walkWait;
	}

	public int getAttackSpd() {
		return attackSpd;
	}

	public void setAttackSpd(int attackSpd) {
		this.attackSpd = attackSpd;
	}
	
}
