/*
 * Stores each field of a bitmap info header exactly as set, with no checks. Every getter returns
 * the stored value. Nothing is derived, so size, sizeImage and clrUsed stay as they were set even
 * after width, height or bitCount change. A new instance differs from all zeros only in size,
 * planes and compression.
 */
package com.game.graphics;

/**
 * Plain mutable info header; the no-arg form starts as size 40, one plane and no compression,
 * the other fields 0.
 */
public class SampleBitmapInfoHeader implements BitmapInfoHeader {
	
	/**
	 * Starts at the interface's LENGTH constant, not at a value computed from the other fields.
	 */
	int size = LENGTH;
	int width;
	int height;
	short planes = 1;
	short bitCount;
	/**
	 * Starts at the interface's BI_RGB constant.
	 */
	int compression = BI_RGB;
	/**
	 * Never computed from width, height and bitCount; it stays 0 unless setSizeImage is called.
	 */
	int sizeImage;
	int xPelsPerMeter;
	int yPelsPerMeter;
	/**
	 * clrUsed and clrImportant stay 0 unless set.
	 */
	int clrUsed;
	int clrImportant;
	
	public SampleBitmapInfoHeader() {
	}
	
	@Override
	public int getSize() {
		return size;
	}
	
	@Override
	public void setSize(int size) {
		this.size = size;
	}
	
	@Override
	public int getWidth() {
		return width;
	}
	
	@Override
	public void setWidth(int width) {
		this.width = width;
	}
	
	@Override
	public int getHeight() {
		return height;
	}
	
	@Override
	public void setHeight(int height) {
		this.height = height;
	}
	
	@Override
	public short getPlanes() {
		return planes;
	}
	
	@Override
	public void setPlanes(short planes) {
		this.planes = planes;
	}
	
	@Override
	public short getBitCount() {
		return bitCount;
	}
	
	@Override
	public void setBitCount(short bitCount) {
		this.bitCount = bitCount;
	}
	
	@Override
	public int getCompression() {
		return compression;
	}
	
	@Override
	public void setCompression(int compression) {
		this.compression = compression;
	}
	
	@Override
	public int getSizeImage() {
		return sizeImage;
	}
	
	@Override
	public void setSizeImage(int sizeImage) {
		this.sizeImage = sizeImage;
	}
	
	@Override
	public int getXPelsPerMeter() {
		return xPelsPerMeter;
	}
	
	@Override
	public void setXPelsPerMeter(int xPelsPerMeter) {
		this.xPelsPerMeter = xPelsPerMeter;
	}
	
	@Override
	public int getYPelsPerMeter() {
		return yPelsPerMeter;
	}
	
	@Override
	public void setYPelsPerMeter(int yPelsPerMeter) {
		this.yPelsPerMeter = yPelsPerMeter;
	}
	
	@Override
	public int getClrUsed() {
		return clrUsed;
	}
	
	@Override
	public void setClrUsed(int clrUsed) {
		this.clrUsed = clrUsed;
	}
	
	@Override
	public int getClrImportant() {
		return clrImportant;
	}
	
	@Override
	public void setClrImportant(int clrImportant) {
		this.clrImportant = clrImportant;
	}
}
