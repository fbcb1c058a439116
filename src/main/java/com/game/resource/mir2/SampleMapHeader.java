/*
 * Holds a map header exactly as set: width and height in cells, a title, an update date and
 * reserved text. The getters return the stored values, and nothing is checked or derived.
 */
package com.game.resource.mir2;

/**
 * Plain mutable map header: size in cells, title, update date and the reserved bytes.
 */
public class SampleMapHeader implements MapHeader {
  /**
   * Width and height are shorts, so each can hold at most 32767 cells.
   */
  short width, height;
  String title;
  /**
   * A plain long; this class gives it no unit and never checks it.
   */
  long updateDate;
  String reserved;

  public SampleMapHeader() {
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
  public String getTitle() {
	return title;
  }
  @Override
  public long getUpdateDate() {
	return updateDate;
  }
  @Override
  public String getReserved() {
	return reserved;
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
  public void setTitle(String title) {
	this.title = title;
  }
  @Override
  public void setUpdateDate(long date) {
	this.updateDate = date;
  }
  @Override
  public void setReserved(String reserved) {
	this.reserved = reserved;
  }
}
