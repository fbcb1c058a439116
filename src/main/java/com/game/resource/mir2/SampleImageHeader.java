/*
 * Mutable holder for a WIL image header's title, counts, palette size and version flag, filled
 * field by field by a reader or copied from another header.
 */
package com.game.resource.mir2;

public class SampleImageHeader implements ImageHeaderEx{
  String title;
  int imageCount,colorCount,paletteSize;
  int verFlag;
  
  @Override
  public String toString() {
  	return "title:" + getTitle() + ",verFlag:" + getVerFlag() + ",image count:" + getImageCount()
  		   + ",color count:" + getColorCount() + ",palette size:" + getPaletteSize();
  }
  
  
  @Override
  public int getColorCount() {
	return colorCount;
  }
  @Override
  public void setColorCount(int colorCount) {
	this.colorCount = colorCount;
  }
  @Override
  public int getImageCount() {
	return imageCount;
  }
  @Override
  public void setImageCount(int imageCount) {
	this.imageCount = imageCount;
  }
  @Override
  public int getPaletteSize() {
	return paletteSize;
  }
  @Override
  public void setPaletteSize(int paletteSize) {
	this.paletteSize = paletteSize;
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

  public SampleImageHeader(ImageHeader header){
	// Copies the five values of any ImageHeader, giving a detached, editable snapshot.
	this(header.getTitle(),header.getImageCount(),header.getColorCount(), header.getPaletteSize(), header.getVerFlag());
  }

  public SampleImageHeader(){
	  
  }

  public SampleImageHeader(String title,int imageCount,int colorCount,int paletteSize,int verFlag){
	super();
	this.title = title;
	this.imageCount = imageCount;
	this.colorCount = colorCount;
	this.paletteSize = paletteSize;
	this.verFlag = verFlag;
  }

  /**
   * Version is the same field as verFlag, so setVersion and setVerFlag overwrite each other.
   */
  @Override
  public int getVersion() {
	return verFlag;
  }

  @Override
  public void setVersion(int version) {
	this.verFlag = version;
  }
}
