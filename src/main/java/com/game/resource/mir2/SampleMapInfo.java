/*
 * Mutable holder for one map cell: three short image numbers for the back, middle and front
 * layers, and byte fields for door, animation, area and light data. It can be copied from any
 * MapInfo or filled through the constructor and setters. toString prints each field by name for
 * debugging.
 */
package com.game.resource.mir2;

public class SampleMapInfo implements MapInfo {

  @Override
  public String toString() {
  	return "backImg:" + backImg + ",middImg:" + middImg + ",foreImg:" + foreImg + ",doorIndex:" + doorIndex
  		   + ",doorOffset:" + doorOffset + ",aniFrame:" + aniFrame + ",aniTick:" + aniTick
  		   + ",area:" + area + ",light:" + light;
  }

  /**
   * Image numbers are shorts and the remaining fields are bytes, so values copied in keep the
   * ranges of those Java types.
   */
  short backImg, middImg, foreImg;
  byte doorIndex, doorOffset, aniFrame, aniTick, area, light;
  
  public SampleMapInfo() {
	  super();
  }
  
  public SampleMapInfo(MapInfo MapInfo){
	// Copies all nine values in the same order as the field constructor's parameters.
	this(MapInfo.getBackImg(),MapInfo.getMiddImg(),MapInfo.getForeImg(),
		 MapInfo.getDoorIndex(),MapInfo.getDoorOffset(),
		 MapInfo.getAniFrame(),MapInfo.getAniTick(),
		 MapInfo.getArea(), MapInfo.getLight()
		);
  }
  
  public SampleMapInfo(short backImg,short middImg,short foreImg
		  				,byte doorIndex,byte doorOffset,byte aniFrame,byte aniTick,byte area,byte light) {
	super();
	this.backImg = backImg;
	this.middImg = middImg;
	this.foreImg = foreImg;
	this.doorIndex = doorIndex;
	this.doorOffset = doorOffset;
	this.aniFrame = aniFrame;
	this.aniTick = aniTick;
	this.area = area;
	this.light = light;
  }
  
  @Override
  public byte getAniFrame() {
	return aniFrame;
  }
  @Override
  public void setAniFrame(byte aniFrame) {
	this.aniFrame = aniFrame;
  }
  @Override
  public byte getAniTick() {
	return aniTick;
  }
  @Override
  public void setAniTick(byte aniTick) {
	this.aniTick = aniTick;
  }
  @Override
  public byte getArea() {
	return area;
  }
  @Override
  public void setArea(byte area) {
	this.area = area;
  }
  @Override
  public short getBackImg() {
	return backImg;
  }
  @Override
  public void setBackImg(short backImg) {
	this.backImg = backImg;
  }
  @Override
  public byte getDoorIndex() {
	return doorIndex;
  }
  @Override
  public void setDoorIndex(byte doorIndex) {
	this.doorIndex = doorIndex;
  }
  @Override
  public byte getDoorOffset() {
	return doorOffset;
  }
  @Override
  public void setDoorOffset(byte doorOffset) {
	this.doorOffset = doorOffset;
  }
  @Override
  public short getForeImg() {
	return foreImg;
  }
  @Override
  public void setForeImg(short foreImg) {
	this.foreImg = foreImg;
  }
  @Override
  public byte getLight() {
	return light;
  }
  @Override
  public void setLight(byte light) {
	this.light = light;
  }
  @Override
  public short getMiddImg() {
	return middImg;
  }
  @Override
  public void setMiddImg(short middImg) {
	this.middImg = middImg;
  }
}
