/*
 * One map cell record of 12 bytes: three little-endian shorts for the back, middle and fore
 * images, then six single bytes for door index, door offset, animation frame, animation tick, area
 * and light. Cells follow the 52-byte header, so cell idx starts at 52 + idx * 12.
 */
package com.game.resource.mir2;

public interface MapInfo{
	
	/** MapInfo长度 */
	public final static int LENGTH = 12;
	
	/** backImg(中间层None 背景层Back) */
	public short getBackImg();
	
	/** middleImg(中间层Mide 背景层 None) */
	public short getMiddImg();
	
	/** foreImg(上层Fore) */
	public short getForeImg();
	
	/** 门索引 */
	public byte getDoorIndex();
	
	/** 门偏移 */
	public byte getDoorOffset();
	
	/** 动画索引 */
	public byte getAniFrame();
	
	/** 动画tick */
	public byte getAniTick();
	
	/** 区域属性 */
	public byte getArea();
	
	/** 亮度 */
	public byte getLight();
	
	/**
	 * Setters are called by MAPINFO_CONVERT in the field order above.
	 */
	public void setBackImg(short backImg);
	
	public void setMiddImg(short middImg);
	
	public void setForeImg(short foreImg);
	
	public void setDoorIndex(byte doorIndex);
	
	public void setDoorOffset(byte doorOffset);
	
	public void setAniFrame(byte AniFrame);
	
	public void setAniTick(byte AniTick);
	
	public void setArea(byte area);
	
	public void setLight(byte light);
}
