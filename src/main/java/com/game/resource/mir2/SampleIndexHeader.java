/*
 * Mutable holder for a WIX index header: a title, a version flag and the count of indices.
 * Mir2FileResourceManager uses that count to bound position lookups.
 */
package com.game.resource.mir2;

public class SampleIndexHeader implements IndexHeader{
  String title;
  int verFlag;
  int indexCount;
  public SampleIndexHeader(String title,int verFlag,int indexCount) {
	super();
	this.title = title;
	this.verFlag = verFlag;
	this.indexCount = indexCount;
  }
  
  public SampleIndexHeader(IndexHeader header) {
	// Copies the title, version flag and index count from any IndexHeader into a new editable
	// instance.
	this(header.getTitle(),header.getVerFlag(),header.getIndexCount());
  }
  
  @Override
  public String toString() {
	  return "title:" + getTitle() + ",verFlag:" + getVerFlag() + ",index count:" + getIndexCount();
  }

public SampleIndexHeader() {
  super();
}

@Override
  public int getIndexCount() {
	return indexCount;
  }
  @Override
  public void setIndexCount(int indexCount) {
	this.indexCount = indexCount;
  }
  @Override
  public String getTitle() {
	return title;
  }
  @Override
  public void setTitle(String title) {
	this.title = title;
  }
  @Override
  public int getVerFlag() {
	return verFlag;
  }
  @Override
  public void setVerFlag(int verFlag) {
	this.verFlag = verFlag;
  }
}
