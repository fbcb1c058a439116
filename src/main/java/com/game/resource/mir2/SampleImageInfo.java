package com.game.resource.mir2;

/**
 * Plain mutable image record: size, draw offsets, pixel bytes and, for the extended record, a
 * version. ImageInfo comes first among the interfaces, so a lookup by interface picks the plain
 * 8-byte record.
 */
public class SampleImageInfo implements ImageInfo, ImageInfoEx {
  /**
   * Shorts, so sizes and offsets range from -32768 to 32767.
   */
  short width, height, x, y;
  /**
   * Stored as given, not copied.
   */
  byte[] bits;
  int version;

  @Override
  public String toString() {
	// A null bits array shows as -1, so it can be told apart from an empty one.
	return "width:" + getWidth() + ",height:" + getHeight() + ",x:" + getX() + ",y:" + getY()
		   + ",bits:" + (bits != null ? bits.length : -1) + ",version:" + version;
  }

  public SampleImageInfo() {
	super();
  }

  @Override
  public short getWidth() {
	return width;
  }
  @Override
  public short getHeight() {
	return height;
  }
  @Override
  public short getX() {
	return x;
  }
  @Override
  public short getY() {
	return y;
  }
  @Override
  public byte[] getBits() {
	return bits;
  }
  @Override
  public void setWidth(short width) {
	this.width = width;
  }
  @Override
  public void setHeight(short height) {
	this.height = height;
  }
  @Override
  public void setX(short x) {
	this.x = x;
  }
  @Override
  public void setY(short y) {
	this.y = y;
  }
  @Override
  public void setBits(byte[] bits) {
	this.bits = bits;
  }
  @Override
  public int getVersoin() {
	return version;
  }
  @Override
  public void setVersion(int version) {
	this.version = version;
  }
}
